/*
 * Gives typed access to the search category panel: three cards named city, object and street, and
 * six texts holding auto, city and object category labels and counts. inflate builds
 * search_category and passes its LinearLayout root to bind. bind resolves all nine children in a
 * fixed order and throws at the first one it cannot find, so a returned holder has every field
 * set. The instance stores only these final references, and getRoot gives the panel for display.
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
import androidx.viewbinding.ViewBinding;

import md.point.map.R;

public final class SearchCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView city;

  @NonNull
  public final CardView object;

  @NonNull
  public final CardView street;

  @NonNull
  public final TextView tvAutoCategory;

  @NonNull
  public final TextView tvAutoCategoryCount;

  @NonNull
  public final TextView tvCityCategory;

  @NonNull
  public final TextView tvCityCategoryCount;

  @NonNull
  public final TextView tvObjectCategory;

  @NonNull
  public final TextView tvObjectCategoryCount;

  /**
   * Private constructor reached only through bind, after all nine lookups have succeeded.
   */
  private SearchCategoryBinding(@NonNull LinearLayout rootView, @NonNull CardView city,
      @NonNull CardView object, @NonNull CardView street, @NonNull TextView tvAutoCategory,
      @NonNull TextView tvAutoCategoryCount, @NonNull TextView tvCityCategory,
      @NonNull TextView tvCityCategoryCount, @NonNull TextView tvObjectCategory,
      @NonNull TextView tvObjectCategoryCount) {
    this.rootView = rootView;
    this.city = city;
    this.object = object;
    this.street = street;
    this.tvAutoCategory = tvAutoCategory;
    this.tvAutoCategoryCount = tvAutoCategoryCount;
    this.tvCityCategory = tvCityCategory;
    this.tvCityCategoryCount = tvCityCategoryCount;
    this.tvObjectCategory = tvObjectCategory;
    this.tvObjectCategoryCount = tvObjectCategoryCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is left to addView below, so a true flag
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.search_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The three cards come first, then the six texts in auto, city, object order, each label
      // before its count. For example, if only tv_city_category is absent, five lookups pass, the
      // sixth breaks out, and the message names tv_city_category.
      id = R.id.city;
      CardView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.object;
      // The local is named object, which in Java is a legal identifier distinct from the Object
      // type.
      CardView object = rootView.findViewById(id);
      if (object == null) {
        break missingId;
      }

      id = R.id.street;
      CardView street = rootView.findViewById(id);
      if (street == null) {
        break missingId;
      }

      id = R.id.tv_auto_category;
      TextView tvAutoCategory = rootView.findViewById(id);
      if (tvAutoCategory == null) {
        break missingId;
      }

      id = R.id.tv_auto_category_count;
      // Each count text is a separate required view; a layout with a label but no count still
      // fails here.
      TextView tvAutoCategoryCount = rootView.findViewById(id);
      if (tvAutoCategoryCount == null) {
        break missingId;
      }

      id = R.id.tv_city_category;
      TextView tvCityCategory = rootView.findViewById(id);
      if (tvCityCategory == null) {
        break missingId;
      }

      id = R.id.tv_city_category_count;
      TextView tvCityCategoryCount = rootView.findViewById(id);
      if (tvCityCategoryCount == null) {
        break missingId;
      }

      id = R.id.tv_object_category;
      TextView tvObjectCategory = rootView.findViewById(id);
      if (tvObjectCategory == null) {
        break missingId;
      }

      id = R.id.tv_object_category_count;
      TextView tvObjectCategoryCount = rootView.findViewById(id);
      if (tvObjectCategoryCount == null) {
        break missingId;
      }

      // The cast requires the panel's root to be a LinearLayout and throws ClassCastException
      // otherwise, even after every lookup has passed.
      return new SearchCategoryBinding((LinearLayout) rootView, city, object, street,
          tvAutoCategory, tvAutoCategoryCount, tvCityCategory, tvCityCategoryCount,
          tvObjectCategory, tvObjectCategoryCount);
    }
    // getResourceName expands the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
