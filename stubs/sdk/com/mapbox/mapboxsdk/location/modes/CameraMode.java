// Stand-in for the Mapbox Maps SDK's CameraMode: whether the camera follows the user's location.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    public static final int NONE = 0;
    public static final int TRACKING_GPS = 1;

    private CameraMode() {
    }
}
