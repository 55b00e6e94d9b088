/*
 * Gson model of a search response holding three lists: streets, companies and cities. Each list
 * starts empty and is read through getters that never return null.
 */
package md.point.map.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchStreet {

    @SerializedName("streets")
    @Expose
    private List<SearchList> streets = new ArrayList<>();

    /**
     * The JSON key "companies" maps to the field named company.
     */
    @SerializedName("companies")
    @Expose
    private List<SearchList> company = new ArrayList<>();

    @SerializedName("cities")
    @Expose
    private List<SearchList> city = new ArrayList<>();



    /**
     * Returns a new empty list when Gson or a setter left null, so callers can iterate without a
     * null check. Items added to that fresh list are not kept in the model.
     */
    public List<SearchList> getStreets() {
       return (this.streets == null)? new ArrayList<>() : this.streets;
    }

    public void setStreets(List<SearchList> streets) {
        this.streets = streets;
    }

    public List<SearchList> getCompany() {
        return (this.company == null)? new ArrayList<>(): this.company;
    }

    public void setCompany(List<SearchList> company) {
        this.company = company;
    }

    public List<SearchList> getCity() {
        return (this.city == null)? new ArrayList<>() : this.city; }

    public void setCity(List<SearchList> city) {
        this.city = city;
    }

}
