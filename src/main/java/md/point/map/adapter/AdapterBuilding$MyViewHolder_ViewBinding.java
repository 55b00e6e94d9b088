/*
 * Wires the title TextView of an AdapterBuilding row holder to its row view by id, and releases it
 * again when unbinding.
 */
package md.point.map.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class AdapterBuilding$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterBuilding.MyViewHolder target;

  public AdapterBuilding$MyViewHolder_ViewBinding(AdapterBuilding.MyViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterBuilding.MyViewHolder target = this.target;
    // Because target is cleared before the field is nulled, a second unbind call finds null and
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
