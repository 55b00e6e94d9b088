/*
 * Read-only JSON model of one company branch: its brand, address text, coordinate, phones and
 * website. UniversalPoint reads it when it expands a company search hit into map points.
 */
package md.point.map.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.point.map.model.category.PointAdsess;

public class PointCompany implements Serializable {

    @Expose
    @SerializedName("address_text")
    private String addressText = "";
    @Expose
    @SerializedName("brand")
    private String brand = "";
    /**
     * Has no default, so it stays null when the JSON lacks "point"; UniversalPoint then uses a
     * fixed fallback coordinate for the branch.
     */
    @Expose
    @SerializedName("point")
    private PointAdsess pointAdsess;
    @Expose
    @SerializedName("phones")
    private List<String> phones = new ArrayList<>();
    @Expose
    @SerializedName("website")
    private String webSite = "";

    public PointAdsess getPointAdsess() {
        return pointAdsess;
    }

    public String getAddressText() {
        return addressText;
    }

    public String getBrand() {
        return brand;
    }

    public List<String> getPhones() {
        return phones;
    }

    public String getWebSite() {
        return webSite;
    }
}
