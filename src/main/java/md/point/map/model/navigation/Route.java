/*
 * Describes one navigation route. Gson-mapped fields hold the encoded geometry, distance, duration
 * and weight, while public fields hold Mapbox directions objects (legs, options, annotation) that
 * are set through setters. setRouteLeg replaces the leg list with a single leg, and getLeg returns
 * that list.
 */
package md.point.map.model.navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.api.directions.v5.models.LegAnnotation;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.api.directions.v5.models.RouteOptions;

import java.util.Arrays;
import java.util.List;

public class Route {
    /**
     * Null until setRouteLeg runs or the field is assigned directly, so getLeg can return null.
     */
    public List<RouteLeg> legs = null;
    public RouteOptions routeOptions;
    public LegAnnotation legAnnotation = null;

    @Expose
    @SerializedName("geometry")
    private String geometry;
    @Expose
    @SerializedName("weight_name")
    private String weightName;
    /**
     * Starts at 0 and is read from JSON; no method here reads or changes it.
     */
    @Expose
    @SerializedName("routeIndex")
    private int routeIndex = 0;
    @Expose
    @SerializedName("distance")
    private Double distance;
    @Expose
    @SerializedName("duration")
    private Double duration;
    @Expose
    @SerializedName("weight")
    private Double weight;
    @SerializedName("voiceLocale")
    public String voiceLocale = "ro";

    public String getVoiceLanguage() {
        return voiceLocale;
    }

    public String getGeometry() {
        return geometry;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getDuration() {
        return duration;
    }

    public String getWeightName() {
        return weightName;
    }

    public Double getWeight() {
        return weight;
    }
    public String getVoiceLocale() {
        return voiceLocale;
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setWeightName(String weightName) {
        this.weightName = weightName;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public void setVoiceLocale(String voiceLocale) {
        this.voiceLocale = voiceLocale;
    }

    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    /**
     * Arrays.asList gives a fixed-size list, so adding to or removing from the list returned by
     * getLeg throws UnsupportedOperationException; call setRouteLeg again to change the leg.
     */
    public void setRouteLeg(RouteLeg routeLeg) {
        this.legs = Arrays.asList(routeLeg);
    }

    public List<RouteLeg> getLeg() {
        return legs;
    }

    public void setAnnotation(LegAnnotation annotation) {
        this.legAnnotation = annotation;
    }

}
