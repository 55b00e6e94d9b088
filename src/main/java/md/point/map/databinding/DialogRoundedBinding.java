/*
 * Gives typed access to the dialog_rounded layout: a LinearLayout root holding a RecyclerView and
 * a title TextView. The inflate overloads build the tree and pass it to bind. bind finds both
 * children in order and returns the binding, or throws a NullPointerException naming the first one
 * absent.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class DialogRoundedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Paired with recyclerView as the only two children that bind requires.
   */
  @NonNull
  public final TextView titleAdress;

  private DialogRoundedBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleAdress) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleAdress = titleAdress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoundedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params without attaching it. Attaching happens
    // only in addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rounded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoundedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break lands on the throw with id naming the failed lookup. If recyclerView is absent,
    // titleAdress is never searched.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleAdress;
      TextView titleAdress = rootView.findViewById(id);
      if (titleAdress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for anything other than a LinearLayout.
      return new DialogRoundedBinding((LinearLayout) rootView, recyclerView, titleAdress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
