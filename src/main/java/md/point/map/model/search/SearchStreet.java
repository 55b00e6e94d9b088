/*
 * Groups one search response into three SearchList lists, read from the JSON keys streets,
 * companies and cities.
 */
package md.point.map.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import md.point.map.model.SearchList;

public class SearchStreet {

    @Expose
    @SerializedName("streets")
    private List<SearchList> streets = new ArrayList<>();
    @Expose
    @SerializedName("companies")
    private List<SearchList> company = new ArrayList<>();
    @Expose
    @SerializedName("cities")
    private List<SearchList> city = new ArrayList<>();


    /**
     * Each getter returns a fresh empty list when its field is null, so callers can iterate
     * without a null check. That list is not stored in the field, so anything added to it is lost.
     */
    public List<SearchList> getStreets() {
        if (streets == null) return new ArrayList<>();
        return streets;
    }

    public void setStreets(List<SearchList> streets) {
        this.streets = streets;
    }

    public List<SearchList> getCompany() {
        if (company == null) return new ArrayList<>();
        return company;
    }

    public void setCompany(List<SearchList> company) {
        this.company = company;
    }

    public List<SearchList> getCity() {
        if (city == null) return new ArrayList<>();
        return city;
    }

    public void setCity(List<SearchList> city) {
        this.city = city;
    }
}
