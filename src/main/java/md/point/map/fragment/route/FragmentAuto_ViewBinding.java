/*
 * Connects a FragmentAuto's view fields and click handlers to the views inside a given root view,
 * and undoes that connection on unbind. The constructor finds each view by id and casts it where
 * the target needs a typed field. Each view that gets a click listener is also kept in a field
 * here, so unbind can detach the listener later. Every listener is a ButterKnife
 * DebouncingOnClickListener that forwards the click to a method on the target. unbind may run once
 * only, because a second call throws once target has been cleared.
 */
package md.point.map.fragment.route;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentAuto_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    private FragmentAuto target;

    /**
     * These five views are kept only so unbind can remove the listeners set in the constructor;
     * views bound purely as fields are not stored here.
     */
    private View viewPointB;
    private View viewPointA;
    private View viewSettingIcon;
    private View viewBack;
    private View viewStartStop;

    public FragmentAuto_ViewBinding(final FragmentAuto target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field and method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_point_b, "field 'mEvPointB' and method 'onSearchB'");
        // castView checks the view's type, so a layout with a different widget under this id fails
        // at bind time rather than on first use.
        target.mEvPointB = Utils.castView(view, R.id.tv_point_b, "field 'mEvPointB'", AppCompatEditText.class);
        viewPointB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchB();
            }
        });
        view = Utils.findRequiredView(source, R.id.ev_point_a, "field 'mEvPointA' and method 'onSearchA'");
        target.mEvPointA = Utils.castView(view, R.id.ev_point_a, "field 'mEvPointA'", EditText.class);
        viewPointA = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchA();
            }
        });
        // The title has no click handler, so it is looked up and cast in one step and not kept for
        // unbind.
        target.mTvTitleActionBar = Utils.findRequiredViewAsType(source, R.id.title_action, "field 'mTvTitleActionBar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_left_action, "field 'mIvSettingIcon' and method 'setting'");
        target.mIvSettingIcon = Utils.castView(view, R.id.iv_left_action, "field 'mIvSettingIcon'", ImageView.class);
        viewSettingIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, setting receives the clicked view as its argument.
                target.setting(p0);
            }
        });
        target.mCvSearch = Utils.findRequiredViewAsType(source, R.id.cv_route_search, "field 'mCvSearch'", CardView.class);
        target.mViewBar = Utils.findRequiredView(source, R.id.action_bar_routes_, "field 'mViewBar'");
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance_number, "field 'mTvDistance'", TextView.class);
        target.mTvDistanceInfo = Utils.findRequiredViewAsType(source, R.id.tv_distance_info, "field 'mTvDistanceInfo'", TextView.class);
        target.mTvTimeInfo = Utils.findRequiredViewAsType(source, R.id.tv_watch_info, "field 'mTvTimeInfo'", TextView.class);
        target.mTvRemainingTime = Utils.findRequiredViewAsType(source, R.id.tv_watch_number, "field 'mTvRemainingTime'", TextView.class);
        target.mViewRoute = Utils.findRequiredView(source, R.id.view__route, "field 'mViewRoute'");
        // The back and start/stop views have only a method binding and no field on the target, so
        // the listener is their only link and the view must be kept here to clear it.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'imgBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_stop, "method 'onStartFragment1'");
        viewStartStop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartFragment1();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target and then nulling it first makes a second unbind throw instead of clearing
        // fields that are already gone.
        FragmentAuto target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEvPointB = null;
        target.mEvPointA = null;
        target.mTvTitleActionBar = null;
        target.mIvSettingIcon = null;
        target.mCvSearch = null;
        target.mViewBar = null;
        target.mTvDistance = null;
        target.mTvDistanceInfo = null;
        target.mTvTimeInfo = null;
        target.mTvRemainingTime = null;
        target.mViewRoute = null;

        // Removing the listeners stops their anonymous classes from calling into the target after
        // unbind; the stored view references are then dropped.
        viewPointB.setOnClickListener(null);
        viewPointB = null;
        viewPointA.setOnClickListener(null);
        viewPointA = null;
        viewSettingIcon.setOnClickListener(null);
        viewSettingIcon = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewStartStop.setOnClickListener(null);
        viewStartStop = null;
    }
}
