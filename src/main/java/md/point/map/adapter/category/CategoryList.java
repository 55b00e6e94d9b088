/*
 * Wraps a titled, numbered list of LocalCategory items as one expandable group, passing title, id
 * and children straight to ExpandableGroup.
 */
package md.point.map.adapter.category;

import java.util.List;

import md.point.map.model.category.LocalCategory;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;

public class CategoryList extends ExpandableGroup<LocalCategory> {

    public CategoryList(String title, int id, List<LocalCategory> categoryList) {
        super(title,id, categoryList);
    }
}
