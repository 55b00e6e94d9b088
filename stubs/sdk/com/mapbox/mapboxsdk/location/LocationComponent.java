// Stand-in for the Mapbox Maps SDK's LocationComponent: holds its activation, modes and listeners and
// reports the device's last known location from android.location.LocationManager.
package com.mapbox.mapboxsdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores the activation, flags, modes and listeners. Stale listeners are never called here,
 * unlike in the Mapbox component. A tracking camera mode moves the camera once to the last known
 * location, where the Mapbox component follows each update. The location is read from the
 * LocationManager providers rather than from a location engine.
 */
public final class LocationComponent {

    private final MapboxMap mapboxMap;
    private final List<OnLocationStaleListener> staleListeners = new ArrayList<>();
    private LocationComponentActivationOptions activationOptions;
    private boolean enabled;
    private int renderMode = RenderMode.NORMAL;
    private int cameraMode = CameraMode.NONE;

    public LocationComponent(@NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(@NonNull LocationComponentActivationOptions options) {
        activationOptions = options;
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /**
     * A tracking mode moves the camera to the last known location, when there is one.
     */
    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        Location location = getLastKnownLocation();
        if (cameraMode == CameraMode.TRACKING_GPS && location != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude()))
                    .build());
        }
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void addOnLocationStaleListener(@NonNull OnLocationStaleListener listener) {
        staleListeners.add(listener);
    }

    /**
     * The newest of the providers' last known locations; null before activation or without a fix.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public Location getLastKnownLocation() {
        if (activationOptions == null) return null;
        Context context = activationOptions.context();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }
}
