package md.point.map.model.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "street" object of the near answer: its name and centre.
 */
public class Street {

    @SerializedName("centroid")
    @Expose
    private PointAdsess centroid;
    @SerializedName("name")
    @Expose
    private String name;

    public PointAdsess getCentroid() {
        return centroid;
    }

    public String getName() {
        return name;
    }
}
