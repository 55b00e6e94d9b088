/*
 * Gson fills a category's id, titles and two child lists from JSON. items and points start as
 * empty lists through the field initialisers, so a reply without those keys leaves them empty; an
 * explicit JSON null still replaces them with null.
 */
package md.point.map.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import md.point.map.model.routes.Titles;

/**
 * A top category with its subcategories (categories list), or a category with its branches
 * (get_branches answer).
 */
public class RequestLocalCategory {

    /**
     * Declared as Number, so it holds whatever numeric object Gson makes and callers convert it
     * with intValue() or similar.
     */
    @SerializedName("id")
    @Expose
    private Number id;
    @SerializedName("titles")
    @Expose
    private Titles titles;
    @SerializedName("items")
    @Expose
    private List<LocalCategory> items = new ArrayList<>();
    @SerializedName("points")
    @Expose
    private List<Points> points = new ArrayList<>();

    public Number getId() {
        return id;
    }

    public Titles getTitles() {
        return titles;
    }

    public List<LocalCategory> getItems() {
        return items;
    }

    public List<Points> getPoints() {
        return points;
    }
}
