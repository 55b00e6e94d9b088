/*
 * Extends the base binding to route eight more MainActivity buttons to their handlers: zoom in,
 * zoom out, my location, close sheet, transport, routes, clear all and back. The superclass
 * constructor runs first, so the shared fields and the share button are bound before these
 * listeners. unbind removes these eight listeners and then calls super.unbind to clear the base
 * fields. Each class keeps its own target, so a second call throws here before it reaches the
 * base.
 */
package md.point.map.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View view7f090126;

  private View view7f090127;

  private View view7f0900db;

  private View view7f090107;

  private View view7f09011d;

  private View view7f09011b;

  private View view7f09011e;

  private View view7f09011a;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // zoomIn, zoomOut and onClearBtn receive the clicked view, while the other handlers take no
    // arguments.
    view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomIn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOut(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_my_location, "method 'myLocation'");
    view7f0900db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_close_sheet, "method 'onCloseDialog'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_transport, "method 'onClickTransport'");
    view7f09011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTransport();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_btn_routes, "method 'onClickRoutes'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRoutes();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clearAll, "method 'onClearBtn'");
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearBtn(p0);
      }
    });
    // The base class also binds iv_back to mIvBackRoutes; here it additionally gets onBack as its
    // click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    // This check runs before anything is cleared, so a repeated unbind fails without touching
    // listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f09011d.setOnClickListener(null);
    view7f09011d = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;

    // The base unbind runs last, after this class's listeners are gone.
    super.unbind();
  }
}
