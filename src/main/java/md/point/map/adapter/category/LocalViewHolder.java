/*
 * Group header row for the category list: it shows the group title in the bound mobile_os TextView
 * and swaps the trailing arrow icon when the group expands or collapses. The holder registers
 * itself as its own group click listener, so a header tap is passed to the
 * RecyclerViewClickListener with this row's adapter position.
 */
package md.point.map.adapter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import md.point.map.R;
import md.point.map.listener.RecyclerViewClickListener;
import md.point.map.view.expandablerecyclerview.listeners.OnGroupClickListener;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;
import md.point.map.view.expandablerecyclerview.viewholders.GroupViewHolder;

public class LocalViewHolder extends GroupViewHolder implements OnGroupClickListener {
    @BindView(R.id.mobile_os)
    TextView osName;
    RecyclerViewClickListener clickListener;

    LocalViewHolder(View itemView, RecyclerViewClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
        setOnGroupClickListener(this);
    }

    @Override
    public void expand() {
        osName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
    }

    @Override
    public void collapse() {
        osName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_down, 0);
    }

    public void setGroupName(ExpandableGroup group) {
        osName.setText(group.getTitle());
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        // The listener is optional; when it is null the tap is not forwarded, but false is still
        // returned.
        if (clickListener != null)
            clickListener.expandPosition(getAdapterPosition());
        return false;
    }
}
