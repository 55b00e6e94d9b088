/*
 * Binds the fragment_route_trolleybus layout, whose root is a ConstraintLayout, to a RecyclerView
 * and a TextView for the case where nothing is found. inflate creates the view tree and hands it
 * to bind, which resolves both views in field order and constructs the instance only after both
 * are present.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentRouteTrolleybusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNotFoundTrolleybus;

  private FragmentRouteTrolleybusBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvNotFoundTrolleybus) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvNotFoundTrolleybus = tvNotFoundTrolleybus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteTrolleybusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching, then added by hand only when attachToParent is true; a
   * null parent in that case fails at addView.
   */
  @NonNull
  public static FragmentRouteTrolleybusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_trolleybus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteTrolleybusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before it searches, so a break reaches the throw carrying the ID of
    // the view that was absent.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_not_found_trolleybus;
      TextView tvNotFoundTrolleybus = rootView.findViewById(id);
      if (tvNotFoundTrolleybus == null) {
        break missingId;
      }

      // Reached only with both views non-null; the cast requires a ConstraintLayout root.
      return new FragmentRouteTrolleybusBinding((ConstraintLayout) rootView, recyclerView,
          tvNotFoundTrolleybus);
    }
    // Example: if the layout lacks tv_not_found_trolleybus, recyclerView resolves, id is
    // R.id.tv_not_found_trolleybus at the break, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
