/*
 * Holds the English, Romanian and Russian texts of a title and a URL, each read by Gson from the
 * key named in its annotation.
 */
package md.point.map.model.routes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Titles implements Serializable{
    @SerializedName("en")
    @Expose
    private String en;
    @SerializedName("ro")
    @Expose
    private String ro;
    @SerializedName("ru")
    @Expose
    private String ru;

    @SerializedName("url")
    @Expose
    private String url;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getRo() {
        return ro;
    }
    /**
     * Returns ro for exactly "ro", ru for exactly "ru", and en for any other code, so "RO" falls
     * back to en. A null language throws NullPointerException, because equals is called on it.
     */
    public String getLanguage(String language){
        if(language.equals("ro")){
            return ro;

        }else if(language.equals("ru")){
            return ru;
        }
       return en;
    }

    public void setRo(String ro) {
        this.ro = ro;
    }
}
