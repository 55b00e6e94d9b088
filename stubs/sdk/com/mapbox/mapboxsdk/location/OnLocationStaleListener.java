// Stand-in for the Mapbox Maps SDK's OnLocationStaleListener: told when the shown location goes stale.
package com.mapbox.mapboxsdk.location;

public interface OnLocationStaleListener {

    void onStaleStateChange(boolean isStale);
}
