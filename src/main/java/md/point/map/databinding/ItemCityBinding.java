/*
 * Holds the two required children of a city row, a selection image and a name text, together with
 * the row's LinearLayout root. inflate creates the row from item_city and passes it to bind. bind
 * looks up each child in turn and either returns the filled holder or throws naming the first id
 * it could not find.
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

public final class ItemCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvNameCity;

  /**
   * Only bind calls this, after both children are found, so neither field is null.
   */
  private ItemCityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelect,
      @NonNull TextView tvNameCity) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvNameCity = tvNameCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches it only when asked, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // iv_select is checked first. If both children are absent, the error names iv_select, not
      // tv_name_city.
      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_name_city;
      // findViewById casts to the declared type, so a view with this id that is not a TextView
      // throws ClassCastException rather than being treated as missing.
      TextView tvNameCity = rootView.findViewById(id);
      if (tvNameCity == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemCityBinding((LinearLayout) rootView, ivSelect, tvNameCity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
