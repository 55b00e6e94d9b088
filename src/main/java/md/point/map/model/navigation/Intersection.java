/*
 * Holds one intersection of a route step as read from JSON by Gson. Each field takes the JSON key
 * named in its annotation, and the class defines no accessors.
 */
package md.point.map.model.navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Intersection {

    @SerializedName("entry")
    @Expose
    private List<Boolean> entry = null;
    @SerializedName("bearings")
    @Expose
    private List<Integer> bearings = null;
    @SerializedName("in")
    @Expose
    private Integer in;
    @SerializedName("out")
    @Expose
    private Integer out;
    @SerializedName("location")
    @Expose
    private List<Double> location = null;

}
