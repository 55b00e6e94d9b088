package md.point.map.view.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import md.point.map.view.expandablerecyclerview.listeners.OnGroupClickListener;

/**
 * A group header row. A tap reports to the listener set here and then expands or collapses the
 * group; expand and collapse let a subclass show the state.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;
    private OnGroupClickListener toggle;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set by the adapter: expands or collapses the group at a flat position.
     */
    public void setOnGroupToggleListener(OnGroupClickListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        int flatPos = getAdapterPosition();
        if (flatPos == RecyclerView.NO_POSITION) {
            return;
        }
        if (listener != null) {
            listener.onGroupClick(flatPos);
        }
        if (toggle != null) {
            toggle.onGroupClick(flatPos);
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
