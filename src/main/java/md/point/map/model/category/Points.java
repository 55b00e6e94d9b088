/*
 * Gson model of a map point: category id and titles, coordinates, phones, website, address, brand
 * and type. It also has helpers that build display text and distances. The website, address, brand
 * and phone getters turn JSON nulls into "" or an empty list. getAddress and getContact build
 * display values from those getters. setDistance caches kilometres from a start position, while
 * calculateDistance(Points) returns whole metres between two points. Both distance methods need
 * point to be set, and getPointForAuto changes this object in place.
 */
package md.point.map.model.category;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.point.map.model.routes.Titles;

public class Points implements Serializable {

    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("srl")
    @Expose
    private String srl;
    @SerializedName("category_titles")
    @Expose
    private Titles categoryTitles;
    @SerializedName("point")
    @Expose
    private PointAdsess point;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("phones")
    @Expose
    private List<String> phones = new ArrayList<>();
    /**
     * Gson keeps these "" defaults only when the key is absent, and a JSON null replaces them.
     * That is why getWebSite, getAddressText and getBrand fall back to "".
     */
    @SerializedName("website")
    @Expose
    private String webSite = "";
    @SerializedName("address_text")
    @Expose
    private String addressText = "";
    @SerializedName("brand")
    @Expose
    private String brand = "";
    /**
     * Unlike the fields above, getType has no fallback, so a JSON null comes back as null.
     */
    @SerializedName("type")
    @Expose
    private String type = "";

    /**
     * In kilometres; stays 0 until setDistance is called.
     */
    private float distance = (float) 0.0;

    private String idMarker = "12";

    public String getIdMarker() {
        return idMarker;
    }

    public void setIdMarker(String idMarker) {
        this.idMarker = idMarker;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getDistance() {
        return distance;
    }

    public String getWebSite() {
        return (webSite != null)? webSite : "";
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    /**
     * Throws a NullPointerException if point was never set.
     */
    public void setDistance(double startLat, double startLon) {
       distance = calculateDistance(startLat,startLon,this.point.getLat(),this.point.getLon());
    }

    public Titles getCategoryTitles() {
        return categoryTitles;
    }

    public void setCategoryTitles(Titles categoryTitles) {
        this.categoryTitles = categoryTitles;
    }

    public PointAdsess getPoint() {
        return point;
    }

    public void setPoint(PointAdsess point) {
        this.point = point;
    }


    public List<String> getPhones() {
        return  (phones != null)? phones : new ArrayList<>();
    }

    /**
     * Copies the phones and then appends the website when it is non-empty, so ["123"] with "site"
     * gives ["123", "site"]. The returned list can be changed without affecting phones.
     */
    public List<String> getContact(){
        List<String> contact = new ArrayList<>(getPhones());
        if(webSite != null && !webSite.isEmpty()){
            contact.add(webSite);
        }
        return contact;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public String getAddressText() {
        return (addressText == null) ? "" : addressText;
    }

    /**
     * Reads the argument, not this. Brand "Cafe" with address "Main 1" gives "Cafe, Main 1"; an
     * empty brand gives "Main 1". When both are empty, the last branch returns ", ".
     */
    public String getAddress(Points point){
        if(point != null){
            if(!point.getBrand().equals("") && !point.getAddressText().equals("")){
                return point.getBrand().concat(", ").concat(point.getAddressText());
            }else if(point.getBrand().equals("") && !point.getAddressText().equals("")){
                return point.getAddressText();
            }else if(!point.getBrand().equals("") && point.getAddressText().equals("")) {
                return point.getBrand();
            }else{
                return point.getBrand().concat(", ").concat(point.getAddressText());
            }
        }

        return "";
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }


    public String getSrl() {
        return srl;
    }

    public void setSrl(String srl) {
        this.srl = srl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getBrand() {
        return (brand == null) ? "" : brand;
    }

    /**
     * When the brand is empty and an address exists, moves the address into brand and clears the
     * address. For example, brand "" with address "Main 1" becomes brand "Main 1" with address "".
     * Returns the same object, not a copy.
     */
    public Points getPointForAuto(){
        if(getBrand().equals("") && !getAddressText().isEmpty()){
            brand = addressText;
            addressText = "";
        }
        return this;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    private float calculateDistance(double startLat, double startLon, double endLat, double endLon){
        Location origin = new Location("point A");
        Location dest = new Location("point B");
        origin.setLatitude(startLat);
        origin.setLongitude(startLon);
        dest.setLatitude(endLat);
        dest.setLongitude(endLon);
        // distanceTo returns metres, and multiplying by 0.001 gives kilometres, so 1500 m becomes
        // 1.5.
        return  (float) (origin.distanceTo(dest)*0.001);
    }

    public int calculateDistance(Points pointTo){
        Location origin = new Location("point A");
        Location dest = new Location("point B");
        origin.setLatitude(this.point.getLat());
        origin.setLongitude(this.point.getLon());
        dest.setLatitude(pointTo.getPoint().getLat());
        dest.setLongitude(pointTo.getPoint().getLon());
        // The cast truncates, so 1500.7 m returns 1500; both this and pointTo must have a point.
        return  (int) origin.distanceTo(dest);
    }
}
