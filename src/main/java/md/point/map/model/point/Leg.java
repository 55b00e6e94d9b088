/*
 * Holds a route leg's ordered list of steps, read by Gson from the "steps" key; the list starts
 * empty when that key is absent.
 */
package md.point.map.model.point;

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
