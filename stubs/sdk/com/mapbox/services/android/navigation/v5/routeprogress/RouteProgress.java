// Stand-in for the Mapbox Navigation SDK's RouteProgress: the route and how far along its geometry a
// location lies.
package com.mapbox.services.android.navigation.v5.routeprogress;

import android.location.Location;

import androidx.annotation.NonNull;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;

import java.util.List;

import static com.mapbox.core.constants.Constants.PRECISION_6;

public class RouteProgress {

    private final DirectionsRoute directionsRoute;
    private final double distanceTraveled;

    /**
     * The route geometry is read as a polyline of precision 6.
     */
    public RouteProgress(@NonNull DirectionsRoute directionsRoute, @NonNull Location location) {
        this.directionsRoute = directionsRoute;
        List<Point> line = directionsRoute.geometry() == null ? null
                : LineString.fromPolyline(directionsRoute.geometry(), PRECISION_6).coordinates();
        if (line == null || line.size() < 2) {
            distanceTraveled = 0;
            return;
        }
        Feature nearest = TurfMisc.nearestPointOnLine(
                Point.fromLngLat(location.getLongitude(), location.getLatitude()), line, TurfConstants.UNIT_METERS);
        int index = nearest.getNumberProperty("index").intValue();
        distanceTraveled = TurfMeasurement.length(line.subList(0, index + 1), TurfConstants.UNIT_METERS)
                + TurfMeasurement.distance(line.get(index), (Point) nearest.geometry(), TurfConstants.UNIT_METERS);
    }

    @NonNull
    public DirectionsRoute directionsRoute() {
        return directionsRoute;
    }

    /**
     * In metres along the route's geometry, to the point of it nearest the location.
     */
    public double distanceTraveled() {
        return distanceTraveled;
    }
}
