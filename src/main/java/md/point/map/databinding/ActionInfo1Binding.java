/*
 * Binds the action_info_1 layout, a LinearLayout root, to typed fields for an indicator card with
 * its image and text, a status bar view, a distance text and a title text. inflate builds the view
 * unattached, optionally adds it to the parent, and passes it to bind. bind fills the fields in a
 * fixed order and throws for the first required ID it cannot find. cardViewOuter is the root
 * itself, so it and getRoot return the same LinearLayout.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ActionInfo1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewIndicator;

  @NonNull
  public final LinearLayout cardViewOuter;

  @NonNull
  public final ImageView ivIndicator;

  /**
   * Typed as a plain View, so any view class with the status_bar ID satisfies the lookup.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvDistanceBetwen;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvTitleAction;

  private ActionInfo1Binding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewIndicator, @NonNull LinearLayout cardViewOuter,
      @NonNull ImageView ivIndicator, @NonNull View statusBar, @NonNull TextView tvDistanceBetwen,
      @NonNull TextView tvIndicator, @NonNull TextView tvTitleAction) {
    this.rootView = rootView;
    this.cardViewIndicator = cardViewIndicator;
    this.cardViewOuter = cardViewOuter;
    this.ivIndicator = ivIndicator;
    this.statusBar = statusBar;
    this.tvDistanceBetwen = tvDistanceBetwen;
    this.tvIndicator = tvIndicator;
    this.tvTitleAction = tvTitleAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionInfo1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionInfo1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.action_info_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionInfo1Binding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.card_view_indicator;
      CardView cardViewIndicator = rootView.findViewById(id);
      if (cardViewIndicator == null) {
        break missingId;
      }

      // The outer card is the root itself, cast here between lookups. If card_view_indicator is
      // absent, the missing-view error comes first. If it is present but the root is not a
      // LinearLayout, a ClassCastException is thrown before iv_indicator is checked.
      LinearLayout cardViewOuter = (LinearLayout) rootView;

      id = R.id.iv_indicator;
      ImageView ivIndicator = rootView.findViewById(id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.status_bar;
      // Any View subclass is accepted, so only a missing ID can fail this step.
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // tv_distance_betwen is the resource ID spelled as it stands. Renaming the layout ID without
      // changing it here makes every bind fail.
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

      id = R.id.tv_title_action;
      TextView tvTitleAction = rootView.findViewById(id);
      if (tvTitleAction == null) {
        break missingId;
      }

      // The root is cast a second time for the private field; it is the same object as
      // cardViewOuter.
      return new ActionInfo1Binding((LinearLayout) rootView, cardViewIndicator, cardViewOuter,
          ivIndicator, statusBar, tvDistanceBetwen, tvIndicator, tvTitleAction);
    }
    // id holds the ID of the lookup that returned null. For example, if only tv_indicator is
    // absent, the message carries the resource name of tv_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
