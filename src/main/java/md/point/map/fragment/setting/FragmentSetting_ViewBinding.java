/*
 * Binds FragmentSetting to its layout. The constructor fills the RecyclerView, header image and
 * title fields by id and attaches a debounced back listener that calls imgBack. unbind may run
 * once; it clears those fields and the listener so the fragment no longer holds the views.
 */
package md.point.map.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentSetting_ViewBinding implements Unbinder {
  private FragmentSetting target;

  private View viewImgBack;

  public FragmentSetting_ViewBinding(final FragmentSetting target, View source) {
    this.target = target;

    View view;
    // Throws if the recyclerView id is absent or is not a RecyclerView; the quoted text names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_left_action, "field 'mIvSetting'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_action, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // imgBack here takes no argument, so the clicked view is dropped.
        target.imgBack();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSetting target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvSetting = null;
    target.mTvTitle = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
