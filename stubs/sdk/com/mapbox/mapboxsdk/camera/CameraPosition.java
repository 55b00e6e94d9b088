// Stand-in for the Mapbox Maps SDK's CameraPosition: the map's centre, zoom and bearing.
package com.mapbox.mapboxsdk.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A position made by the Builder may leave values unset (a null target, or -1 for zoom and bearing):
 * the map then keeps its current value for them.
 */
public final class CameraPosition {

    @Nullable
    public final LatLng target;
    public final double zoom;
    public final double bearing;

    private CameraPosition(@Nullable LatLng target, double zoom, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    @NonNull
    @Override
    public String toString() {
        return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing;
    }

    public static final class Builder {

        private LatLng target;
        private double zoom = -1;
        private double bearing = -1;

        public Builder() {
        }

        /**
         * Starts from the values of the given position.
         */
        public Builder(@NonNull CameraPosition previous) {
            target = previous.target;
            zoom = previous.zoom;
            bearing = previous.bearing;
        }

        @NonNull
        public Builder target(@Nullable LatLng location) {
            target = location;
            return this;
        }

        @NonNull
        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        @NonNull
        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        @NonNull
        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing);
        }
    }
}
