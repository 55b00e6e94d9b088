/*
 * Sets FragmentRoad's grid and empty-message fields from a root view and clears them on unbind,
 * with no click bindings. Because target is nulled on the first unbind, a second call throws.
 */
package md.point.map.fragment.route;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentRoad_ViewBinding implements Unbinder {
    private FragmentRoad target;

    public FragmentRoad_ViewBinding(FragmentRoad target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The empty-message id here is tv_not_found_route, unlike tv_not_found_bus in the bus
        // binding, so each layout must carry its own id.
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_not_found_route, "field 'mTvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentRoad target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTvEmpty = null;
    }
}
