// Stand-in for the Mapbox Navigation SDK's ProgressChangeListener: gets each location with the progress
// along the route.
package com.mapbox.services.android.navigation.v5.routeprogress;

import android.location.Location;

public interface ProgressChangeListener {

    void onProgressChange(Location location, RouteProgress routeProgress);
}
