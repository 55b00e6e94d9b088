// Stand-in for the Mapbox Navigation SDK's NavigationEventListener: told when navigation starts and stops.
package com.mapbox.services.android.navigation.v5.navigation;

public interface NavigationEventListener {

    void onRunning(boolean running);
}
