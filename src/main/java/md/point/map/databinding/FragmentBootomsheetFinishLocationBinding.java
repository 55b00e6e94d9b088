/*
 * Gives typed, non-null access to the views of the fragment_bootomsheet_finish_location layout: a
 * card, a close button, a floating action button and two text views. Both inflate overloads build
 * the layout and pass its root to bind, and bind can also be called on a view that is already
 * inflated. The private constructor is reached only from bind, and only after every lookup has
 * succeeded, so no field of a returned instance is null.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import md.point.map.R;

public final class FragmentBootomsheetFinishLocationBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower CoordinatorLayout type; bind casts the
   * view it is given to this type, so a root element of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView bottomSheet;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final FloatingActionButton requestShowFab;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBrand;

  private FragmentBootomsheetFinishLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView bottomSheet, @NonNull AppCompatButton btnClose,
      @NonNull FloatingActionButton requestShowFab, @NonNull TextView tvAddress,
      @NonNull TextView tvBrand) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.btnClose = btnClose;
    this.requestShowFab = requestShowFab;
    this.tvAddress = tvAddress;
    this.tvBrand = tvBrand;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBootomsheetFinishLocationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the parent only supplies layout parameters, then adds
   * the view itself when attachToParent is true; that branch needs a non-null parent, and the
   * one-argument overload always passes null and false.
   */
  @NonNull
  public static FragmentBootomsheetFinishLocationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bootomsheet_finish_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBootomsheetFinishLocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break leaves it on the first view that was not
    // found; the lookups run bottom_sheet, btn_close, request_show_fab, tv_address, tv_brand, and
    // this order decides which name is reported when several are missing.
    missingId: {
      id = R.id.bottom_sheet;
      CardView bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.request_show_fab;
      FloatingActionButton requestShowFab = rootView.findViewById(id);
      if (requestShowFab == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_brand;
      TextView tvBrand = rootView.findViewById(id);
      if (tvBrand == null) {
        break missingId;
      }

      return new FragmentBootomsheetFinishLocationBinding((CoordinatorLayout) rootView, bottomSheet,
          btnClose, requestShowFab, tvAddress, tvBrand);
    }
    // Example: if only tv_address is absent, the first three lookups succeed, id is
    // R.id.tv_address at the break, and the message ends with a resource name of the form
    // package:id/tv_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
