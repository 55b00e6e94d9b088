/*
 * Holds one guidance step read by Gson: a geometry string, the maneuver, the street name taken
 * from the "name" key, the duration and the distance. The remaining fields carry no Gson
 * annotations and are filled by the app through setters; stepLocation has no accessor here.
 */
package md.point.map.model.point;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StepPoint implements Serializable {
    @SerializedName("geometry")
    @Expose
    private String geometry;

    @SerializedName("maneuver")
    @Expose
    private Maneuver maneuver;

    @SerializedName("name")
    @Expose
    private String address = "";

    @SerializedName("duration")
    @Expose
    private float duration = 0;

    @SerializedName("distance")
    @Expose
    private float distance;

    private float nextDistance = 0;
    private boolean flag = false;
    private int rI = 0;


    private Location stepLocation;

    public String getGeometry() {
        return geometry;

    }


    public Maneuver getManeuver() {
        return maneuver;
    }

    /**
     * Builds the icon name "ic_<type>_<modifier>" with spaces turned into underscores, so type
     * "turn" and modifier "sharp right" give "ic_turn_sharp_right". Returns "" when the step has
     * no maneuver.
     */
    public String getNameIndicator() {
        String indicator = "";
        if (maneuver != null) {
            indicator = "ic_" + maneuver.getType().replaceAll(" ", "_") +  "_" +
                    maneuver.getModifeir().replaceAll(" ", "_");
        }
        return indicator;
    }

    public int getRI() {
        return rI;
    }

    public void setRI(int rI) {
        this.rI = rI;
    }

    /**
     * The distance is stored as a float and widened to double when read.
     */
    public double getDistance() {
        return distance ;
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

    public void setNextDistance(float nextDistance) {

        this.nextDistance = nextDistance;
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
}
