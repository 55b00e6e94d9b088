package md.point.map.view.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /**
     * flatPos is the flat position of the tapped group header.
     */
    boolean onGroupClick(int flatPos);
}
