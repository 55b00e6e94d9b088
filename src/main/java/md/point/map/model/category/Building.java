/*
 * Gson model of one building record: raw location text, street id and name, house number,
 * centroid, pg_id, type and location_order. Every field can be null when its key is absent, and
 * each has only a plain getter and setter with no fallback values.
 */
package md.point.map.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Building implements Serializable {

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("street_id")
    @Expose
    private String streetId;
    /**
     * Unlike location, which is kept as a raw string, the centroid is parsed into a PointAdsess
     * object.
     */
    @SerializedName("centroid")
    @Expose
    private PointAdsess centroid;
    @SerializedName("pg_id")
    @Expose
    private Integer pgId;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Also a boxed Integer that stays null when the key is absent.
     */
    @SerializedName("location_order")
    @Expose
    private Integer locationOrder;
    /**
     * The house number is kept as text and is never parsed.
     */
    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("street_name")
    @Expose
    private String streetName;

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Integer getLocationOrder() {
        return locationOrder;
    }

    public void setLocationOrder(Integer locationOrder) {
        this.locationOrder = locationOrder;
    }

    public Integer getPgId() {
        return pgId;
    }

    public void setPgId(Integer pgId) {
        this.pgId = pgId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStreetId() {
        return streetId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public PointAdsess getCentroid() {
        return centroid;
    }

    public void setCentroid(PointAdsess centroid) {
        this.centroid = centroid;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
