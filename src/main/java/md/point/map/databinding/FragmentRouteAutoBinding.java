/*
 * Binds the fragment_route_auto layout, whose root is a RelativeLayout, to eight views: two
 * included layouts wrapped in their own bindings, a start button, a CardView, two edit fields for
 * point A and point B, and two LinearLayouts. Both inflate overloads lead to bind, which runs the
 * eight lookups in field order and calls the private constructor only after the last one succeeds.
 * Point A's field is a plain EditText and point B's is an AppCompatEditText, so bind needs each ID
 * to resolve to a view assignable to that type.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentRouteAutoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to RelativeLayout, so the root of the
   * layout must keep that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarRoutesBinding actionBarRoutes;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final CardView cvRouteSearch;

  @NonNull
  public final EditText evPointA;

  @NonNull
  public final LinearLayout llPoint;

  @NonNull
  public final LinearLayout llPointB;

  @NonNull
  public final AppCompatEditText tvPointB;

  @NonNull
  public final ViewNavigationInfoCreateBinding viewRoute;

  private FragmentRouteAutoBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarRoutesBinding actionBarRoutes, @NonNull Button btnStart,
      @NonNull CardView cvRouteSearch, @NonNull EditText evPointA, @NonNull LinearLayout llPoint,
      @NonNull LinearLayout llPointB, @NonNull AppCompatEditText tvPointB,
      @NonNull ViewNavigationInfoCreateBinding viewRoute) {
    this.rootView = rootView;
    this.actionBarRoutes = actionBarRoutes;
    this.btnStart = btnStart;
    this.cvRouteSearch = cvRouteSearch;
    this.evPointA = evPointA;
    this.llPoint = llPoint;
    this.llPointB = llPointB;
    this.tvPointB = tvPointB;
    this.viewRoute = viewRoute;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false always returns the layout's own root, which is what bind
   * needs; attaching afterwards requires a non-null parent.
   */
  @NonNull
  public static FragmentRouteAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteAutoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of the lookups fixes which ID is reported when more than one view is missing,
    // because the first break ends the search.
    missingId: {
      id = R.id.action_bar_routes_;
      View actionBarRoutes = rootView.findViewById(id);
      if (actionBarRoutes == null) {
        break missingId;
      }
      // The action_bar_routes_ view is the root of an included layout; wrapping it at this point
      // means the later lookups run only if this one was found.
      ActionBarRoutesBinding binding_actionBarRoutes = ActionBarRoutesBinding.bind(actionBarRoutes);

      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cv_route_search;
      CardView cvRouteSearch = rootView.findViewById(id);
      if (cvRouteSearch == null) {
        break missingId;
      }

      id = R.id.ev_point_a;
      EditText evPointA = rootView.findViewById(id);
      if (evPointA == null) {
        break missingId;
      }

      id = R.id.ll_point;
      LinearLayout llPoint = rootView.findViewById(id);
      if (llPoint == null) {
        break missingId;
      }

      id = R.id.ll_point_b;
      LinearLayout llPointB = rootView.findViewById(id);
      if (llPointB == null) {
        break missingId;
      }

      id = R.id.tv_point_b;
      AppCompatEditText tvPointB = rootView.findViewById(id);
      if (tvPointB == null) {
        break missingId;
      }

      id = R.id.view__route;
      View viewRoute = rootView.findViewById(id);
      if (viewRoute == null) {
        break missingId;
      }
      // view__route is also an included layout, wrapped as ViewNavigationInfoCreateBinding; it is
      // checked last, so a missing view__route is reported only when all seven earlier views
      // exist.
      ViewNavigationInfoCreateBinding binding_viewRoute = ViewNavigationInfoCreateBinding.bind(viewRoute);

      return new FragmentRouteAutoBinding((RelativeLayout) rootView, binding_actionBarRoutes,
          btnStart, cvRouteSearch, evPointA, llPoint, llPointB, tvPointB, binding_viewRoute);
    }
    // Example: if btn_start and tv_point_b are both absent, the break happens at btn_start, the
    // second lookup, so only btn_start is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
