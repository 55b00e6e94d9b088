/*
 * Looks up the title and second-line TextViews of an AdapterPopup object row by R.id.titleStreet
 * and R.id.text_help and stores them in the holder, then nulls both when unbinding.
 */
package md.point.map.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class AdapterPopup$ObjectHolder_ViewBinding implements Unbinder {
  private AdapterPopup.ObjectHolder target;

  public AdapterPopup$ObjectHolder_ViewBinding(AdapterPopup.ObjectHolder target, View source) {
    this.target = target;

    target.mTvTitleStreet = Utils.findRequiredViewAsType(source, R.id.titleStreet, "field 'mTvTitleStreet'", TextView.class);
    target.mTvLocationStreet = Utils.findRequiredViewAsType(source, R.id.text_help, "field 'mTvLocationStreet'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterPopup.ObjectHolder target = this.target;
    // Clearing target first makes a second unbind throw here rather than pass without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleStreet = null;
    target.mTvLocationStreet = null;
  }
}
