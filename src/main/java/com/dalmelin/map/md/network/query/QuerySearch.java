package com.dalmelin.map.md.network.query;

import com.google.gson.JsonObject;

import java.util.Map;

import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;

/**
 * The global search: streets, objects and cities matching a text, then the location of a chosen
 * one.
 */
public class QuerySearch {

    private final APIMap api = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
    private final OnCallbackResult listener;
    private OnCallbackLocation locationListener;

    public QuerySearch(OnCallbackResult listener) {
        this.listener = listener;
    }

    public void registerOnPointListener(OnCallbackLocation locationListener) {
        this.locationListener = locationListener;
    }

    public void sendRequest(String query) {
        api.getStreet(query).enqueue(new Answer<>((body, code) -> listener.onSuccess(body), listener::onFailure));
    }

    /**
     * type is "city", "get_object" or "get_street"; params are sent as the query.
     */
    public void getLocationRequest(String type, Map<String, String> params) {
        OnCallbackLocation listener = locationListener;
        api.getPointStreet(type, params).enqueue(new Answer<>((body, code) -> listener.onSuccess(body), listener::onFailure));
    }

    public interface OnCallbackResult {
        void onSuccess(JsonObject respond);

        void onFailure(Throwable t);
    }

    public interface OnCallbackLocation {
        void onSuccess(JsonObject respond);

        void onFailure(Throwable t);
    }
}
