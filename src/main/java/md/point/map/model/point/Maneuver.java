/*
 * Describes one step's maneuver as read by Gson: a location given as a list of numbers, plus type
 * and modifier strings that start empty when their keys are absent.
 */
package md.point.map.model.point;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Maneuver implements Serializable {

    @SerializedName("location")
    @Expose
    private List<Double> location = new ArrayList<Double>();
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
     * Returns the modifier; callers join it with the type to build icon resource names.
     */
    public String getModifeir() {
        return modifier;
    }

    public String getType() {
        return type;
    }

}
