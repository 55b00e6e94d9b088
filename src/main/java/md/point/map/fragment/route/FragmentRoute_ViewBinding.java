/*
 * Connects FragmentRoute's header views, transport buttons, tabs, content frame and progress bar
 * to fields, and sends clicks on six views to the target's methods through ButterKnife debouncing
 * listeners. Each clickable view is also stored here so unbind can detach its listener. unbind
 * first nulls every field it set on the target and then clears the listeners. A second call to
 * unbind throws, because target is already null by then.
 */
package md.point.map.fragment.route;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import md.point.map.R;

public class FragmentRoute_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which is how a repeated unbind is detected.
     */
    private FragmentRoute target;

    /**
     * These six views exist only so unbind can remove the click listeners attached below.
     */
    private View viewSettingIcon;
    private View viewAutoBuses;
    private View viewTrolleybus;
    private View viewMiniBuses;
    private View viewAuto;
    private View viewBack;

    public FragmentRoute_ViewBinding(final FragmentRoute target, View source) {
        this.target = target;

        View view;
        // Views looked up without a cast are kept as plain View, so any widget type under the id
        // is accepted.
        target.mViewRoad = Utils.findRequiredView(source, R.id.iv_road, "field 'mViewRoad'");
        target.mTvTitleActionBar = Utils.findRequiredViewAsType(source, R.id.title_action, "field 'mTvTitleActionBar'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_left_action, "field 'mIvSettingIcon' and method 'setting'");
        target.mIvSettingIcon = Utils.castView(view, R.id.iv_left_action, "field 'mIvSettingIcon'", ImageView.class);
        viewSettingIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // setting receives the clicked view, while the other handlers here take no
                // argument.
                target.setting(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_autobus, "field 'mIbAutoBuses' and method 'onBusClick'");
        target.mIbAutoBuses = Utils.castView(view, R.id.ib_autobus, "field 'mIbAutoBuses'", ImageButton.class);
        viewAutoBuses = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBusClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_trolbus, "field 'mIbTrolleybus' and method 'onTrolleybusClick'");
        target.mIbTrolleybus = Utils.castView(view, R.id.ib_trolbus, "field 'mIbTrolleybus'", ImageButton.class);
        viewTrolleybus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrolleybusClick();
            }
        });
        // The ib__mini_bus id, with its double underscore, is wired to onRoadClick; the id must
        // match the layout exactly or binding throws.
        view = Utils.findRequiredView(source, R.id.ib__mini_bus, "field 'mIbMiniBuses' and method 'onRoadClick'");
        target.mIbMiniBuses = Utils.castView(view, R.id.ib__mini_bus, "field 'mIbMiniBuses'", ImageButton.class);
        viewMiniBuses = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRoadClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_auto, "field 'mIbAuto' and method 'onAutoClick'");
        target.mIbAuto = Utils.castView(view, R.id.ib_auto, "field 'mIbAuto'", ImageButton.class);
        viewAuto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAutoClick();
            }
        });
        // Here img_back is both a field and a click target, while FragmentAuto binds it only for
        // the click.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mIvBack' and method 'imgBack'");
        target.mIvBack = Utils.castView(view, R.id.img_back, "field 'mIvBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgBack();
            }
        });
        // The quoted 'tabLayout' is only used in the error text; the value is stored in the
        // tab_layout field.
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.mFragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFragmentLayout'", FrameLayout.class);
        // A progress bar missing from the layout or of another type makes construction throw, like
        // every required lookup here.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FragmentRoute target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes any later call fail at the check above.
        this.target = null;

        target.mViewRoad = null;
        target.mTvTitleActionBar = null;
        target.mTvHint = null;
        target.mIvSettingIcon = null;
        target.mIbAutoBuses = null;
        target.mIbTrolleybus = null;
        target.mIbMiniBuses = null;
        target.mIbAuto = null;
        target.mIvBack = null;
        target.tab_layout = null;
        target.mFragmentLayout = null;
        target.mProgress = null;

        // Listeners are cleared after the fields, so none of them can call back into the released
        // fragment.
        viewSettingIcon.setOnClickListener(null);
        viewSettingIcon = null;
        viewAutoBuses.setOnClickListener(null);
        viewAutoBuses = null;
        viewTrolleybus.setOnClickListener(null);
        viewTrolleybus = null;
        viewMiniBuses.setOnClickListener(null);
        viewMiniBuses = null;
        viewAuto.setOnClickListener(null);
        viewAuto = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
