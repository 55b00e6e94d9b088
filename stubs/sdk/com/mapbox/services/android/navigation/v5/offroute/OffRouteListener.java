// Stand-in for the Mapbox Navigation SDK's OffRouteListener (the stand-in does not detect leaving the
// route).
package com.mapbox.services.android.navigation.v5.offroute;

import android.location.Location;

public interface OffRouteListener {

    void userOffRoute(Location location);
}
