package com.dalmelin.map.md.network.query;

import com.google.gson.JsonObject;

import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;

/**
 * Car routes between two points as the routing server's JSON: routes with polyline6 geometry and
 * steps, alternatives included.
 */
public class QueryDrive {

    private final APIMap api = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
    private final OnCallbackDriveResult listener;

    public QueryDrive(OnCallbackDriveResult listener) {
        this.listener = listener;
    }

    /**
     * profile is the routing profile ("driving"), coordinates "lonA,latA;lonB,latB".
     */
    public void getDrive(String profile, String coordinates) {
        api.getDriving(profile, coordinates).enqueue(new Answer<>(listener::onSuccess, listener::onFailure));
    }

    public interface OnCallbackDriveResult {
        void onSuccess(JsonObject body, int code);

        void onFailure(Throwable t);
    }
}
