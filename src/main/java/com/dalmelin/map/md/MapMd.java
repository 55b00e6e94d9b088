package com.dalmelin.map.md;

import android.content.Context;

import com.mapbox.mapboxsdk.Mapbox;

/**
 * Sets up the map library. It must run before a layout inflates a MapMdView.
 */
public final class MapMd {

    private MapMd() {
    }

    /**
     * Hands the key to the map library as its access token; a later call replaces it.
     */
    public static Mapbox getInstanceMap(Context context, String apiKey) {
        return Mapbox.getInstance(context, apiKey);
    }
}
