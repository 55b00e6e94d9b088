/*
 * Binds the activity_navigation layout, whose root is a CoordinatorLayout, to final fields for its
 * banner text, map, action button and start button. The inflate overloads create the tree and call
 * bind. bind looks up each child by id and either constructs the binding or throws, naming the
 * first id it could not find.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

import md.point.map.R;

public final class ActivityNavigationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bannerText;

  /**
   * The same object as rootView, because bind assigns the root to this field instead of searching
   * for it.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final FloatingActionButton newLocationFab;

  @NonNull
  public final Button startRouteButton;

  private ActivityNavigationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView bannerText, @NonNull CoordinatorLayout container,
      @NonNull MapView mapView, @NonNull FloatingActionButton newLocationFab,
      @NonNull Button startRouteButton) {
    this.rootView = rootView;
    this.bannerText = bannerText;
    this.container = container;
    this.mapView = mapView;
    this.newLocationFab = newLocationFab;
    this.startRouteButton = startRouteButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params without attaching. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw below, so the returned binding never holds a null field.
    missingId: {
      id = R.id.bannerText;
      TextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      // No id is set here; a root that is not a CoordinatorLayout throws ClassCastException at
      // this cast.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.mapView;
      // Here the map is the Mapbox MapView class, whereas the other map layouts in this package
      // bind MapMdView.
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.newLocationFab;
      FloatingActionButton newLocationFab = rootView.findViewById(id);
      if (newLocationFab == null) {
        break missingId;
      }

      id = R.id.startRouteButton;
      Button startRouteButton = rootView.findViewById(id);
      if (startRouteButton == null) {
        break missingId;
      }

      return new ActivityNavigationBinding((CoordinatorLayout) rootView, bannerText, container,
          mapView, newLocationFab, startRouteButton);
    }
    // id still holds the lookup that broke out. If only startRouteButton is absent, the message
    // names startRouteButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
