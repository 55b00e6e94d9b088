/*
 * Binds the fragment_global_search layout, whose root is a LinearLayout, to two included layouts
 * (actionSearch and count_layout), a CardView, a RecyclerView and an empty-result TextView.
 * inflate builds the layout and calls bind, and bind resolves the views one at a time, wrapping
 * each included root in its own binding type. An instance exists only after all five lookups
 * succeed.
 */
package md.point.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class FragmentGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionSearchBinding actionSearch;

  @NonNull
  public final SearchCategoryBinding countLayout;

  @NonNull
  public final CardView llSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtEmptySearch;

  private FragmentGlobalSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ActionSearchBinding actionSearch, @NonNull SearchCategoryBinding countLayout,
      @NonNull CardView llSearch, @NonNull RecyclerView recyclerView,
      @NonNull TextView txtEmptySearch) {
    this.rootView = rootView;
    this.actionSearch = actionSearch;
    this.countLayout = countLayout;
    this.llSearch = llSearch;
    this.recyclerView = recyclerView;
    this.txtEmptySearch = txtEmptySearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout parameters during inflation; the view joins the parent only
   * through the explicit addView, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_global_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGlobalSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break carries the ID of the view that was not found to the
    // throw below.
    missingId: {
      id = R.id.actionSearch;
      View actionSearch = rootView.findViewById(id);
      if (actionSearch == null) {
        break missingId;
      }
      // The included actionSearch root is looked up as a plain View and wrapped by
      // ActionSearchBinding.bind, so its children are reached through binding_actionSearch rather
      // than through this class.
      ActionSearchBinding binding_actionSearch = ActionSearchBinding.bind(actionSearch);

      id = R.id.count_layout;
      View countLayout = rootView.findViewById(id);
      if (countLayout == null) {
        break missingId;
      }
      // count_layout is handled the same way, but its wrapper type is SearchCategoryBinding, so
      // the field name and the wrapper type differ.
      SearchCategoryBinding binding_countLayout = SearchCategoryBinding.bind(countLayout);

      id = R.id.ll_search_;
      CardView llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_empty_search;
      TextView txtEmptySearch = rootView.findViewById(id);
      if (txtEmptySearch == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a LinearLayout, to match the declared type
      // of rootView and getRoot.
      return new FragmentGlobalSearchBinding((LinearLayout) rootView, binding_actionSearch,
          binding_countLayout, llSearch, recyclerView, txtEmptySearch);
    }
    // Example: if ll_search_ is missing, the two included layouts are already bound when the break
    // happens, and only the ll_search_ resource name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
