package md.point.map.listener;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;

import java.lang.ref.WeakReference;

/**
 * Holds the context through a WeakReference so a pending location request does not keep an
 * activity alive.
 */
public class LocationListeningCallback implements LocationEngineCallback<LocationEngineResult> {

    private final WeakReference<Context> activityWeakReference;

    /**
     * The constructor is package-private, so only classes in md.point.map.listener can create this
     * callback.
     */
    LocationListeningCallback(Context context) {
        this.activityWeakReference = new WeakReference<Context>(context);
    }

    /**
     * The LocationEngineCallback interface's method which fires when the device's location has changed.
     *
     * @param result the LocationEngineResult object which has the last known location within it.
     */
    @Override
    public void onSuccess(LocationEngineResult result) {
        result.getLastLocation();
    }

    /**
     * The LocationEngineCallback interface's method which fires when the device's location can not be captured
     *
     * @param exception the exception message
     */
    @Override
    public void onFailure(Exception exception) {
       }
}
