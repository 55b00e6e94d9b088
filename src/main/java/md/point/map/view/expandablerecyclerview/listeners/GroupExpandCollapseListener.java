package md.point.map.view.expandablerecyclerview.listeners;

import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {

    /**
     * position is the flat position of the expanded group's header.
     */
    void onGroupExpanded(ExpandableGroup group, int position);

    void onGroupCollapsed(ExpandableGroup group);
}
