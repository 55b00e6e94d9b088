/*
 * Binds the fragment_route_road layout, whose root is a ConstraintLayout, to a RecyclerView and a
 * TextView for the route-not-found case. Both inflate overloads end in bind, which checks both
 * views before it builds the instance, so neither field can be null.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentRouteRoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNotFoundRoute;

  private FragmentRouteRoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvNotFoundRoute) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvNotFoundRoute = tvNotFoundRoute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteRoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it after
   * inflating with attachToRoot false.
   */
  @NonNull
  public static FragmentRouteRoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_road, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteRoadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return, with id left on the ID that
    // was not found.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_not_found_route;
      TextView tvNotFoundRoute = rootView.findViewById(id);
      if (tvNotFoundRoute == null) {
        break missingId;
      }

      // The cast ties this class to a ConstraintLayout root, matching the return type of getRoot.
      return new FragmentRouteRoadBinding((ConstraintLayout) rootView, recyclerView,
          tvNotFoundRoute);
    }
    // If only tv_not_found_route is absent, recyclerView is found first, then the break leaves id
    // on R.id.tv_not_found_route, and that name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
