/*
 * Gives typed access to the views of the settings layout: two rows, a third row, two switches and
 * a city text. The inflate overloads build the layout and pass its root to bind; a caller with an
 * already inflated root calls bind directly. bind finds each child by id and fails fast if one is
 * absent, so every public field of a returned instance is set. The object holds only these final
 * references, and getRoot returns the outer LinearLayout for the caller to show.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lvAbout;

  @NonNull
  public final LinearLayout lvLanguage;

  @NonNull
  public final LinearLayout lvReport;

  @NonNull
  public final SwitchCompat swSatelite;

  @NonNull
  public final SwitchCompat swZoomLevel;

  @NonNull
  public final TextView tvNameCity;

  /**
   * Private, so every instance comes from bind, after all six lookups have succeeded.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lvAbout,
      @NonNull LinearLayout lvLanguage, @NonNull LinearLayout lvReport,
      @NonNull SwitchCompat swSatelite, @NonNull SwitchCompat swZoomLevel,
      @NonNull TextView tvNameCity) {
    this.rootView = rootView;
    this.lvAbout = lvAbout;
    this.lvLanguage = lvLanguage;
    this.lvReport = lvReport;
    this.swSatelite = swSatelite;
    this.swZoomLevel = swZoomLevel;
    this.tvNameCity = tvNameCity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters from the XML are not resolved against any
    // container, and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout parameters from it, while false keeps the inflater
    // from attaching it. Attaching happens only through addView below, so a true flag with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the earliest,
      // starting with lv_about, is reported.
      id = R.id.lv_about;
      LinearLayout lvAbout = rootView.findViewById(id);
      if (lvAbout == null) {
        break missingId;
      }

      id = R.id.lv_language;
      LinearLayout lvLanguage = rootView.findViewById(id);
      if (lvLanguage == null) {
        break missingId;
      }

      id = R.id.lv_report;
      LinearLayout lvReport = rootView.findViewById(id);
      if (lvReport == null) {
        break missingId;
      }

      id = R.id.sw_satelite;
      SwitchCompat swSatelite = rootView.findViewById(id);
      if (swSatelite == null) {
        break missingId;
      }

      id = R.id.sw_zoom_level;
      SwitchCompat swZoomLevel = rootView.findViewById(id);
      if (swZoomLevel == null) {
        break missingId;
      }

      id = R.id.tv_name_city;
      TextView tvNameCity = rootView.findViewById(id);
      if (tvNameCity == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a LinearLayout; otherwise it throws
      // ClassCastException after every lookup has passed.
      return new FragmentSettingBinding((LinearLayout) rootView, lvAbout, lvLanguage, lvReport,
          swSatelite, swZoomLevel, tvNameCity);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
