/*
 * Binds the action_info layout, a LinearLayout root holding a back image, a clear-all image and a
 * title text, to final typed fields. inflate creates the view unattached, adds it to the parent
 * only on request, and then calls bind. bind returns the holder only after all three children are
 * found.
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

public final class ActionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearAll;

  @NonNull
  public final TextView tvTitleAction;

  private ActionInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClearAll, @NonNull TextView tvTitleAction) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClearAll = ivClearAll;
    this.tvTitleAction = tvTitleAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards means a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.action_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionInfoBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Lookups run back, clear-all, title. If both back and clear-all are absent, the back
      // image's ID is the one reported.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clearAll;
      ImageView ivClearAll = rootView.findViewById(id);
      if (ivClearAll == null) {
        break missingId;
      }

      id = R.id.tv_title_action;
      TextView tvTitleAction = rootView.findViewById(id);
      if (tvTitleAction == null) {
        break missingId;
      }

      // The root is cast only after all three lookups, so missing views are reported before a
      // wrong root type. A non-LinearLayout root throws ClassCastException here.
      return new ActionInfoBinding((LinearLayout) rootView, ivBack, ivClearAll, tvTitleAction);
    }
    // id was set just before the lookup that came back null, so it names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
