/*
 * Binds the five views of a search result row (title, street, direction arrow, distance container
 * and distance text) to the holder's fields by id, and clears them all on unbind. Every lookup is
 * required and typed, so a missing id or a wrong view class fails when the holder is created
 * rather than later during binding.
 */
package md.point.map.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class AdapterSearchCategory$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterSearchCategory.MyViewHolder target;

  public AdapterSearchCategory$MyViewHolder_ViewBinding(AdapterSearchCategory.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvtitle'", TextView.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mIvDirection = Utils.findRequiredViewAsType(source, R.id.iv_direction, "field 'mIvDirection'", ImageView.class);
    target.mLvRangeDistance = Utils.findRequiredViewAsType(source, R.id.lv_calculate_range, "field 'mLvRangeDistance'", LinearLayout.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterSearchCategory.MyViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvtitle = null;
    target.mTvStreet = null;
    target.mIvDirection = null;
    target.mLvRangeDistance = null;
    target.mTvDistance = null;
  }
}
