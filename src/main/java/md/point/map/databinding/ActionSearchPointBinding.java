/*
 * Binds the action_search_point layout, a Toolbar root holding a back image, a map image, an
 * AndroidX SearchView and a title text, to final typed fields. inflate builds the view unattached,
 * adds it to the parent only when asked, and passes it to bind. bind finds each child in a fixed
 * order and throws for the first absent one. The Toolbar returned by getRoot is the same object as
 * toolbarActionbar.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ActionSearchPointBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView ivMap;

  /**
   * The AndroidX SearchView, not the framework one. A framework SearchView under this ID would
   * fail the assignment with ClassCastException, not return null.
   */
  @NonNull
  public final SearchView search;

  @NonNull
  public final TextView titlePoint;

  @NonNull
  public final Toolbar toolbarActionbar;

  private ActionSearchPointBinding(@NonNull Toolbar rootView, @NonNull ImageView imgBack,
      @NonNull ImageView ivMap, @NonNull SearchView search, @NonNull TextView titlePoint,
      @NonNull Toolbar toolbarActionbar) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.ivMap = ivMap;
    this.search = search;
    this.titlePoint = titlePoint;
    this.toolbarActionbar = toolbarActionbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSearchPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSearchPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is valid only while attachToParent is false, since the parent's addView is
    // called directly otherwise.
    View root = inflater.inflate(R.layout.action_search_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSearchPointBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageView ivMap = rootView.findViewById(id);
      if (ivMap == null) {
        break missingId;
      }

      // The search view is checked before the title. If both are absent, the error names search,
      // and titlePoint is never looked up.
      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.titlePoint;
      TextView titlePoint = rootView.findViewById(id);
      if (titlePoint == null) {
        break missingId;
      }

      // The toolbar is the root, so it is cast instead of found by ID. A non-Toolbar root throws
      // ClassCastException after all four children are found.
      Toolbar toolbarActionbar = (Toolbar) rootView;

      return new ActionSearchPointBinding((Toolbar) rootView, imgBack, ivMap, search, titlePoint,
          toolbarActionbar);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
