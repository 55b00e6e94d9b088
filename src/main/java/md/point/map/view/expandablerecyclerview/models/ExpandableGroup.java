package md.point.map.view.expandablerecyclerview.models;

import java.util.List;

/**
 * A group header with its child items; the id that subclasses pass is not kept, as nothing reads it.
 */
public class ExpandableGroup<T> {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, int id, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
