package md.point.map.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import md.point.map.R;

/**
 * The app's alert dialogs.
 */
public class DialogFactory {

    /**
     * Location is off: offers the system location settings.
     */
    public static void enableLoc(Activity activity, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.txt_enable_location)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.title_setting, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Navigation starts from or leads to the device: one end of the route must be my location.
     */
    public static void showAlertDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.txt_navigation_my_location)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
