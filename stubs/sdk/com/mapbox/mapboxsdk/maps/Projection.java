// Stand-in for the Mapbox Maps SDK's Projection: Web Mercator between LatLng and screen pixels, from
// the map's camera and its view's size.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * At zoom z the world is 512 × 2^z density-independent pixels wide. The camera target sits at the
 * centre of the view, and the bearing turns the map so that it points up.
 */
public class Projection {

    static final double TILE_SIZE = 512;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapboxMap mapboxMap;
    private final MapView mapView;

    Projection(MapboxMap mapboxMap, MapView mapView) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
    }

    @NonNull
    public PointF toScreenLocation(@NonNull LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = scale(camera.zoom);
        double dx = (mercatorX(location.getLongitude()) - mercatorX(camera.target.getLongitude())) * scale;
        double dy = (mercatorY(location.getLatitude()) - mercatorY(camera.target.getLatitude())) * scale;
        double angle = Math.toRadians(-camera.bearing);
        return new PointF(
                (float) (mapView.getWidth() / 2.0 + dx * Math.cos(angle) - dy * Math.sin(angle)),
                (float) (mapView.getHeight() / 2.0 + dx * Math.sin(angle) + dy * Math.cos(angle)));
    }

    @NonNull
    public LatLng fromScreenLocation(@NonNull PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double scale = scale(camera.zoom);
        double sx = point.x - mapView.getWidth() / 2.0;
        double sy = point.y - mapView.getHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double x = mercatorX(camera.target.getLongitude()) + (sx * Math.cos(angle) - sy * Math.sin(angle)) / scale;
        double y = mercatorY(camera.target.getLatitude()) + (sx * Math.sin(angle) + sy * Math.cos(angle)) / scale;
        return new LatLng(latitude(y), longitude(x));
    }

    /**
     * Screen pixels per world width at the given zoom.
     */
    double scale(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom) * mapView.getResources().getDisplayMetrics().density;
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
