/*
 * Fills the fragment's recycler view and empty-text fields from the inflated layout, and clears
 * them again on unbind.
 */
package md.point.map.fragment.route;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import md.point.map.R;

public class FragmentTrolleybus_ViewBinding implements Unbinder {
  private FragmentTrolleybus target;

  @UiThread
  public FragmentTrolleybus_ViewBinding(FragmentTrolleybus target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_not_found_trolleybus, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentTrolleybus target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvEmpty = null;
  }
}
