/*
 * Binds the route card layout, whose root is itself the card, plus its title text. inflate builds
 * item_routes and passes it to bind, which casts the root and looks up the title. The holder keeps
 * the card under two fields and the title under a third.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class ItemRoutesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView title;

  /**
   * bind passes the same object as rootView and cardView, so the two fields are always identical.
   */
  private ItemRoutesBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the card; addView below does, when requested, and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.item_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    CardView cardView = (CardView) rootView;

    // The cast just above has already run, so a root that is not a CardView fails with
    // ClassCastException before this lookup.
    int id;
    missingId: {
      id = R.id.title;
      // findViewById also checks the root, so a card carrying the title id itself would satisfy
      // this lookup.
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The repeated cast cannot fail here, since the same cast already succeeded above.
      return new ItemRoutesBinding((CardView) rootView, cardView, title);
    }
    // Only the title id can reach this point, so it is the only name the message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
