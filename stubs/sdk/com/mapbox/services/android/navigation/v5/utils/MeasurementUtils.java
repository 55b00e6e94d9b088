// Stand-in for the Mapbox Navigation SDK's MeasurementUtils: distances between the user and the route.
package com.mapbox.services.android.navigation.v5.utils;

import androidx.annotation.NonNull;

import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;

import java.util.List;

import static com.mapbox.core.constants.Constants.PRECISION_6;

public final class MeasurementUtils {

    private MeasurementUtils() {
    }

    /**
     * Metres from the point to the nearest point of the step's geometry (a polyline of precision 6),
     * or to the step's maneuver when the step has no geometry.
     */
    public static double userTrueDistanceFromStep(@NonNull Point usersRawLocation, @NonNull LegStep step) {
        if (step.geometry() == null || step.geometry().isEmpty()) {
            return TurfMeasurement.distance(usersRawLocation, step.maneuver().location(), TurfConstants.UNIT_METERS);
        }
        List<Point> line = LineString.fromPolyline(step.geometry(), PRECISION_6).coordinates();
        if (line.size() < 2) {
            return TurfMeasurement.distance(usersRawLocation, line.get(0), TurfConstants.UNIT_METERS);
        }
        Feature nearest = TurfMisc.nearestPointOnLine(usersRawLocation, line, TurfConstants.UNIT_METERS);
        return TurfMeasurement.distance(usersRawLocation, (Point) nearest.geometry(), TurfConstants.UNIT_METERS);
    }
}
