/*
 * Retrofit interface declaring the map server's GET endpoints, relative to the Retrofit base URL.
 * It covers the version, categories, branches, search, routes, nearby routes, a SQLite data
 * download and OSRM routing. Each method returns a Call that sends nothing until it is executed or
 * enqueued.
 */
package md.point.map.repo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

public interface APIMap {

    @GET("rest/map/version")
    Call<String> getVersion();

    @GET("ru/map/webmap/get_branches")
    Call<JsonObject> getPoint(
            @Query("parent_id") String category);

    @GET("ru/map/webmap/group/search")
    Call<JsonObject> getStreet(
            @Query("q") String street);

    /**
     * The type becomes the last path segment, and every map entry is appended as a query
     * parameter.
     */
    @GET("ru/map/webmap/{type}")
    Call<JsonObject> getPointStreet(
            @Path("type") String type,
            @QueryMap Map<String, String> street);

    @GET("ru/map/webmap/route")
    Call<JsonObject> getPointRoute(
            @Query("rid") String rid);

    @GET("ru/map/webmap/routes")
    Call<JsonObject> getRoute();

    /**
     * Uses the same path as the overload above, adding only the city_id query parameter.
     */
    @GET("ru/map/webmap/routes")
    Call<JsonObject> getRoute(
            @Query("city_id") String city_id);

    @GET("ru/map/webmap/near")
    Call<JsonObject> getRoutePoint(
            @Query("lat") String lat,
            @Query("lon") String lon
    );

    /**
     * The parameters named lat and lon are sent as the x and y query parameters, in that order.
     */
    @GET("ru/map/webmap/near_routes")
    Call<JsonArray> getRoutePointWithMyLocation(
            @Query("x") String lat,
            @Query("y") String lon
    );

    @GET("ru/map/webmap/categories")
    Call<JsonArray> getCategoryLocal();

    @Streaming
    @GET("ru/map/webmap/data.sqlite")
    Call<ResponseBody> downloadDatabase();

    /**
     * The profile and the coordinate string are inserted into the path. The fixed query asks for
     * the full route line as polyline6, alternatives and steps.
     */
    @GET("ru/map/osrm/route/v1/{profile}/{coordinate}?overview=full&geometries=polyline6&alternatives=true&steps=true")
    Call<JsonObject> getDriving(
            @Path("profile") String profile,
            @Path("coordinate") String path);
}
