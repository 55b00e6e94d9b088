/*
 * Represents one route item from the routes response, read by Gson from the name, number, city_id,
 * type, id, visible and numeric keys. Its fields are public, so callers can also set them
 * directly. Equality and hashing depend on id alone, so in sets and maps two items with the same
 * id count as duplicates even when their other fields differ, and two items with null ids are
 * equal.
 */
package md.point.map.model.routes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ItemRout {

    @SerializedName("name")
    @Expose
    public String itemName;
    @SerializedName("number")
    @Expose
    public String number;
    @SerializedName("city_id")
    @Expose
    public long cityId;
    @SerializedName("type")
    @Expose
    public int itemType;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("visible")
    @Expose
    public Boolean visible;

    @SerializedName("numeric")
    @Expose
    public Integer numeric;

    @Expose
    public Boolean isVisible;

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getCityId() {
        return cityId;
    }

    /**
     * Takes an Integer and auto-unboxes it into the long field, so passing null throws
     * NullPointerException.
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Unboxes numeric, so it throws NullPointerException when the JSON lacked the key and no
     * setter has filled it.
     */
    public int getNumeric() {
        return numeric;
    }

    public void setNumeric(Integer numeric) {
        this.numeric = numeric;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Auto-unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Routes are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ItemRout && Objects.equals(id, ((ItemRout) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, to match equals; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
