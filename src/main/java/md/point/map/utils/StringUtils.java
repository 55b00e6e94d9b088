package md.point.map.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Settings, the server client and the texts of distances and times.
 */
public class StringUtils {

    /**
     * When set, this system property replaces every base URL given to retofitApiDalmelin, for
     * example to point the app at a local server.
     */
    public static final String SERVER_PROPERTY = "md.point.map.server";

    /**
     * Kilometres with at most one decimal, e.g. 1.25 gives "1.2" and 12.0 gives "12".
     */
    public static final DecimalFormat formatDistance = new DecimalFormat("0.#");

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getSharePrefBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    public static String getSharePref(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void saveSharePreference(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveSharePreferenceBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A client for baseUrl, or for the server property when it is set. Plain text answers (the
     * database version) are read as strings, everything else as JSON. Callbacks run on the main
     * thread, as Retrofit does on a device.
     */
    public static Retrofit retofitApiDalmelin(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }

    /**
     * The drawable of that name, or null when the app has none (e.g. an unknown maneuver).
     */
    public static Drawable getImage(Context context, String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /**
     * The number part of a duration in seconds; callers add the unit (hours, minutes, seconds) by
     * the same split: 3725 gives "01:02", 125 gives "02", 30 gives "30".
     */
    public static String convertTime(double seconds) {
        int hours = (int) (seconds / 3600);
        int minutes = (int) (seconds % 3600 / 60);
        if (hours >= 1) {
            return String.format("%02d:%02d", hours, minutes);
        } else if (minutes >= 1) {
            return String.format("%02d", minutes);
        }
        return String.format("%02d", (int) seconds);
    }

    public static String convertDistance(float meters) {
        return convertDistance((double) meters);
    }

    /**
     * The number part of a distance in metres; callers add km above 1000 m, else m: 1500 gives
     * "1.5", 1000 gives "1000".
     */
    public static String convertDistance(double meters) {
        if (meters > 1000) {
            return formatDistance.format(meters / 1000d);
        }
        return String.valueOf(Math.round(meters));
    }
}
