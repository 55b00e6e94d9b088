/*
 * Represents one step of the older route format. Gson fills the distance, duration, weight, street
 * name, encoded geometry, maneuver and mode, while stepLocation, nextDistance, flag and rI hold
 * state kept during navigation. getStepLocation and getNameIndicator derive data from the
 * maneuver, and getStepLeg converts the step once into a Mapbox LegStep and caches it.
 */
package md.point.map.model.navigation.oldversion;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.StepManeuver;

import java.io.Serializable;

public class StepPoint implements Serializable {
    @SerializedName("distance")
    @Expose
    private float distance;
    @SerializedName("duration")
    @Expose
    private float duration = 0;
    @SerializedName("weight")
    @Expose
    private double weight;
    @SerializedName("name")
    @Expose
    private String address = "";
    @SerializedName("geometry")
    @Expose
    private String geometry;
    @SerializedName("maneuver")
    @Expose
    private Maneuver maneuver;
    @SerializedName("mode")
    @Expose
    private String mode;
    private Location stepLocation;
    private LegStep step;
    private float nextDistance = 0;
    private boolean flag = false;
    /**
     * Starts at 0 and changes only through incrementRI and setRI.
     */
    private int rI = 0;

    public String getMode() {
        return mode;
    }

    public double getWeight() {
        return weight;
    }

    public String getGeometry() {
        return geometry;
    }

    public Maneuver getManeuver() {
        return maneuver;
    }

    /**
     * Returns "" when maneuver is null; otherwise builds the same ic_type_modifier name that
     * RequestCoordinate's indicators build.
     */
    public String getNameIndicator() {
        String res = "";
        if (maneuver != null)
            res = "ic_" + maneuver.getType().replaceAll(" ", "_") + "_" + maneuver.getModifeir().replaceAll(" ", "_");

        return res;
    }

    public int getRI() {
        return rI;
    }

    public void incrementRI() {
        rI++;
    }

    public void setRI(int i) {
        rI = i;
    }

    /**
     * When stepLocation is null, builds a new Location on every call from the maneuver's
     * coordinates, so a null maneuver throws NullPointerException.
     */
    public Location getStepLocation() {
        Location location;
        if (stepLocation != null) location = stepLocation;
        else {
            location = new Location("");
            location.setLatitude(maneuver.getGeoPoint().getLatitude());
            location.setLongitude(maneuver.getGeoPoint().getLongitude());
        }
        return location;
    }

    /**
     * Stored as a float but returned widened to double.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public float getNextDistance() {
        return nextDistance;
    }

    public void setNextDistance(float meters) {
        nextDistance = meters;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Built only on the first call, so later setDistance changes are not reflected in the cached
     * LegStep.
     */
    public LegStep getStepLeg() {

        if (step == null) {

            // Converts the maneuver by serializing it with Gson and parsing the JSON with
            // StepManeuver.fromJson, so only values whose keys match that model carry over.
            StepManeuver stepManeuver = StepManeuver.fromJson(new Gson().toJson(getManeuver()));
            step = LegStep.builder()
                    .distance(getDistance())
                    .geometry(getGeometry())
                    .name(getAddress())
                    .maneuver(stepManeuver)
                    .duration(getDuration())
                    .weight(getWeight())
                    .mode(getMode())
                    .build();
        }
        return step;
    }
}
