/*
 * Binds a layout made of a single ProgressBar, which is at once the root and the only bound view.
 * inflate creates progressbarview and passes it to bind. Because bind does no child lookups, it
 * can fail only on a null root or a root that is not a ProgressBar.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ProgressbarviewBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Both arguments come from one cast in bind and refer to the same ProgressBar.
   */
  private ProgressbarviewBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressbarviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The bar is inflated unattached; addView adds it only for a true flag, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.progressbarview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressbarviewBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would produce a binding
    // with null fields. The check throws with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    ProgressBar progressBar = (ProgressBar) rootView;

    return new ProgressbarviewBinding((ProgressBar) rootView, progressBar);
  }
}
