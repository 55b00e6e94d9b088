/*
 * Binds the fragment_route_home layout, whose root is a ConstraintLayout, to a FrameLayout, an
 * included layout wrapped as ViewItemRoutBinding, and a hint TextView. inflate creates the views
 * and passes them to bind, which resolves them in field order and constructs the instance only
 * after all three are found.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentRouteHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a FrameLayout, so bind requires R.id.fragment to resolve to a view of that type.
   */
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ViewItemRoutBinding ivRoad;

  @NonNull
  public final TextView tvHint;

  private FragmentRouteHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragment, @NonNull ViewItemRoutBinding ivRoad,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.ivRoad = ivRoad;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and then added to the parent only if attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static FragmentRouteHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = rootView.findViewById(id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.iv_road;
      View ivRoad = rootView.findViewById(id);
      if (ivRoad == null) {
        break missingId;
      }
      // iv_road is found as a plain View and wrapped here, so its inner views are reached through
      // ivRoad's own fields, not through this class.
      ViewItemRoutBinding binding_ivRoad = ViewItemRoutBinding.bind(ivRoad);

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      return new FragmentRouteHomeBinding((ConstraintLayout) rootView, fragment, binding_ivRoad,
          tvHint);
    }
    // Example: if tv_hint is missing, fragment and iv_road are already resolved, id is
    // R.id.tv_hint at the break, and the message names tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
