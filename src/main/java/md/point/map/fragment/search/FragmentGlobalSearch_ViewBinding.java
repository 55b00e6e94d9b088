/*
 * Wires a FragmentGlobalSearch to its inflated layout: the constructor looks up each view by id
 * under the source root, stores it in the fragment's fields, and routes text changes and clicks to
 * the fragment's handler methods. ButterKnife's Utils lookups fail with an exception naming the
 * field or method if a view is missing or has the wrong type. The binding keeps its own references
 * to every view it attached a listener to, so that unbind can detach exactly those listeners after
 * the fragment's fields are cleared. unbind may run only once per binding; a second call throws.
 */
package md.point.map.fragment.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentGlobalSearch_ViewBinding implements Unbinder {
  private FragmentGlobalSearch target;

  /**
   * Kept apart from target.mEvPointA because unbind clears the fragment field before it removes
   * the watcher from this view.
   */
  private View evPointA;
  /**
   * Held because removeTextChangedListener only removes the exact instance that was added.
   */
  private TextWatcher evPointATextWatcher;
  private View cvStreet;
  private View cvObject;
  private View cvCity;
  private View lvClose;
  private View buttonBack;

  @UiThread
  public FragmentGlobalSearch_ViewBinding(final FragmentGlobalSearch target, View source) {
    this.target = target;

    View view;
    // The description string goes into the lookup's error message, which is why it names both the
    // field and the handler method.
    view = Utils.findRequiredView(source, R.id.ev_point_a, "field 'mEvPointA' and method 'onSearchPointA'");
    target.mEvPointA = Utils.castView(view, R.id.ev_point_a, "field 'mEvPointA'", EditText.class);
    evPointA = view;
    // Only onTextChanged forwards, passing the text, start, replaced length and new length
    // unchanged; the other two callbacks do nothing.
    evPointATextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchPointA(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(evPointATextWatcher);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.mLvCountStreet = Utils.findRequiredView(source, R.id.count_layout, "field 'mLvCountStreet'");
    target.mTvAutoCat = Utils.findRequiredViewAsType(source, R.id.tv_auto_category, "field 'mTvAutoCat'", TextView.class);
    target.mTvAutoCatCount = Utils.findRequiredViewAsType(source, R.id.tv_auto_category_count, "field 'mTvAutoCatCount'", TextView.class);
    target.mTvObjectCat = Utils.findRequiredViewAsType(source, R.id.tv_object_category, "field 'mTvObjectCat'", TextView.class);
    target.mTvObjectCatCount = Utils.findRequiredViewAsType(source, R.id.tv_object_category_count, "field 'mTvObjectCatCount'", TextView.class);
    target.mTvCityCat = Utils.findRequiredViewAsType(source, R.id.tv_city_category, "field 'mTvCityCat'", TextView.class);
    target.mTvCityCatCount = Utils.findRequiredViewAsType(source, R.id.tv_city_category_count, "field 'mTvCityCatCount'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty_search, "field 'mTvEmpty'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCvSearch = Utils.findRequiredViewAsType(source, R.id.ll_search_, "field 'mCvSearch'", CardView.class);
    // ButterKnife's debouncing listener ignores a click that comes too soon after another, so
    // rapid taps call clickCategoryStreet once.
    view = Utils.findRequiredView(source, R.id.street, "field 'mCvStreet' and method 'clickCategoryStreet'");
    target.mCvStreet = Utils.castView(view, R.id.street, "field 'mCvStreet'", CardView.class);
    cvStreet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategoryStreet();
      }
    });
    view = Utils.findRequiredView(source, R.id.object, "field 'mCvObject' and method 'clickCategoryObject'");
    target.mCvObject = Utils.castView(view, R.id.object, "field 'mCvObject'", CardView.class);
    cvObject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategoryObject();
      }
    });
    view = Utils.findRequiredView(source, R.id.city, "field 'mCvCity' and method 'clickCategoryCity'");
    target.mCvCity = Utils.castView(view, R.id.city, "field 'mCvCity'", CardView.class);
    cvCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategoryCity();
      }
    });
    // This id is cast to LinearLayout, so the layout must use that type here or the cast fails.
    view = Utils.findRequiredView(source, R.id.clearText, "field 'mLvClose' and method 'clickClear'");
    target.mLvClose = Utils.castView(view, R.id.clearText, "field 'mLvClose'", LinearLayout.class);
    lvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    // Method-only binding: there is no fragment field for this view, so unbind has nothing to null
    // on the target for it.
    view = Utils.findRequiredView(source, R.id.buttonBack, "method 'clickButtonBack'");
    buttonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButtonBack();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is cleared before any other work, so a repeated call hits the exception instead
    // of nulling fields twice.
    FragmentGlobalSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding on to a view hierarchy that is no
    // longer in use.
    target.mEvPointA = null;
    target.mLvCountStreet = null;
    target.mTvAutoCat = null;
    target.mTvAutoCatCount = null;
    target.mTvObjectCat = null;
    target.mTvObjectCatCount = null;
    target.mTvCityCat = null;
    target.mTvCityCatCount = null;
    target.mTvEmpty = null;
    target.mRecyclerView = null;
    target.mCvSearch = null;
    target.mCvStreet = null;
    target.mCvObject = null;
    target.mCvCity = null;
    target.mLvClose = null;

    ((TextView) evPointA).removeTextChangedListener(evPointATextWatcher);
    evPointATextWatcher = null;
    evPointA = null;
    cvStreet.setOnClickListener(null);
    cvStreet = null;
    cvObject.setOnClickListener(null);
    cvObject = null;
    cvCity.setOnClickListener(null);
    cvCity = null;
    lvClose.setOnClickListener(null);
    lvClose = null;
    // Each listener is removed before its reference is dropped; once the reference is null the
    // view can no longer be reached from here.
    buttonBack.setOnClickListener(null);
    buttonBack = null;
  }
}
