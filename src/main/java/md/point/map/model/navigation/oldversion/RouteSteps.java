/*
 * Holds one route alternative of the older format: its legs, total duration and distance from
 * JSON, plus a traveled total kept locally.
 */
package md.point.map.model.navigation.oldversion;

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
    private double traveled = 0;

    public List<Leg> getLegs() {
        return legs;
    }

    public double getTraveled() {
        return traveled;
    }

    /**
     * Adds to the running total rather than replacing it: calls with 100 and then 50 leave
     * traveled at 150.
     */
    public void setTraveled(double distance) {
        traveled = traveled + distance;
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

    /**
     * With distance 1000 and traveled 150 this gives 850; it goes negative once traveled exceeds
     * distance.
     */
    public double getDistanceRemaining() {//Returns the distance remaining of the route.
        return distance - traveled;
    }

}
