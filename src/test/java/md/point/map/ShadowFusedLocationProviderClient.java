/*
 * Replaces Google Play's fused location client with one that relays the LocationManager.
 * requestLocationUpdates registers a GPS listener on the given looper that wraps each fix in a
 * LocationResult for the callback, and posts the newest last known fix of any provider. The
 * callback-to-listener map ties the calls together: removeLocationUpdates uses it to find the
 * listener to unregister, and the posted first fix is dropped if its listener is no longer the one
 * mapped.
 */
package md.point.map;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Host side (robolectric.properties): the host has no Google Play services, so the fused location
 * client hands on the device's location as the LocationManager knows it (set with
 * ShadowLocationManager): the newest last known fix at once, then each GPS fix, on the given looper.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private static LocationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    /**
     * Returns the fix with the largest time across all providers, or null when none has one. For
     * example, a GPS fix at time 100 and a network fix at 200 give the network fix.
     */
    private static Location newest() {
        Location newest = null;
        for (String provider : manager().getAllProviders()) {
            Location last = manager().getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) newest = last;
        }
        return newest;
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // A null looper means the main looper, which is where the listener runs and the first fix
        // is posted.
        Looper to = looper != null ? looper : Looper.getMainLooper();
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, to);
        Location fix = newest();
        if (fix != null) {
            // The first fix is posted, not delivered at once, so the callback gets it on the
            // target looper after this call has returned.
            new Handler(to).post(() -> {
                // The identity check skips the fix if removeLocationUpdates ran, or the callback
                // was registered again, before the post ran.
                if (listeners.get(callback) == listener) listener.onLocationChanged(fix);
            });
        }
        // The task is already complete, so callers that wait on it go on at once.
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager().removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
