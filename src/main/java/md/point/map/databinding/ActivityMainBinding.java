/*
 * Holds typed references to the views of the activity_main layout, so callers reach them through
 * fields instead of repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds each required child by id, stops at the first absent one, and otherwise
 * hands every result to the private constructor. The root itself must be a CoordinatorLayout, and
 * the view_direction child is wrapped in its own ActionInfoBinding. All fields are final, so a
 * binding reflects the tree as it stood when bind ran.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalmelin.map.md.MapMdView;

import md.point.map.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind assigns the same root object to coordinatorlayout as well.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout buttonZoom;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final FloatingActionButton faMyLocation;

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final MapMdView mapView;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * A nested binding for the included view_direction subtree, not the raw View found under that
   * id.
   */
  @NonNull
  public final ActionInfoBinding viewDirection;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout buttonZoom, @NonNull FrameLayout container,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull FloatingActionButton faMyLocation,
      @NonNull ImageView ivZoomIn, @NonNull ImageView ivZoomOut, @NonNull MapMdView mapView,
      @NonNull BottomNavigationView navigation, @NonNull ActionInfoBinding viewDirection) {
    this.rootView = rootView;
    this.buttonZoom = buttonZoom;
    this.container = container;
    this.coordinatorlayout = coordinatorlayout;
    this.faMyLocation = faMyLocation;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.mapView = mapView;
    this.navigation = navigation;
    this.viewDirection = viewDirection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params while attachToRoot stays false, so attachment
    // happens only through the explicit addView below. A true attachToParent needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block with id still naming the lookup that failed, so only a complete
    // set of views reaches the return. Lookups run in field order: if button_zoom is present but
    // container is absent, the exception names container and no later id is checked.
    missingId: {
      id = R.id.button_zoom;
      LinearLayout buttonZoom = rootView.findViewById(id);
      if (buttonZoom == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // No lookup here, because the root fills the coordinatorlayout role, so id keeps its last
      // value. A root of any other type fails with ClassCastException.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.fa_my_location;
      FloatingActionButton faMyLocation = rootView.findViewById(id);
      if (faMyLocation == null) {
        break missingId;
      }

      id = R.id.iv_zoom_in;
      ImageView ivZoomIn = rootView.findViewById(id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ImageView ivZoomOut = rootView.findViewById(id);
      if (ivZoomOut == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapMdView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.view_direction;
      View viewDirection = rootView.findViewById(id);
      if (viewDirection == null) {
        break missingId;
      }
      // Lookups inside the included layout are handed to ActionInfoBinding.bind, using the child
      // view found above as that binding's root.
      ActionInfoBinding binding_viewDirection = ActionInfoBinding.bind(viewDirection);

      return new ActivityMainBinding((CoordinatorLayout) rootView, buttonZoom, container,
          coordinatorlayout, faMyLocation, ivZoomIn, ivZoomOut, mapView, navigation,
          binding_viewDirection);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
