/*
 * Connects FragmentCategory to its layout: the constructor looks up each required view by id,
 * stores it in the fragment's fields and routes clicks on the back image, debounced, to imgBack.
 * unbind reverses this by clearing the fields and the click listener, and may be called only once.
 */
package md.point.map.fragment.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentCategory_ViewBinding implements Unbinder {
  private FragmentCategory target;

  private View imgBackView;

  public FragmentCategory_ViewBinding(FragmentCategory target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_action, "field 'mTvTitle'", TextView.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_left_action, "field 'mIvSetting'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    View view;
    // Kept in a field so that unbind can remove its click listener later.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.imgBack();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentCategory target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mIvSetting = null;
    target.mProgress = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
