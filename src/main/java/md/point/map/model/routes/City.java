/*
 * Describes a city from the search response: its centroid, id, "is_in" text, name and type, each
 * read by Gson from the key named in its annotation. The uid and selectedCountry fields have no
 * annotations and are set by the app. RequestRoutes.convertToPoint uses the centroid, the isIn
 * text and the name to build a map point.
 */
package md.point.map.model.routes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import md.point.map.model.category.PointAdsess;

public class City implements Serializable {
    @SerializedName("centroid")
    @Expose
    private PointAdsess centroid;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("is_in")
    @Expose
    private String isIn;
    @SerializedName("name")
    @Expose
    private String nName;
    @SerializedName("type")
    @Expose
    private String tType;
    /**
     * Public field with no Gson annotation, so its value comes only from code that assigns it.
     */
    public int uid;

    public PointAdsess getCentroid() {
        return centroid;
    }

    public void setCentroid(PointAdsess centroid) {
        this.centroid = centroid;
    }
    /**
     * Package-private flag outside the annotated JSON mapping; it starts false until
     * setSelectedCountry changes it.
     */
    boolean selectedCountry = false;

    public boolean isSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(boolean selectedCountry) {
        this.selectedCountry = selectedCountry;
    }


    public String getIsIn() {
        return isIn;
    }

    public void setIsIn(String isIn) {
        this.isIn = isIn;
    }

    public String getTType() {
        return tType;
    }

    public void setTType(String tType) {
        this.tType = tType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNName() {
        return nName;
    }

    public void setNName(String nName) {
        this.nName = nName;
    }
}
