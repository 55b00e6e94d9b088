/*
 * Ties the views of the view_navigation_info_create layout to typed fields. inflate inflates the
 * layout without attaching it, adds the root to the parent if asked, then hands the root to bind.
 * bind looks up each required view by id and builds the binding, or throws NullPointerException
 * naming the first id it could not find.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

/**
 * Binding for R.layout.view_navigation_info_create: a LinearLayout root with the distance and time
 * of the chosen car route and the button that starts the navigation.
 */
public final class ViewNavigationInfoCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartStop;

  @NonNull
  public final TextView tvDistanceInfo;

  @NonNull
  public final TextView tvDistanceNumber;

  @NonNull
  public final TextView tvWatchInfo;

  @NonNull
  public final TextView tvWatchNumber;

  private ViewNavigationInfoCreateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnStartStop, @NonNull TextView tvDistanceInfo,
      @NonNull TextView tvDistanceNumber, @NonNull TextView tvWatchInfo,
      @NonNull TextView tvWatchNumber) {
    this.rootView = rootView;
    this.btnStartStop = btnStartStop;
    this.tvDistanceInfo = tvDistanceInfo;
    this.tvDistanceNumber = tvDistanceNumber;
    this.tvWatchInfo = tvWatchInfo;
    this.tvWatchNumber = tvWatchNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationInfoCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params from, and
    // the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationInfoCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards lets the parent supply layout params while
    // bind still gets the layout's own root: with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.view_navigation_info_create, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationInfoCreateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was looked
      // up last.
      id = R.id.btn_start_stop;
      Button btnStartStop = rootView.findViewById(id);
      if (btnStartStop == null) {
        break missingId;
      }

      id = R.id.tv_distance_info;
      TextView tvDistanceInfo = rootView.findViewById(id);
      if (tvDistanceInfo == null) {
        break missingId;
      }

      id = R.id.tv_distance_number;
      TextView tvDistanceNumber = rootView.findViewById(id);
      if (tvDistanceNumber == null) {
        break missingId;
      }

      id = R.id.tv_watch_info;
      TextView tvWatchInfo = rootView.findViewById(id);
      if (tvWatchInfo == null) {
        break missingId;
      }

      id = R.id.tv_watch_number;
      TextView tvWatchNumber = rootView.findViewById(id);
      if (tvWatchNumber == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewNavigationInfoCreateBinding((LinearLayout) rootView, btnStartStop,
          tvDistanceInfo, tvDistanceNumber, tvWatchInfo, tvWatchNumber);
    }
    // getResourceName gives the full name in the form package:type/entry, for example
    // md.point.map:id/tv_watch_info when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
