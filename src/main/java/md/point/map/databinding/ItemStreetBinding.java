/*
 * Holds the street row's help text and street title inside a LinearLayout root. inflate builds
 * item_street and hands it to bind. bind finds text_help, then titleStreet, and returns the holder
 * only if both exist; otherwise it throws with the name of the first id not found.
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

public final class ItemStreetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textHelp;

  @NonNull
  public final TextView titleStreet;

  /**
   * Private, so fields are filled only after both lookups in bind succeed.
   */
  private ItemStreetBinding(@NonNull LinearLayout rootView, @NonNull TextView textHelp,
      @NonNull TextView titleStreet) {
    this.rootView = rootView;
    this.textHelp = textHelp;
    this.titleStreet = titleStreet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStreetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStreetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below performs the attachment; with attachToParent true and a null parent it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_street, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStreetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // text_help is looked up before titleStreet, so when both are missing the exception names
      // text_help.
      id = R.id.text_help;
      TextView textHelp = rootView.findViewById(id);
      if (textHelp == null) {
        break missingId;
      }

      id = R.id.titleStreet;
      // This id is camel case, unlike text_help, and is used exactly as it is spelled.
      TextView titleStreet = rootView.findViewById(id);
      if (titleStreet == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ItemStreetBinding((LinearLayout) rootView, textHelp, titleStreet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
