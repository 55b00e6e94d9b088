package md.point.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import md.point.map.model.routes.Titles;

/**
 * One row of the group search response: a street, an object (company) or a city. The row for the
 * user's own location is built locally and keeps the empty type.
 */
public class SearchList implements Serializable {

    @SerializedName("type")
    @Expose
    private String type = "";
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("parent_name")
    @Expose
    private String parentName;
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("is_in")
    @Expose
    private String isIn;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("category_titles")
    @Expose
    private Titles categoryTitles;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("company_id")
    @Expose
    private Integer companyId;

    /**
     * Never null: a JSON null gives "", the type of the user's own location row.
     */
    public String getType() {
        return (type == null) ? "" : type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getCount() {
        return count;
    }

    public String getIsIn() {
        return isIn;
    }

    public String getBrand() {
        return brand;
    }

    public Titles getCategoryTitles() {
        return categoryTitles;
    }

    public String getId() {
        return id;
    }

    public Integer getCompanyId() {
        return companyId;
    }
}
