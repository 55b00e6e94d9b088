/*
 * Binds the route row holder's mTvTitle field to the title TextView in the row, and nulls it on
 * unbind; a second unbind throws IllegalStateException.
 */
package md.point.map.adapter.routes;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class AdapterRouteNumber$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterRouteNumber.MyViewHolder target;

  public AdapterRouteNumber$MyViewHolder_ViewBinding(AdapterRouteNumber.MyViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails when the holder is created if the layout has no title view or that
    // view is not a TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterRouteNumber.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
