package md.point.map.listener;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface OnMapClickReady {

    /**
     * Passes a map position with the tapped point as JSON. forceSelect is a flag that the receiver
     * acts on.
     */
    void onMapClickReady(LatLng latLng, String data, boolean forceSelect);

}
