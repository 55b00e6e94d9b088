// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback: receives the map of a MapView.
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {

    void onMapReady(@NonNull MapboxMap mapboxMap);
}
