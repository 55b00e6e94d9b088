/*
 * Sets FragmentBus's grid and empty-message fields from a root view and clears them on unbind,
 * with no click bindings. Because target is nulled on the first unbind, a second call throws.
 */
package md.point.map.fragment.route;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentBus_ViewBinding implements Unbinder {
    private FragmentBus target;

    public FragmentBus_ViewBinding(FragmentBus target, View source) {
        this.target = target;

        // Both lookups throw at bind time if the layout lacks the id or holds a different widget
        // type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_not_found_bus, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentBus target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTvEmpty = null;
    }
}
