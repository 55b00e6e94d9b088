/*
 * Binds the activity_embedded_navigation layout, whose only bound view is its CoordinatorLayout
 * root. The coordinatorlayout field and getRoot return the same object. inflate builds the view
 * unattached, optionally adds it to the parent, and passes it to bind.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ActivityEmbeddedNavigationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  private ActivityEmbeddedNavigationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorlayout) {
    this.rootView = rootView;
    this.coordinatorlayout = coordinatorlayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmbeddedNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmbeddedNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.activity_embedded_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmbeddedNavigationBinding bind(@NonNull View rootView) {
    // No child lookup runs here to touch rootView first, and casting null succeeds in Java. This
    // check therefore stops a null root from producing a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout throws ClassCastException here. The same cast is
    // repeated for the private root field, so both fields hold one object.
    CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

    return new ActivityEmbeddedNavigationBinding((CoordinatorLayout) rootView, coordinatorlayout);
  }
}
