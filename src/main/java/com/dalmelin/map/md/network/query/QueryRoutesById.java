/*
 * Fetches one public transport route by its id. The JSON object and its HTTP code go to the
 * listener's onSuccess, and a failed request or an answer without a body goes to onFailure.
 */
package com.dalmelin.map.md.network.query;

import com.google.gson.JsonObject;

import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;

/**
 * One public transport route with its line.
 */
public class QueryRoutesById {

    private final APIMap api = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
    private final OnCallbackRouteGeoResult listener;

    public QueryRoutesById(OnCallbackRouteGeoResult listener) {
        this.listener = listener;
    }

    public void getRoute(String routeId) {
        // enqueue returns at once, and the listener hears the answer later.
        api.getPointRoute(routeId).enqueue(new Answer<>(listener::onSuccess, listener::onFailure));
    }

    public interface OnCallbackRouteGeoResult {
        void onSuccess(JsonObject body, int code);

        void onFailure(Throwable t);
    }
}
