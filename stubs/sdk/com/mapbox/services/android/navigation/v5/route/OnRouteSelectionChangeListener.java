// Stand-in for the Mapbox Navigation SDK's OnRouteSelectionChangeListener: told which route a map tap
// made the primary one.
package com.mapbox.services.android.navigation.v5.route;

import androidx.annotation.NonNull;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public interface OnRouteSelectionChangeListener {

    void onNewPrimaryRouteSelected(@NonNull DirectionsRoute directionsRoute);
}
