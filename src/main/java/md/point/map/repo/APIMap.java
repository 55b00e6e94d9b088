package md.point.map.repo;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import md.point.map.model.category.RequestLocalCategory;
import md.point.map.model.point.RequestCoordinate;
import md.point.map.model.routes.RequestRoutes;
import md.point.map.model.routes.RoutesMap;
import md.point.map.model.search.SearchStreet;
import md.point.map.model.search.UniversalPoint;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * Retrofit endpoints, resolved against the base URL the client is built with.
 */
public interface APIMap {

    @GET("rest/map/version")
    Call<String> getVersion();

    @GET("ru/map/webmap/get_branches")
    Call<RequestLocalCategory> getPoint(
            @Query("parent_id") String category);

    @GET("ru/map/webmap/group/search")
    Call<SearchStreet> getStreet(
            @Query("q") String street);

    /**
     * The type argument becomes a path segment, and every map entry is sent as a query parameter.
     */
    @GET("ru/map/webmap/{type}")
    Call<UniversalPoint> getPointStreet(
            @Path("type") String type,
            @QueryMap Map<String, String> street);

    @GET("ru/map/webmap/route")
    Call<RequestCoordinate> getPointRoute(
            @Query("rid") String rid);

    /**
     * Same path as the overload below, but this one sends no city_id and returns the raw JSON.
     */
    @GET("ru/map/webmap/routes")
    Call<JsonObject> getRoute();

    @GET("ru/map/webmap/routes")
    Call<RequestRoutes> getRoute(
            @Query("city_id") String city_id);

    @GET("ru/map/webmap/near")
    Call<RequestRoutes> getRoutePoint(
            @Query("lat") String lat,
            @Query("lon") String lon
    );

    /**
     * Takes lat and then lon, and sends them as x and y respectively.
     */
    @GET("ru/map/webmap/near_routes")
    Call<List<RoutesMap>> getRoutePointWithMyLocation(
            @Query("x") String lat,
            @Query("y") String lon
    );

    @GET("ru/map/webmap/categories")
    Call<List<RequestLocalCategory>> getCategoryLocal();

    @Streaming
    @GET("ru/map/webmap/data.sqlite")
    Call<ResponseBody> downloadDatabase();

    /**
     * The coordinate string is inserted into the path, and the fixed query options stay part of
     * the URL.
     */
    @GET("ru/map/osrm/route/v1/driving/{coordinate}?overview=false&alternatives=true&steps=true")
    Call<RequestCoordinate> getDriving(
            @Path("coordinate") String path);
}
