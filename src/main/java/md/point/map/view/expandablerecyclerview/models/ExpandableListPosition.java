package md.point.map.view.expandablerecyclerview.models;

/**
 * Where a row of the flat list sits: its group, and its child index or -1 for the group header.
 */
public class ExpandableListPosition {

    public static final int GROUP = 2;
    public static final int CHILD = 1;

    public final int groupPos;
    public final int childPos;
    public final int type;

    public ExpandableListPosition(int groupPos, int childPos) {
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.type = childPos < 0 ? GROUP : CHILD;
    }
}
