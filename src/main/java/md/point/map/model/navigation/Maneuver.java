/*
 * Carries one maneuver of a route step, filled by Gson from the JSON keys named in the
 * annotations. Getters return the parsed values, and the instruction text is the only value that
 * can be replaced after parsing.
 */
package md.point.map.model.navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Maneuver {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("modifier")
    @Expose
    private String modifier;
    @SerializedName("bearing_after")
    @Expose
    private Integer bearingAfter;
    @SerializedName("bearing_before")
    @Expose
    private Integer bearingBefore;
    /**
     * Starts as an empty list, so getLocation returns an empty list rather than null when the JSON
     * omits the location key.
     */
    @SerializedName("location")
    @Expose
    private List<Double> location = new ArrayList<>();
    @SerializedName("exit")
    @Expose
    private Integer exit;
    @SerializedName("instruction")
    @Expose
    private String instruction;

    public Integer getBearingAfter() {
        return bearingAfter;
    }

    public String getType() {
        return type;
    }

    public String getModifier() {
        return modifier;
    }

    public Integer getBearingBefore() {
        return bearingBefore;
    }

    public List<Double> getLocation() {
        return location;
    }

    public Integer getExit() {
        return exit;
    }

    /**
     * No getter for instruction exists in this class, so the value is only stored here.
     */
    public void setInstruction(String instr){
        instruction = instr;
    }
}
