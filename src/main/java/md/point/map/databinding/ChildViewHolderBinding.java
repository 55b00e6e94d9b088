/*
 * Exposes the two children of the child_view_holder layout, a text view and a spacer view, under a
 * LinearLayout root. The inflate overloads create the row and call bind. bind returns a binding
 * only when both ids are found, and otherwise throws naming the first one missing.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ChildViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPointName;

  /**
   * Typed as a plain View; bind checks only that it exists, not what kind of widget it is.
   */
  @NonNull
  public final View vSpace;

  private ChildViewHolderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPointName,
      @NonNull View vSpace) {
    this.rootView = rootView;
    this.tvPointName = tvPointName;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. A true attachToParent requires a non-null parent for
    // the addView call.
    View root = inflater.inflate(R.layout.child_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildViewHolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // tv_point_name is searched first. If both views are missing, only tv_point_name is reported.
    missingId: {
      id = R.id.tv_point_name;
      TextView tvPointName = rootView.findViewById(id);
      if (tvPointName == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = rootView.findViewById(id);
      if (vSpace == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ChildViewHolderBinding((LinearLayout) rootView, tvPointName, vSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
