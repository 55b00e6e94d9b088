package md.point.map.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.activity.MainActivity;
import md.point.map.db.helper.Database;

/**
 * Starts MainActivity as the splash screen leaves it (shipped database in place), with the device
 * at a given position, touches its map, and reads what the screen shows.
 */
public final class MainScreen {

    private MainScreen() {
    }

    static MainActivity start(boolean locationPermission, double lat, double lon) throws Exception {
        return launch(locationPermission, lat, lon).get();
    }

    /** As start, with the activity's controller, to take it through its lifecycle. */
    static ActivityController<MainActivity> launch(boolean locationPermission, double lat, double lon) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new Database(app).createDataBase();
        if (locationPermission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        Location location = fix(lat, lon);
        // The application's and the activity's LocationManager keep separate fixes under Robolectric.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        pause(); // the bottom navigation ignores taps for 300 ms after start
        return controller;
    }

    /** A GPS fix at lat, lon, taken now by the device's clock. */
    public static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** A finger on the map at the point, held that long: a tap, or a long press from a second on. */
    public static void touch(MainActivity activity, LatLng at, Duration held) {
        PointF pixel = activity.mapMd.getProjection().toScreenLocation(at);
        long down = SystemClock.uptimeMillis();
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(held);
        activity.mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pixel.x, pixel.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on the view of the screen, with what it posts run. */
    public static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the view where it lies on the window, at that part of its width, half-way down. */
    public static void press(View view, float across) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets 300 ms pass on the clock, as the app's list and menu taps ignore quicker repeats. */
    static void pause() {
        long end = System.currentTimeMillis() + 350;
        ServerRule.await(() -> System.currentTimeMillis() > end);
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.container).findViewById(R.id.recyclerView);
    }

    /** The texts of each row of the list shown in the container, a row's texts joined by " | ". */
    static List<String> rows(MainActivity activity) {
        RecyclerView list = list(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The non-empty texts that the view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The places drawn on the map, as "lat,lon". */
    static List<String> placesOnMap(MainActivity activity) {
        List<String> places = new ArrayList<>();
        GeoJsonSource source = activity.mapMd.getStyle().getSourceAs("earthquakes");
        if (source != null && source.getFeatureCollection() != null) {
            for (Feature feature : source.getFeatureCollection().features()) {
                Point p = (Point) feature.geometry();
                places.add(p.latitude() + "," + p.longitude());
            }
        }
        return places;
    }
}
