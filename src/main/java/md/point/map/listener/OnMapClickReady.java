package md.point.map.listener;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface OnMapClickReady {

    /**
     * Passes a map position with its title. isAddRoute is a flag that the receiver acts on.
     */
    void onMapClickReady(LatLng latLng, String title, boolean isAddRoute);

}
