/*
 * Holds a search or routes response. Gson fills the route groups, a building, a street, a city and
 * a cities list, while points, lat and lon have no annotations and are set by the app.
 * convertToPoint turns the most specific place present into a Points object for the map, checking
 * building first, then street, then city. It copies phones and web site from the separately set
 * points field when that field is present.
 */
package md.point.map.model.routes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import md.point.map.model.category.Building;
import md.point.map.model.category.Points;
import md.point.map.model.category.Street;

public class RequestRoutes {
    private Points points;
    private Double lat;
    private Double lon;

    @SerializedName("routes")
    @Expose
    private List<RoutesMap> routes = new ArrayList<>();
    @SerializedName("building")
    @Expose
    private Building building;
    @SerializedName("street")
    @Expose
    private Street street;
    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("cities")
    @Expose
    private List<City> cities = new ArrayList<>();


    /**
     * A building is chosen even when a street or city is also set. Its brand is the street name, a
     * space and the number, so "Main" and "5" give "Main 5", and its address text comes from
     * getLocation. A street uses the city name as address text, or "" when there is no city. A
     * city alone uses its isIn text as brand and its name as address. Returns null when none of
     * the three is set.
     */
    public Points convertToPoint() {
        if (building != null) {
            Points points = new Points();
            points.setPoint(building.getCentroid());
            points.setBrand(building.getStreetName().concat(" ").concat(building.getNumber()));
            points.setAddressText(building.getLocation());
            // Phones and web site come from the app-set points field, not from the response, and
            // are null when that field was never set.
            points.setPhones(this.points != null ? this.points.getPhones() : null);
            points.setWebSite(this.points != null ? this.points.getWebSite() : null);
            return points;
        } else if (street != null) {
            Points points = new Points();
            points.setPoint(street.getCentroid());
            points.setBrand(street.getName());
            if (city != null) {
                points.setAddressText(city.getNName());
            } else points.setAddressText("");
            points.setPhones(this.points != null ? this.points.getPhones() : null);
            points.setWebSite(this.points != null ? this.points.getWebSite() : null);
            return points;
        } else if (city != null) {
            Points points = new Points();
            points.setPoint(city.getCentroid());
            points.setBrand(city.getIsIn());
            points.setAddressText(city.getNName());
            points.setPhones(this.points != null ? this.points.getPhones() : null);
            points.setWebSite(this.points != null ? this.points.getWebSite() : null);
            return points;
        } else return null;


    }

    public Points getPoints() {
        return points;
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public List<RoutesMap> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesMap> routes) {
        // A null argument is replaced by an empty list, so after this setter getRoutes returns a
        // list.
        if (routes != null)
            this.routes = routes;
        else
            this.routes = new ArrayList<>();
    }


    /**
     * Returns a new empty list when cities is null, for example after setCities(null), so anything
     * added to that returned list is not kept.
     */
    public List<City> getCities() {
        if (cities != null)
            return cities;
        else return new ArrayList<>();
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
