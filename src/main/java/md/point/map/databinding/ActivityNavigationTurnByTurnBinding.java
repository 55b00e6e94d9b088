/*
 * Wraps the activity_navigation_turn_by_turn layout, exposing its ConstraintLayout root and a
 * single Guideline. The inflate overloads build the tree and pass it to bind. bind returns a
 * binding only when the guideline is found, and otherwise throws naming its id.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ActivityNavigationTurnByTurnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding checks or exposes.
   */
  @NonNull
  public final Guideline glManeuverRightMargin;

  private ActivityNavigationTurnByTurnBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glManeuverRightMargin) {
    this.rootView = rootView;
    this.glManeuverRightMargin = glManeuverRightMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigationTurnByTurnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigationTurnByTurnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching needs a non-null parent and happens in
    // addView.
    View root = inflater.inflate(R.layout.activity_navigation_turn_by_turn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigationTurnByTurnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With just one lookup, a break always reports gl_maneuver_right_margin.
    missingId: {
      id = R.id.gl_maneuver_right_margin;
      Guideline glManeuverRightMargin = rootView.findViewById(id);
      if (glManeuverRightMargin == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityNavigationTurnByTurnBinding((ConstraintLayout) rootView,
          glManeuverRightMargin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
