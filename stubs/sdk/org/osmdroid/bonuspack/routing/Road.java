// Stands in for osmbonuspack's Road (not served by any registry), as the older screen (md.point.map)
// builds it: straight from the points of a stored route, with no routing service.
package org.osmdroid.bonuspack.routing;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

/** A road through the given points, in order. */
public class Road {

    public final ArrayList<GeoPoint> mRouteHigh;

    public Road(ArrayList<GeoPoint> waypoints) {
        mRouteHigh = new ArrayList<GeoPoint>(waypoints);
    }
}
