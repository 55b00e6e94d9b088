// Stand-in for the Mapbox Maps SDK's CameraUpdate: a change of the camera, worked out against a map.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    @Nullable
    CameraPosition getCameraPosition(@NonNull MapboxMap mapboxMap);
}
