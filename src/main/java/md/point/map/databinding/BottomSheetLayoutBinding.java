/*
 * Binds the bottom_sheet_layout tree, whose NestedScrollView root holds the close control, three
 * image buttons, a peek row, a contact list, two text views and a plain view. The inflate
 * overloads build the tree and pass it to bind. bind checks the nine children in a fixed order and
 * constructs the binding only when all are present. The first absent one ends the search and is
 * named in a NullPointerException.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class BottomSheetLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores this same object in bottomSheet1 as well.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The root itself, not a descendant, so bind never looks it up by id.
   */
  @NonNull
  public final NestedScrollView bottomSheet1;

  @NonNull
  public final ImageView icCloseSheet;

  @NonNull
  public final ImageButton ivBtnRoutes;

  @NonNull
  public final ImageButton ivBtnShare;

  @NonNull
  public final ImageButton ivBtnTransport;

  @NonNull
  public final LinearLayout lvPeek;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final TextView tvAdress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view2;

  /**
   * Private, so a binding exists only after bind has confirmed every child.
   */
  private BottomSheetLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView bottomSheet1, @NonNull ImageView icCloseSheet,
      @NonNull ImageButton ivBtnRoutes, @NonNull ImageButton ivBtnShare,
      @NonNull ImageButton ivBtnTransport, @NonNull LinearLayout lvPeek,
      @NonNull RecyclerView rvContact, @NonNull TextView tvAdress, @NonNull TextView tvTitle,
      @NonNull View view2) {
    this.rootView = rootView;
    this.bottomSheet1 = bottomSheet1;
    this.icCloseSheet = icCloseSheet;
    this.ivBtnRoutes = ivBtnRoutes;
    this.ivBtnShare = ivBtnShare;
    this.ivBtnTransport = ivBtnTransport;
    this.lvPeek = lvPeek;
    this.rvContact = rvContact;
    this.tvAdress = tvAdress;
    this.tvTitle = tvTitle;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params while leaving attachment to addView. That
    // call throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the throw, with id naming the lookup that failed.
    missingId: {
      // This cast runs before id is first assigned. A wrong root type therefore throws
      // ClassCastException before any id is recorded.
      NestedScrollView bottomSheet1 = (NestedScrollView) rootView;

      id = R.id.ic_close_sheet;
      ImageView icCloseSheet = rootView.findViewById(id);
      if (icCloseSheet == null) {
        break missingId;
      }

      id = R.id.iv_btn_routes;
      ImageButton ivBtnRoutes = rootView.findViewById(id);
      if (ivBtnRoutes == null) {
        break missingId;
      }

      id = R.id.iv_btn_share;
      ImageButton ivBtnShare = rootView.findViewById(id);
      if (ivBtnShare == null) {
        break missingId;
      }

      id = R.id.iv_btn_transport;
      ImageButton ivBtnTransport = rootView.findViewById(id);
      if (ivBtnTransport == null) {
        break missingId;
      }

      id = R.id.lv_peek;
      LinearLayout lvPeek = rootView.findViewById(id);
      if (lvPeek == null) {
        break missingId;
      }

      // If every earlier child exists but rv_contact does not, the message names rv_contact, and
      // tv_adress, tv_title and view2 are never searched.
      id = R.id.rv_contact;
      RecyclerView rvContact = rootView.findViewById(id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.tv_adress;
      TextView tvAdress = rootView.findViewById(id);
      if (tvAdress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Typed as a plain View, so any widget carrying this id satisfies the lookup.
      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The root appears twice: once as rootView and once as bottomSheet1.
      return new BottomSheetLayoutBinding((NestedScrollView) rootView, bottomSheet1, icCloseSheet,
          ivBtnRoutes, ivBtnShare, ivBtnTransport, lvPeek, rvContact, tvAdress, tvTitle, view2);
    }
    // Produces the package:type/entry name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
