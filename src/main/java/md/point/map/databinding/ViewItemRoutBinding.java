/*
 * Binds the route detail view: call and website buttons, four transport image buttons, an info
 * container, a RelativeLayout named rvAuto and a transport container, all under a LinearLayout
 * root. inflate builds view_item_rout and hands it to bind. bind resolves the nine children in a
 * fixed order and throws at the first gap. As a result, any returned holder has every field
 * non-null. The binding keeps no other state.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ViewItemRoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCall;

  @NonNull
  public final Button buttonWebsite;

  @NonNull
  public final ImageButton ibAuto;

  @NonNull
  public final AppCompatImageButton ibAutobus;

  @NonNull
  public final AppCompatImageButton ibMiniBus;

  @NonNull
  public final ImageButton ibTrolbus;

  @NonNull
  public final LinearLayout lvInfo;

  @NonNull
  public final RelativeLayout rvAuto;

  @NonNull
  public final LinearLayout viewTransport;

  /**
   * Private, so every instance comes from bind with all nine views found.
   */
  private ViewItemRoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCall,
      @NonNull Button buttonWebsite, @NonNull ImageButton ibAuto,
      @NonNull AppCompatImageButton ibAutobus, @NonNull AppCompatImageButton ibMiniBus,
      @NonNull ImageButton ibTrolbus, @NonNull LinearLayout lvInfo,
      @NonNull RelativeLayout rvAuto, @NonNull LinearLayout viewTransport) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonWebsite = buttonWebsite;
    this.ibAuto = ibAuto;
    this.ibAutobus = ibAutobus;
    this.ibMiniBus = ibMiniBus;
    this.ibTrolbus = ibTrolbus;
    this.lvInfo = lvInfo;
    this.rvAuto = rvAuto;
    this.viewTransport = viewTransport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemRoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemRoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; addView below does that only for a true flag and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_rout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemRoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Check order is buttonCall, button_website, ib_auto, ib_autobus, ib__mini_bus, ib_trolbus,
      // lv_info, rv_auto, view_transport. If ib_trolbus is the first absent id, five lookups pass,
      // the sixth breaks out, and only ib_trolbus is named.
      id = R.id.buttonCall;
      Button buttonCall = rootView.findViewById(id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_website;
      Button buttonWebsite = rootView.findViewById(id);
      if (buttonWebsite == null) {
        break missingId;
      }

      id = R.id.ib_auto;
      // ImageButton is declared here while two other transport buttons use AppCompatImageButton.
      // findViewById casts to whichever type is declared, so a mismatch between the layout and
      // this type throws ClassCastException.
      ImageButton ibAuto = rootView.findViewById(id);
      if (ibAuto == null) {
        break missingId;
      }

      id = R.id.ib_autobus;
      AppCompatImageButton ibAutobus = rootView.findViewById(id);
      if (ibAutobus == null) {
        break missingId;
      }

      // The id has a double underscore, and the lookup depends on that exact spelling.
      id = R.id.ib__mini_bus;
      AppCompatImageButton ibMiniBus = rootView.findViewById(id);
      if (ibMiniBus == null) {
        break missingId;
      }

      id = R.id.ib_trolbus;
      ImageButton ibTrolbus = rootView.findViewById(id);
      if (ibTrolbus == null) {
        break missingId;
      }

      id = R.id.lv_info;
      LinearLayout lvInfo = rootView.findViewById(id);
      if (lvInfo == null) {
        break missingId;
      }

      id = R.id.rv_auto;
      // Despite the rv prefix this view is typed as RelativeLayout, and the cast fails if the
      // layout uses another class for rv_auto.
      RelativeLayout rvAuto = rootView.findViewById(id);
      if (rvAuto == null) {
        break missingId;
      }

      id = R.id.view_transport;
      LinearLayout viewTransport = rootView.findViewById(id);
      if (viewTransport == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new ViewItemRoutBinding((LinearLayout) rootView, buttonCall, buttonWebsite, ibAuto,
          ibAutobus, ibMiniBus, ibTrolbus, lvInfo, rvAuto, viewTransport);
    }
    // The failing id is turned into its resource name so the exception identifies which of the
    // nine views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
