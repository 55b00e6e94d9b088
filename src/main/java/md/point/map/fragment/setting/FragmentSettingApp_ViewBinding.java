/*
 * Binds FragmentSettingApp to its layout. The constructor stores the header image, title and two
 * switches in the fragment's fields, then sets debounced click listeners on four views that call
 * imgBack, setLanguage, aboutApp and onClickReport. Those four views are kept here only so unbind
 * can detach their listeners. unbind may run once; it nulls the fragment's fields and each
 * listener.
 */
package md.point.map.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentSettingApp_ViewBinding implements Unbinder {
  private FragmentSettingApp target;

  /**
   * Each view* field holds a clickable view so that unbind can remove its listener.
   */
  private View viewImgBack;
  private View viewLvLanguage;
  private View viewLvAbout;
  private View viewLvReport;

  /**
   * Every lookup is required, so the layout must contain all eight ids or construction throws.
   */
  public FragmentSettingApp_ViewBinding(final FragmentSettingApp target, View source) {
    this.target = target;

    View view;
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_left_action, "field 'mIvSetting'", ImageView.class);
    target.mTvTitile = Utils.findRequiredViewAsType(source, R.id.title_action, "field 'mTvTitile'", TextView.class);
    target.mSwZoomLevel = Utils.findRequiredViewAsType(source, R.id.sw_zoom_level, "field 'mSwZoomLevel'", SwitchCompat.class);
    target.mSwSatelite = Utils.findRequiredViewAsType(source, R.id.sw_satelite, "field 'mSwSatelite'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
    viewImgBack = view;
    // DebouncingOnClickListener ignores a click that follows another too closely. A double tap
    // therefore does not pop twice or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_language, "method 'setLanguage'");
    viewLvLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setLanguage(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_about, "method 'aboutApp'");
    viewLvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.aboutApp(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_report, "method 'onClickReport'");
    viewLvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClickReport takes no parameter, so the clicked view is not passed on.
        target.onClickReport();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSettingApp target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSetting = null;
    target.mTvTitile = null;
    target.mSwZoomLevel = null;
    target.mSwSatelite = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewLvLanguage.setOnClickListener(null);
    viewLvLanguage = null;
    viewLvAbout.setOnClickListener(null);
    viewLvAbout = null;
    viewLvReport.setOnClickListener(null);
    viewLvReport = null;
  }
}
