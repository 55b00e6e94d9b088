/*
 * Connects BaseActivity's annotated fields and its share button to views found in a view tree, and
 * detaches them again. The one-argument constructor searches the activity window's decor view, and
 * each required lookup fails if the id is missing or the view has the wrong type. unbind may run
 * only once: it clears the target first, so a second call throws, and then it nulls every bound
 * field and removes the share listener.
 */
package md.point.map.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmelin.map.md.MapMdView;

import md.point.map.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View view7f09011c;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // Each view is assigned straight onto the target, so the activity's view fields are usable as
    // soon as this constructor returns.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'mRecyclerView'", RecyclerView.class);
    target.btnZoom = Utils.findRequiredViewAsType(source, R.id.button_zoom, "field 'btnZoom'", LinearLayout.class);
    target.mLvPeek = Utils.findRequiredViewAsType(source, R.id.lv_peek, "field 'mLvPeek'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'mTvAdress'", TextView.class);
    target.mViewDirection = Utils.findRequiredView(source, R.id.view_direction, "field 'mViewDirection'");
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_title_action, "field 'mTvAddress'", TextView.class);
    target.mIvBackRoutes = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBackRoutes'", ImageView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapMdView.class);
    view = Utils.findRequiredView(source, R.id.iv_btn_share, "method 'onSharePoint'");
    view7f09011c = view;
    // The debouncing listener drops clicks that follow too closely before calling onSharePoint.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharePoint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnZoom = null;
    target.mLvPeek = null;
    target.mTvTitle = null;
    target.mTvAdress = null;
    target.mViewDirection = null;
    target.mTvAddress = null;
    target.mIvBackRoutes = null;
    target.mapView = null;

    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
  }
}
