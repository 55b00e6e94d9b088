package com.dalmelin.map.md.listener;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Receives the map of a MapMdView once its style has loaded.
 */
public interface OnMapMdReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
