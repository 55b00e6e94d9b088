/*
 * Wires FragmentAbout to its layout. The constructor finds three required views by id and stores
 * them in the fragment's fields, then puts a debounced click listener on the back image that calls
 * imgBack. unbind reverses this once, clearing the fields and the listener.
 */
package md.point.map.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentAbout_ViewBinding implements Unbinder {
  private FragmentAbout target;

  private View viewImgBack;

  public FragmentAbout_ViewBinding(final FragmentAbout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_left_action, "field 'mIvSetting'", ImageView.class);
    target.mTvTitile = Utils.findRequiredViewAsType(source, R.id.title_action, "field 'mTvTitile'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgBack(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAbout target = this.target;
    // target is nulled by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSetting = null;
    target.mTvTitile = null;
    target.mTvVersion = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
