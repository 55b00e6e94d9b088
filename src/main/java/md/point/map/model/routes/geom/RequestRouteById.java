/*
 * Holds one route as delivered in JSON: its visibility flag, city id, number, type, id and the
 * ordered list of Geom vertices. getConvertGeom turns those vertices into Mapbox GeoJSON points so
 * the route line can be drawn.
 */
package md.point.map.model.routes.geom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.geojson.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.point.map.model.point.Geom;

public class RequestRouteById implements Serializable {
    @Expose
    @SerializedName("is_visible")
    private boolean isVisible;
    @Expose
    @SerializedName("city_id")
    private int cityId;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("geom")
    private List<Geom> geom = new ArrayList<>();
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Keeps Java serialization of this class compatible; changing the value makes instances
     * serialized before the change unreadable.
     */
    private static final long serialVersionUID = 749688844563348449L;

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<Geom> getGeom() {
        return geom;
    }

    public void setGeom(List<Geom> geom) {
        this.geom = geom;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Builds a new list on each call, in the same order as geom, and gives an empty list when geom
     * is null. Point.fromLngLat takes longitude first, so lon is passed before lat. For example, a
     * vertex with lat 47.0 and lon 28.8 becomes a point with coordinates [28.8, 47.0].
     */
    public List<Point> getConvertGeom() {
        List<Point> point = new ArrayList<>();
        List<Geom> geom = this.geom;
        if (geom != null) {
            for (Geom p : geom) {
                point.add(Point.fromLngLat(p.getLon().doubleValue(), p.getLat().doubleValue()));
            }
        }
        return point;
    }
}
