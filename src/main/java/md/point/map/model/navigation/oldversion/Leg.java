/*
 * Holds one leg of the older route format: its ordered steps, read from the JSON steps key,
 * defaulting to an empty list.
 */
package md.point.map.model.navigation.oldversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Leg implements Serializable {

    @SerializedName("steps")
    @Expose
    private List<StepPoint> steps = new ArrayList<>();

    public List<StepPoint> getSteps() {
        return steps;
    }

}
