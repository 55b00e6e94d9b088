/*
 * Binds FragmentSearchPoint's list, search field, title, progress bar and empty-text views by id,
 * and routes clicks on the back and map icons to imgBack and imgPointToMap. Missing or mistyped
 * views make the lookup throw. unbind clears the fragment's fields, removes both click listeners
 * from the views it kept, and throws if it is called a second time.
 */
package md.point.map.fragment.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentSearchPoint_ViewBinding implements Unbinder {
  private FragmentSearchPoint target;

  /**
   * References kept only so unbind can detach the click listeners; the fragment has no fields for
   * these two views.
   */
  private View imgBack;
  private View ivMap;

  @UiThread
  public FragmentSearchPoint_ViewBinding(final FragmentSearchPoint target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwPoint = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSwPoint'", SearchView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlePoint, "field 'mTvTitle'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty_search, "field 'mTvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    imgBack = view;
    // The debouncing listener ignores a tap that follows too closely on another, so a double tap
    // runs imgBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_map, "method 'imgPointToMap'");
    ivMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgPointToMap();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSearchPoint target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwPoint = null;
    target.mTvTitle = null;
    target.mProgress = null;
    target.mTvEmpty = null;

    imgBack.setOnClickListener(null);
    imgBack = null;
    ivMap.setOnClickListener(null);
    ivMap = null;
  }
}
