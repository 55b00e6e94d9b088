// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: the camera changes the project asks for.
package com.mapbox.mapboxsdk.camera;

import android.graphics.Point;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    @NonNull
    public static CameraUpdate newCameraPosition(@NonNull CameraPosition cameraPosition) {
        return map -> cameraPosition;
    }

    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, double zoom) {
        return map -> new CameraPosition.Builder().target(latLng).zoom(zoom).build();
    }

    /**
     * Changes the zoom by amount and keeps the place under the screen point where it is.
     */
    @NonNull
    public static CameraUpdate zoomBy(double amount, @NonNull Point point) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            Projection projection = map.getProjection();
            PointF centre = projection.toScreenLocation(current.target);
            // The new centre lies on the line from the old centre to the point, at the share of
            // the distance that the scale change leaves uncovered.
            double share = 1 - Math.pow(2, -amount);
            LatLng target = projection.fromScreenLocation(new PointF(
                    (float) (centre.x + (point.x - centre.x) * share),
                    (float) (centre.y + (point.y - centre.y) * share)));
            return new CameraPosition.Builder(current).target(target).zoom(current.zoom + amount).build();
        };
    }
}
