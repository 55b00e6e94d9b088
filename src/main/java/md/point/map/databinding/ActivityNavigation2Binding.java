/*
 * Exposes the views of the activity_navigation2 layout, whose root is a ConstraintLayout, as final
 * typed fields. Each inflate overload inflates the layout and passes the result to bind. bind
 * looks up the seven required children in a fixed order and builds the binding only if all of them
 * are found. Otherwise it throws a NullPointerException that names the first missing id.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalmelin.map.md.MapMdView;

import md.point.map.R;

public final class ActivityNavigation2Binding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields, it is not a child looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressName;

  @NonNull
  public final CardView cvDirection;

  @NonNull
  public final AppCompatButton fabRecenter;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final MapMdView mapView;

  @NonNull
  public final TextView tvDistanceBetwen;

  @NonNull
  public final TextView tvIndicator;

  /**
   * Private, so instances come only from bind, after every reference has been checked as non-null.
   */
  private ActivityNavigation2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressName, @NonNull CardView cvDirection,
      @NonNull AppCompatButton fabRecenter, @NonNull ImageView ivIndicator,
      @NonNull MapMdView mapView, @NonNull TextView tvDistanceBetwen,
      @NonNull TextView tvIndicator) {
    this.rootView = rootView;
    this.addressName = addressName;
    this.cvDirection = cvDirection;
    this.fabRecenter = fabRecenter;
    this.ivIndicator = ivIndicator;
    this.mapView = mapView;
    this.tvDistanceBetwen = tvDistanceBetwen;
    this.tvIndicator = tvIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigation2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigation2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to addView below, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_navigation2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigation2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed check breaks out to the throw below while id still holds the current lookup. For
    // example, a tree with no fab_recenter is reported by that name, and iv_indicator and later
    // ids are never searched.
    missingId: {
      id = R.id.address_name;
      TextView addressName = rootView.findViewById(id);
      if (addressName == null) {
        break missingId;
      }

      id = R.id.cv_direction;
      CardView cvDirection = rootView.findViewById(id);
      if (cvDirection == null) {
        break missingId;
      }

      id = R.id.fab_recenter;
      AppCompatButton fabRecenter = rootView.findViewById(id);
      if (fabRecenter == null) {
        break missingId;
      }

      id = R.id.iv_indicator;
      ImageView ivIndicator = rootView.findViewById(id);
      if (ivIndicator == null) {
        break missingId;
      }

      // R.id.mapView is also used by ActivityMainBinding. findViewById searches only the view and
      // its descendants, so each binding finds the map within its own tree.
      id = R.id.mapView;
      MapMdView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_distance_betwen;
      TextView tvDistanceBetwen = rootView.findViewById(id);
      if (tvDistanceBetwen == null) {
        break missingId;
      }

      id = R.id.tv_indicator;
      TextView tvIndicator = rootView.findViewById(id);
      if (tvIndicator == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when bind is given a root that is not a
      // ConstraintLayout.
      return new ActivityNavigation2Binding((ConstraintLayout) rootView, addressName, cvDirection,
          fabRecenter, ivIndicator, mapView, tvDistanceBetwen, tvIndicator);
    }
    // Reached only through a break. getResourceName renders the failed id as a package:type/entry
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
