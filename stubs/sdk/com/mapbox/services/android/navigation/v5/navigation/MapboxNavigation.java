// Stand-in for the Mapbox Navigation SDK's MapboxNavigation: while navigating it listens to the
// device's GPS location updates and hands each one, with the progress along the route, to the progress
// listeners.
package com.mapbox.services.android.navigation.v5.navigation;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.android.navigation.v5.milestone.MilestoneEventListener;
import com.mapbox.services.android.navigation.v5.navigation.notification.NavigationNotification;
import com.mapbox.services.android.navigation.v5.offroute.OffRouteListener;
import com.mapbox.services.android.navigation.v5.routeprogress.ProgressChangeListener;
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The access token is not needed. Milestone and off-route listeners are kept but never called: the
 * stand-in detects neither.
 */
public class MapboxNavigation {

    private static final long UPDATE_INTERVAL_MS = 1000;

    private final Context context;
    private final MapboxNavigationOptions options;
    private final List<NavigationEventListener> navigationEventListeners = new CopyOnWriteArrayList<>();
    private final List<ProgressChangeListener> progressChangeListeners = new CopyOnWriteArrayList<>();
    private final List<MilestoneEventListener> milestoneEventListeners = new CopyOnWriteArrayList<>();
    private final List<OffRouteListener> offRouteListeners = new CopyOnWriteArrayList<>();
    private final LocationListener locationListener = this::onLocationChanged;
    private DirectionsRoute route;
    private boolean running;

    public MapboxNavigation(@NonNull Context context, @NonNull String accessToken, @NonNull MapboxNavigationOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void addNavigationEventListener(@NonNull NavigationEventListener listener) {
        navigationEventListeners.add(listener);
    }

    public void addProgressChangeListener(@NonNull ProgressChangeListener listener) {
        progressChangeListeners.add(listener);
    }

    public void addMilestoneEventListener(@NonNull MilestoneEventListener listener) {
        milestoneEventListeners.add(listener);
    }

    public void addOffRouteListener(@NonNull OffRouteListener listener) {
        offRouteListeners.add(listener);
    }

    /**
     * Asks for GPS updates on the main looper and posts the options' notification. A second call
     * only replaces the route.
     */
    @SuppressLint("MissingPermission")
    public void startNavigation(@NonNull DirectionsRoute directionsRoute) {
        route = directionsRoute;
        if (running) return;
        running = true;
        // Locations come straight from the platform GPS provider about once a second, with no
        // distance filter; the real class takes them from a Mapbox LocationEngine.
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0,
                locationListener, Looper.getMainLooper());
        NavigationNotification notification = options.navigationNotification();
        if (notification != null) {
            // This is posted as an ordinary notification; the real class shows it from a
            // foreground navigation service.
            notificationManager().notify(notification.getNotificationId(), notification.getNotification());
        }
        for (NavigationEventListener listener : navigationEventListeners) listener.onRunning(true);
    }

    public void stopNavigation() {
        if (!running) return;
        running = false;
        locationManager().removeUpdates(locationListener);
        NavigationNotification notification = options.navigationNotification();
        if (notification != null) {
            notificationManager().cancel(notification.getNotificationId());
            notification.onNavigationStopped(context);
        }
        for (NavigationEventListener listener : navigationEventListeners) listener.onRunning(false);
    }

    public void onDestroy() {
        stopNavigation();
        navigationEventListeners.clear();
        progressChangeListeners.clear();
        milestoneEventListeners.clear();
        offRouteListeners.clear();
    }

    private void onLocationChanged(Location location) {
        if (!running) return;
        // Progress here holds only the route and the distance travelled; the real progress also
        // tracks legs, steps and the remaining distance and duration.
        RouteProgress progress = new RouteProgress(route, location);
        for (ProgressChangeListener listener : progressChangeListeners) {
            listener.onProgressChange(location, progress);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
