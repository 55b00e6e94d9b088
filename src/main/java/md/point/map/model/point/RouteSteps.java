/*
 * Holds one route from the routing response: its legs and its total duration and distance, read by
 * Gson, with duration and distance at 0 when absent. Only distance has a setter, which
 * RequestCoordinate.setTotalDistance uses to overwrite the first route's value.
 */
package md.point.map.model.point;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteSteps implements Serializable {
    @SerializedName("legs")
    @Expose
    private List<Leg> legs = new ArrayList<>();
    @SerializedName("duration")
    @Expose
    private double duration = 0;
    @SerializedName("distance")
    @Expose
    private double distance = 0;

    public List<Leg> getLegs() {
        return legs;
    }

    public double getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
