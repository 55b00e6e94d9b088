package com.dalmelin.map.md.network.query;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;

import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;

/**
 * Public transport routes: all routes of a city, the place and routes near a point, and the
 * routes that join a point and the user's location. Each answer goes to the listener set for it.
 */
public class QueryRoutes {

    private final APIMap api = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
    private OnCallbackRoutesResult routesListener;
    private OnCallbackNearResult nearListener;
    private OnCallbackNearLocationArray nearLocationListener;

    public QueryRoutes() {
    }

    public QueryRoutes(OnCallbackNearResult nearListener) {
        this.nearListener = nearListener;
    }

    public void setOnRoutesListener(OnCallbackRoutesResult listener) {
        this.routesListener = listener;
    }

    public void setOnNearListener(OnCallbackNearResult listener) {
        this.nearListener = listener;
    }

    public void setOnNearLocationListener(OnCallbackNearLocationArray listener) {
        this.nearLocationListener = listener;
    }

    /**
     * All routes and cities for the city with that id.
     */
    public void getRoute(String cityId) {
        api.getRoute(cityId).enqueue(new Answer<>(routesListener::onSuccess, routesListener::onFailure));
    }

    /**
     * The place (building, street or city) and the routes near lat, lon. A failure also hands back
     * the point asked about.
     */
    public void getNear(double lat, double lon) {
        OnCallbackNearResult listener = nearListener;
        LatLng coord = new LatLng(lat, lon);
        api.getRoutePoint(String.valueOf(lat), String.valueOf(lon))
                .enqueue(new Answer<>(listener::onSuccess, t -> listener.onFailure(t, coord)));
    }

    /**
     * The routes that pass both near point and near myLocation, each given as "lat,lon".
     */
    public void getNearMyLocation(String point, String myLocation) {
        api.getRoutePointWithMyLocation(point, myLocation)
                .enqueue(new Answer<>(nearLocationListener::onSuccess, nearLocationListener::onFailure));
    }

    public interface OnCallbackNearResult {
        void onSuccess(JsonObject body, int code);

        void onFailure(Throwable t, LatLng coord);
    }

    public interface OnCallbackRoutesResult {
        void onSuccess(JsonObject body, int code);

        void onFailure(Throwable t);
    }

    public interface OnCallbackNearLocationArray {
        void onSuccess(JsonArray body, int code);

        void onFailure(Throwable t);
    }
}
