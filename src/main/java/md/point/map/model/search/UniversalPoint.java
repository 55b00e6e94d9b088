/*
 * Models one search hit whose type string decides which of its fields are used. getPoints flattens
 * the hit into Points entries. City and building hits use the centroid coordinate and yield at
 * most one entry. Company hits yield one entry for each nested PointCompany. Any other type, a
 * missing centroid or an empty company list gives an empty list.
 */
package md.point.map.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.point.map.model.category.PointAdsess;
import md.point.map.model.category.Points;

public class UniversalPoint implements Serializable {

    @Expose
    @SerializedName("type")
    private String type = "";
    /**
     * Read from the JSON key "point" but used only through its getter and setter; getPoints takes
     * the centroid instead.
     */
    @Expose
    @SerializedName("point")
    private PointAdsess objectCoordinate;
    @Expose
    @SerializedName("centroid")
    private PointAdsess cityCoordinate;
    @Expose
    @SerializedName("street_name")
    private String streetName = "";
    @Expose
    @SerializedName("location")
    private String location = "";
    @Expose
    @SerializedName("is_in")
    private String isIn = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("number")
    private String number = "";
    @Expose
    @SerializedName("points")
    private List<PointCompany> points = new ArrayList<>();
    @Expose
    @SerializedName("phones")
    private List<String> phones = new ArrayList<>();
    @Expose
    @SerializedName("website")
    private String webSite = "";
    @Expose
    @SerializedName("message")
    private String message = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PointAdsess getObjectCoordinate() {
        return objectCoordinate;
    }

    public void setObjectCoordinate(PointAdsess objectCoordinate) {
        this.objectCoordinate = objectCoordinate;
    }

    public PointAdsess getCityCoordinate() {
        return cityCoordinate;
    }

    public void setCityCoordinate(PointAdsess cityCoordinate) {
        this.cityCoordinate = cityCoordinate;
    }

    /**
     * Builds a new list on every call. The type match is an exact, case-sensitive string
     * comparison. Copying lat and lon into a fresh PointAdsess means the returned entry does not
     * share the coordinate object with this instance.
     */
    public List<Points> getPoints() {
        List<Points> point = new ArrayList<>();
        if (type.equals("city") && cityCoordinate != null) {
            Points p = new Points();
            PointAdsess pointAdsess = new PointAdsess();
            pointAdsess.setLat(cityCoordinate.getLat());
            pointAdsess.setLon(cityCoordinate.getLon());
            p.setPoint(pointAdsess);
            // The brand prefix depends on whether is_in is exactly "Moldova": "or. " when it is
            // and "s. " otherwise. For example, name A with is_in Moldova gives "or. A", and with
            // any other is_in it gives "s. A".
            if (isIn.equals("Moldova")) {
                p.setBrand("or. ".concat(name));
            } else {
                p.setBrand("s. ".concat(name));
            }
            p.setAddressText(isIn);
            p.setPhones(phones);
            p.setWebSite(webSite);
            point.add(p);
        } else if (type.equals("building") && cityCoordinate != null) {
            Points p = new Points();
            PointAdsess pointAdsess = new PointAdsess();
            pointAdsess.setLat(cityCoordinate.getLat());
            pointAdsess.setLon(cityCoordinate.getLon());
            p.setPoint(pointAdsess);
            // The brand joins the street and the number with one space, so street_name Main and
            // number 12 give "Main 12". The address text comes from location, not from is_in.
            p.setBrand(streetName.concat(" ").concat(number));
            p.setAddressText(location);
            p.setPhones(phones);
            p.setWebSite(webSite);
            point.add(p);
        } else if (type.equals("company") && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                PointCompany pointCompany = points.get(i);
                Points p = new Points();
                PointAdsess pointAdsess = new PointAdsess();
                // A branch without a point gets the fixed coordinate below instead of being
                // skipped, so each element of points yields exactly one entry.
                if (pointCompany.getPointAdsess() == null) {
                    pointAdsess.setLat(47.00367);
                    pointAdsess.setLon(28.907089);
                } else {
                    pointAdsess.setLat(pointCompany.getPointAdsess().getLat());
                    pointAdsess.setLon(pointCompany.getPointAdsess().getLon());
                }
                p.setPoint(pointAdsess);
                p.setPhones(pointCompany.getPhones());
                p.setWebSite(pointCompany.getWebSite());
                p.setBrand(pointCompany.getBrand());
                p.setAddressText(pointCompany.getAddressText());
                point.add(p);
            }
        }
        return point;
    }

}
