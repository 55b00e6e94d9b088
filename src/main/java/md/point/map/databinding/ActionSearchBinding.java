/*
 * Binds the action_search layout, a RelativeLayout root holding a back button, a clear-text
 * container and a text field, to final typed fields. inflate creates the view unattached,
 * optionally adds it to the parent, and then calls bind. bind finds each child by ID in turn and
 * builds the holder. llPoint is the root itself, so it and getRoot share one instance.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ActionSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView buttonBack;

  /**
   * A LinearLayout, not a button, so any click handling has to be set on the container.
   */
  @NonNull
  public final LinearLayout clearText;

  @NonNull
  public final EditText evPointA;

  @NonNull
  public final RelativeLayout llPoint;

  private ActionSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView buttonBack, @NonNull LinearLayout clearText,
      @NonNull EditText evPointA, @NonNull RelativeLayout llPoint) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.clearText = clearText;
    this.evPointA = evPointA;
    this.llPoint = llPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView, because attachment is done by
    // hand after inflation.
    View root = inflater.inflate(R.layout.action_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSearchBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // Lookups run back button, clear-text, text field. The first absent one stops the search, so
      // later IDs are not checked.
      id = R.id.buttonBack;
      AppCompatImageView buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.clearText;
      LinearLayout clearText = rootView.findViewById(id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.ev_point_a;
      EditText evPointA = rootView.findViewById(id);
      if (evPointA == null) {
        break missingId;
      }

      // The root carries the ll_point role and is cast rather than searched for. A root of another
      // type throws ClassCastException only after all three children have been found.
      RelativeLayout llPoint = (RelativeLayout) rootView;

      return new ActionSearchBinding((RelativeLayout) rootView, buttonBack, clearText, evPointA,
          llPoint);
    }
    // id still holds the ID assigned just before the failed lookup, and getResourceName turns it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
