/*
 * Maps a flat row index onto a group header or one of its children by walking the groups in order:
 * each group gives one header row, plus its children while it is expanded. Expansion lives in a
 * boolean array indexed by group. It is toggled when a header holder reports a tap, and it is
 * saved to and restored from a Bundle. Subclasses create and bind the holders. The base class
 * wires each header's toggle, tells the RecyclerView which rows appeared or vanished, and calls an
 * optional expand/collapse listener.
 */
package md.point.map.view.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import md.point.map.view.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import md.point.map.view.expandablerecyclerview.listeners.OnGroupClickListener;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;
import md.point.map.view.expandablerecyclerview.models.ExpandableListPosition;
import md.point.map.view.expandablerecyclerview.viewholders.ChildViewHolder;
import md.point.map.view.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * A two-level list: each group header is followed by its children while it is expanded. Rows are
 * numbered in one flat list; a tap on a header expands or collapses it.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    private static final String EXPANDED_STATE = "expandable_recyclerview_adapter_expand_state";

    private final List<? extends ExpandableGroup> groups;
    /**
     * expanded[g] says whether group g shows its children. It is sized at construction, so it can
     * be shorter than groups when the list grew later; isExpanded treats the missing slots as
     * collapsed.
     */
    private boolean[] expanded;
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    private boolean isExpanded(int groupPos) {
        return groupPos < expanded.length && expanded[groupPos];
    }

    private int rowCount(int groupPos) {
        return 1 + (isExpanded(groupPos) ? groups.get(groupPos).getItemCount() : 0);
    }

    /**
     * A linear walk over the groups. Take two groups of 2 and 3 children with only the first
     * expanded: the rows are header 0, children 0 and 1, then header 1. So flat 2 gives group 0,
     * child 1, and flat 3 gives group 1, child -1, which is the header.
     */
    private ExpandableListPosition positionOf(int flatPos) {
        int first = 0;
        for (int g = 0; g < groups.size(); g++) {
            int rows = rowCount(g);
            if (flatPos < first + rows) {
                return new ExpandableListPosition(g, flatPos - first - 1);
            }
            first += rows;
        }
        // Reached when flatPos is not below the total row count; a negative flatPos instead lands
        // in group 0 as a header.
        throw new IndexOutOfBoundsException("No row at " + flatPos);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) {
            count += rowCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every call walks the groups from the start, so the cost grows with the number of groups.
        return positionOf(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Every group holder gets this adapter as its toggle, which is how a header tap
            // reaches onGroupClick.
            holder.setOnGroupToggleListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPosition = positionOf(position);
        ExpandableGroup group = groups.get(listPosition.groupPos);
        if (listPosition.type == ExpandableListPosition.GROUP) {
            // The casts hold because onCreateViewHolder built the holder from the same view type
            // that positionOf gives here.
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            // Holders are reused across groups, so each bind sets the expanded or collapsed look
            // from the stored flag.
            if (isExpanded(listPosition.groupPos)) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPosition.childPos);
        }
    }

    /**
     * Expands or collapses the group whose header is at flatPos. Returns true when it is now
     * expanded.
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        int groupPos = positionOf(flatPos).groupPos;
        ExpandableGroup group = groups.get(groupPos);
        // A group added after construction has no slot yet, so the array grows to the current
        // group count and the new slots start false.
        if (groupPos >= expanded.length) {
            expanded = Arrays.copyOf(expanded, groups.size());
        }
        expanded[groupPos] = !expanded[groupPos];
        // The header is redrawn, and the child rows are reported as inserted or removed right
        // after it. The current child count is used for this, so it should match what was on
        // screen, or RecyclerView's row bookkeeping falls out of step.
        notifyItemChanged(flatPos);
        if (expanded[groupPos]) {
            notifyItemRangeInserted(flatPos + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupExpanded(group, flatPos);
            }
        } else {
            notifyItemRangeRemoved(flatPos + 1, group.getItemCount());
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupCollapsed(group);
            }
        }
        return expanded[groupPos];
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the raw array by group position, not per-group ids.
        savedInstanceState.putBooleanArray(EXPANDED_STATE, expanded);
    }

    /**
     * Restores which groups were expanded, if the bundle holds a state for these groups.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        boolean[] state = savedInstanceState.getBooleanArray(EXPANDED_STATE);
        // A state of another length is ignored, so a changed group list does not pick up flags
        // meant for other groups; a list of the same length is still restored by index.
        if (state != null && state.length == groups.size()) {
            expanded = state;
            notifyDataSetChanged();
        }
    }
}
