// Stands in for osmbonuspack's RoadManager (not served by any registry): the one member the older screen
// (md.point.map) calls.
package org.osmdroid.bonuspack.routing;

import android.content.Context;
import android.graphics.Paint;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class RoadManager {

    /** A line through the road's points, drawn with the given paint. */
    public static PathOverlay buildRoadOverlay(Road road, Paint paint, Context context) {
        PathOverlay overlay = new PathOverlay(paint.getColor(), context);
        overlay.setPaint(paint);
        for (GeoPoint point : road.mRouteHigh) {
            overlay.addPoint(point);
        }
        return overlay;
    }
}
