/*
 * Looks up the city-name text and the selection icon in a row view and stores them in the holder's
 * fields, then sets those fields back to null on unbind.
 */
package md.point.map.adapter.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class AdapterCountry$StreetHolder_ViewBinding implements Unbinder {
  private AdapterCountry.StreetHolder target;

  @UiThread
  public AdapterCountry$StreetHolder_ViewBinding(AdapterCountry.StreetHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the ID is absent from the row or the view found has a different
    // type.
    target.mTvNameCity = Utils.findRequiredViewAsType(source, R.id.tv_name_city, "field 'mTvNameCity'", TextView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterCountry.StreetHolder target = this.target;
    // A second unbind finds the target already null and fails here, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNameCity = null;
    target.mIvSelected = null;
  }
}
