/*
 * Binds SubcategoryViewHolder's title TextView and spacer View from the row layout, and nulls both
 * fields on unbind.
 */
package md.point.map.adapter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class SubcategoryViewHolder_ViewBinding implements Unbinder {
  private SubcategoryViewHolder target;

  public SubcategoryViewHolder_ViewBinding(SubcategoryViewHolder target, View source) {
    this.target = target;

    target.mTvpointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'mTvpointName'", TextView.class);
    // The spacer is looked up as a plain View, so no type check is made beyond the id being
    // present.
    target.mViewSpace = Utils.findRequiredView(source, R.id.v_space, "field 'mViewSpace'");
  }

  @Override
  public void unbind() {
    SubcategoryViewHolder target = this.target;
    // The first unbind drops the target reference, so unbinding twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvpointName = null;
    target.mViewSpace = null;
  }
}
