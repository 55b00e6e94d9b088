/*
 * Wraps a small LinearLayout row whose one required child is the mobile_os text. The inflate
 * overloads create the row and pass it to bind, which checks for that child and stores it beside
 * the root for direct use.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class GroupViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mobileOs;

  /**
   * Reached only from bind, once the text view has been found.
   */
  private GroupViewHolderBinding(@NonNull LinearLayout rootView, @NonNull TextView mobileOs) {
    this.rootView = rootView;
    this.mobileOs = mobileOs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached by the inflater itself; addView below does that only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.group_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupViewHolderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // A lookup by id also matches the root itself, so the search covers the whole inflated tree.
      id = R.id.mobile_os;
      TextView mobileOs = rootView.findViewById(id);
      if (mobileOs == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new GroupViewHolderBinding((LinearLayout) rootView, mobileOs);
    }
    // A missing mobile_os is reported by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
