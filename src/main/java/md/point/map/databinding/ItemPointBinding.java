/*
 * Binds the point row: a direction image, a clickable-looking range container, and distance,
 * street and title texts under a LinearLayout root. inflate builds item_point and hands it to
 * bind. bind resolves the five children in a fixed order and stops at the first gap, so a returned
 * binding always has every field set. Apart from these final references it keeps no state.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ItemPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final LinearLayout lvCalculateRange;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvStreet;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called from bind only, with all five children already resolved.
   */
  private ItemPointBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDirection,
      @NonNull LinearLayout lvCalculateRange, @NonNull TextView tvDistance,
      @NonNull TextView tvStreet, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDirection = ivDirection;
    this.lvCalculateRange = lvCalculateRange;
    this.tvDistance = tvDistance;
    this.tvStreet = tvStreet;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, and only when the flag is
    // true.
    View root = inflater.inflate(R.layout.item_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Order of checks is iv_direction, lv_calculate_range, tv_distance, tv_street, tv_title. For
      // example, if tv_distance and tv_title are both absent, the loop breaks at the third lookup
      // and only tv_distance is reported.
      id = R.id.iv_direction;
      ImageView ivDirection = rootView.findViewById(id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.lv_calculate_range;
      // A view with this id that is not a LinearLayout makes the assignment throw
      // ClassCastException, not the missing-view error.
      LinearLayout lvCalculateRange = rootView.findViewById(id);
      if (lvCalculateRange == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_street;
      TextView tvStreet = rootView.findViewById(id);
      if (tvStreet == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new ItemPointBinding((LinearLayout) rootView, ivDirection, lvCalculateRange,
          tvDistance, tvStreet, tvTitle);
    }
    // getResourceName turns the failing id into its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
