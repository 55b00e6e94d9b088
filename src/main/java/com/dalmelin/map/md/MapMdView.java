package com.dalmelin.map.md;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmelin.map.md.listener.OnMapMdReadyCallback;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * The map view of the app's layouts. initMap loads the default or the satellite style and hands the
 * map over once that style has loaded.
 */
public class MapMdView extends MapView {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SATELLITE = 1;

    public static final String STYLE_DEFAULT = "mapbox://styles/mapbox/streets-v11";
    public static final String STYLE_SATELLITE = "mapbox://styles/mapbox/satellite-streets-v11";

    public MapMdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any type other than TYPE_SATELLITE gets the default style.
     */
    public void initMap(Context context, OnMapMdReadyCallback callback, int type) {
        String style = type == TYPE_SATELLITE ? STYLE_SATELLITE : STYLE_DEFAULT;
        getMapAsync(mapboxMap -> mapboxMap.setStyle(style, loaded -> callback.onMapReady(mapboxMap)));
    }
}
