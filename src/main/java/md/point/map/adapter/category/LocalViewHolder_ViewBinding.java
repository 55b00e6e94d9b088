/*
 * Binds LocalViewHolder's osName field to the mobile_os TextView in the given row view, and clears
 * that field on unbind.
 */
package md.point.map.adapter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class LocalViewHolder_ViewBinding implements Unbinder {
  private LocalViewHolder target;

  public LocalViewHolder_ViewBinding(LocalViewHolder target, View source) {
    this.target = target;

    target.osName = Utils.findRequiredViewAsType(source, R.id.mobile_os, "field 'osName'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalViewHolder target = this.target;
    // The target is dropped on the first unbind, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.osName = null;
  }
}
