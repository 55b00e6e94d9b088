/*
 * Keeps the location, type and modifier of a step's maneuver in the older format. Type and
 * modifier default to empty strings when the JSON omits them.
 */
package md.point.map.model.navigation.oldversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Maneuver implements Serializable {
    @SerializedName("location")
    @Expose
    private List<Double> location = new ArrayList<>();
    @SerializedName("modifier")
    @Expose
    private String modifier = "";
    @SerializedName("type")
    @Expose
    private String type = "";

    public List<Double> getLocation() {
        return location;
    }

    /**
     * Location is stored longitude first, so index 1 becomes the latitude; fewer than two entries
     * throws IndexOutOfBoundsException.
     */
    public LatLng getGeoPoint() {
        return new LatLng(location.get(1), location.get(0));
    }

    public String getModifeir() {
        return modifier;
    }

    public String getType() {
        return type;
    }

}
