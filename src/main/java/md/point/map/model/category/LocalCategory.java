package md.point.map.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import md.point.map.model.routes.Titles;

/**
 * A subcategory: an item of a category's "items" list, or a row of the local categories table.
 */
public class LocalCategory {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("parent_id")
    @Expose
    private int parentId;
    @SerializedName("titles")
    @Expose
    private Titles titles;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public Titles getTitles() {
        return titles;
    }

    public void setTitles(Titles titles) {
        this.titles = titles;
    }
}
