/*
 * Groups route items under localized titles and a numeric type, read by Gson from the "titles",
 * "items" and "type" keys. The id field has no annotation and is set by the app. The type is
 * stored in uType and reached through setmType and getmType.
 */
package md.point.map.model.routes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoutesMap implements Serializable {

    @SerializedName("titles")
    @Expose
    private Titles titles;
    @SerializedName("items")
    @Expose
    private List<ItemRout> items = new ArrayList<>();
    @SerializedName("type")
    @Expose
    private int uType;

    private String id;


    public List<ItemRout> getItems() {
        return items;
    }

    public void setItems(List<ItemRout> items) {
        this.items = items;
    }

    public Titles getTitles() {
        return titles;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setTitles(Titles titles) {
        this.titles = titles;
    }


    /**
     * Unboxes its Integer argument into the int field, so passing null throws
     * NullPointerException.
     */
    public void setmType(Integer type) {
        this.uType = type;
    }

    public int getmType() {
        return uType;
    }
}
