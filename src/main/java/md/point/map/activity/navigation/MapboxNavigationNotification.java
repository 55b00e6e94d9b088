/*
 * Builds the ongoing notification of a navigation session, which the navigation library asks for
 * along with its id. The constructor creates the channel on Android O and later, and a builder
 * whose close action broadcasts END_NAVIGATION_ACTION to this app's package. register hooks a
 * receiver to that action, and updateNotification posts the notification again with a step's
 * address. onNavigationStopped unregisters the receiver and removes the notification, so register
 * should come before a stop and at most once per stop.
 */
package md.point.map.activity.navigation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mapbox.services.android.navigation.v5.navigation.notification.NavigationNotification;

import md.point.map.R;
import md.point.map.model.navigation.oldversion.StepPoint;

/**
 * The notification shown while navigation runs: the next step's street, and an action that ends
 * navigation through the receiver handed to register.
 */
public class MapboxNavigationNotification implements NavigationNotification {

    private static final String CHANNEL_ID = "navigation";
    /**
     * One id is used to post, update and cancel, so each update replaces the notification already
     * shown.
     */
    private static final int NOTIFICATION_ID = 7001;
    private static final String END_NAVIGATION_ACTION = "md.point.map.END_NAVIGATION";

    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;
    private BroadcastReceiver endNavigationReceiver;
    private Context receiverContext;

    public MapboxNavigationNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // setPackage limits the broadcast to this app. The same action and request code 0 give
        // back the same PendingIntent for every instance.
        Intent end = new Intent(END_NAVIGATION_ACTION).setPackage(context.getPackageName());
        PendingIntent endNavigation = PendingIntent.getBroadcast(context, 0, end, PendingIntent.FLAG_IMMUTABLE);
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_route)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .addAction(R.drawable.ic_close, context.getString(R.string.txt_close), endNavigation);
    }

    /**
     * The receiver hears the notification's end action until navigation stops.
     */
    public void register(BroadcastReceiver receiver, Context context) {
        endNavigationReceiver = receiver;
        receiverContext = context;
        IntentFilter filter = new IntentFilter(END_NAVIGATION_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // This flag exists from Android 13 and keeps broadcasts sent by other apps away from
            // the receiver.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void updateNotification(StepPoint step) {
        // Only the text changes, because the builder keeps the icon, title, ongoing flag and
        // action. For example, a step with address "Main St" shows "Main St" under the app name.
        builder.setContentText(step.getAddress());
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public Notification getNotification() {
        return builder.build();
    }

    @Override
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    public void onNavigationStopped(Context context) {
        if (endNavigationReceiver != null) {
            // This unregisters with the context saved by register, not the context passed in.
            // Clearing the field makes a second stop skip the unregister call, which would
            // otherwise throw IllegalArgumentException.
            receiverContext.unregisterReceiver(endNavigationReceiver);
            endNavigationReceiver = null;
        }
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
