// Stand-in for the Mapbox Navigation SDK's NavigationNotification: the notification that navigation
// shows while it runs.
package com.mapbox.services.android.navigation.v5.navigation.notification;

import android.app.Notification;
import android.content.Context;

/**
 * MapboxNavigation posts getNotification() under getNotificationId() when navigation starts, cancels
 * it when navigation stops and then calls onNavigationStopped.
 */
public interface NavigationNotification {

    Notification getNotification();

    int getNotificationId();

    void onNavigationStopped(Context context);
}
