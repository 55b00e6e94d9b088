/*
 * Binds the fragment_category_expand layout, whose root is a ConstraintLayout, to fields for an
 * included action bar, a LinearLayout and a RecyclerView. Both inflate overloads end in bind,
 * which resolves the views in field order and constructs the instance only when all of them exist.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentCategoryExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding actionBarInclude;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCategoryExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBarInclude, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionBarInclude = actionBarInclude;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because the view is added to it by hand
   * after inflating with attachToRoot false.
   */
  @NonNull
  public static FragmentCategoryExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_category_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryExpandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any failed lookup control jumps past the return to the throw below, with id still holding
    // the ID that was missing.
    missingId: {
      id = R.id.action_bar_include;
      View actionBarInclude = rootView.findViewById(id);
      if (actionBarInclude == null) {
        break missingId;
      }
      // action_bar_include is the root of an included layout, so it is found as a plain View, and
      // its children are reached through the ActionBarBinding returned here, not through fields of
      // this class.
      ActionBarBinding binding_actionBarInclude = ActionBarBinding.bind(actionBarInclude);

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCategoryExpandBinding((ConstraintLayout) rootView,
          binding_actionBarInclude, linearLayout, recyclerView);
    }
    // The error names only the first missing view; for example, with both linearLayout and
    // recyclerView absent, the message reports linearLayout because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
