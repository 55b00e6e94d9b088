/*
 * Holds one waypoint read from JSON: its hint, name and location. The location is stored longitude
 * first, as RequestCoordinate reads it, and defaults to an empty list.
 */
package md.point.map.model.navigation.oldversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Waypoint implements Serializable {
    @SerializedName("hint")
    @Expose
    private String hint;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private List<Double> location = new ArrayList<>();

    public String getHint() {
        return hint;
    }

    public String getName() {
        return name;
    }

    public List<Double> getLocation() {
        return location;
    }

}
