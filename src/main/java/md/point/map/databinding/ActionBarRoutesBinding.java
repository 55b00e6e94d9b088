/*
 * Binds the action_bar_routes_ layout, a Toolbar root holding a back image, a left action image
 * and a title text, to final typed fields. The single-argument inflate delegates with no parent.
 * Both inflate paths end in bind, which checks every child and then returns the holder. The root
 * view and toolbarActionbar are one and the same object, so either can be used to configure the
 * toolbar.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ActionBarRoutesBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView ivLeftAction;

  @NonNull
  public final TextView titleAction;

  @NonNull
  public final Toolbar toolbarActionbar;

  private ActionBarRoutesBinding(@NonNull Toolbar rootView, @NonNull ImageView imgBack,
      @NonNull ImageView ivLeftAction, @NonNull TextView titleAction,
      @NonNull Toolbar toolbarActionbar) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.ivLeftAction = ivLeftAction;
    this.titleAction = titleAction;
    this.toolbarActionbar = toolbarActionbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards means a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.action_bar_routes_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarRoutesBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.img_back;
      // Lookups run in the order back image, left action, title. If both the back image and the
      // title are absent, only the back image's ID is reported.
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_left_action;
      ImageView ivLeftAction = rootView.findViewById(id);
      if (ivLeftAction == null) {
        break missingId;
      }

      id = R.id.title_action;
      TextView titleAction = rootView.findViewById(id);
      if (titleAction == null) {
        break missingId;
      }

      // Cast instead of looked up, because the toolbar is the root. A root of another type fails
      // with ClassCastException, not with the missing-view message.
      Toolbar toolbarActionbar = (Toolbar) rootView;

      return new ActionBarRoutesBinding((Toolbar) rootView, imgBack, ivLeftAction, titleAction,
          toolbarActionbar);
    }
    // id still holds the ID of the failed lookup, because each step assigns id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
