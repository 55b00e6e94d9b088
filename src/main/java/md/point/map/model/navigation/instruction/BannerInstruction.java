/*
 * Holds banner text for a maneuver. distanceAlongGeometry places it on the route, and setPrimary
 * builds the primary part from a maneuver and a text.
 */
package md.point.map.model.navigation.instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import md.point.map.model.navigation.Maneuver;

public class BannerInstruction implements Serializable {

    @SerializedName("distanceAlongGeometry")
    @Expose
    private Double distanceAlongGeometry;
    @SerializedName("primary")
    @Expose
    private Primary primary;
    /**
     * Stays null unless the JSON supplies it, since no setter exists.
     */
    @SerializedName("secondary")
    @Expose
    private Object secondary = null;


    public Double getDistanceAlongGeometry() {
        return distanceAlongGeometry;
    }

    public void setDistanceAlongGeometry(Double distanceAlongGeometry) {
        this.distanceAlongGeometry = distanceAlongGeometry;
    }

    public Primary getPrimary() {
        return primary;
    }

    /**
     * Builds a fresh Primary on each call, so earlier primary data is dropped. The text fills both
     * the text and the component, and the type and modifier come from maneuver, which must not be
     * null.
     */
    public void setPrimary(Maneuver maneuver, String text) {
        this.primary = new Primary();
        this.primary.setText(text);
        this.primary.setComponentForPrimary(text);
        this.primary.setType(maneuver.getType());
        this.primary.setModifier(maneuver.getModifier());
    }
}
