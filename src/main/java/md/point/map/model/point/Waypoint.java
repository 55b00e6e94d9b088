/*
 * Holds one waypoint of the routing response as read by Gson: a hint, a name and a location list.
 * RequestCoordinate reads index 0 of that list as longitude and index 1 as latitude.
 */
package md.point.map.model.point;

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
    private List<Double> location = new ArrayList<Double>();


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
