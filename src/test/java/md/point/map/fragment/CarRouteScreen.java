package md.point.map.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.activity.MainActivity;
import md.point.map.fragment.route.FragmentAuto;
import md.point.map.fragment.search.FragmentGlobalSearch;
import md.point.map.server.StubServer;

/**
 * The car route screen as a user reaches it: the map started with the device at a place, the
 * direction tab, the A and B fields filled through the search screen.
 */
public final class CarRouteScreen {

    public final MainActivity activity;
    private final StubServer server;
    private final int[] routesSent = {0};

    private CarRouteScreen(MainActivity activity, StubServer server) {
        this.activity = activity;
        this.server = server;
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                routesSent[0]++;
            }
        }, new IntentFilter("item_road"));
    }

    /** Starts the map with the location permission and the device at lat, lon; opens the direction tab. */
    public static CarRouteScreen open(StubServer server, double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, MainScreen.fix(lat, lon));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ServerRule.await(() -> activity.mapMd != null && activity.mapMd.getStyle() != null);
        activity.findViewById(R.id.navigation_direction).performClick();
        CarRouteScreen screen = new CarRouteScreen(activity, server);
        ServerRule.await(() -> screen.fragment() instanceof FragmentAuto);
        return screen;
    }

    public static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public String text(int id) {
        return ((TextView) fragment().getView().findViewById(id)).getText().toString();
    }

    public void click(int id) {
        fragment().getView().findViewById(id).performClick();
    }

    /** Presses the field (ev_point_a or tv_point_b), searches the query and picks the first row. */
    public void choose(int field, String query) {
        click(field);
        ServerRule.await(() -> fragment() instanceof FragmentGlobalSearch && fragment().getView() != null);
        View search = fragment().getView();
        ((EditText) search.findViewById(R.id.ev_point_a)).setText(query);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        ServerRule.await(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.titleStreet))
                .getText().toString().contains(query));
        // The list takes no click within 300 ms (by the wall clock) of being made.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        list.getChildAt(0).performClick();
        ServerRule.await(() -> fragment() instanceof FragmentAuto && fragment().getView() != null);
    }

    /** Runs the main looper until each route request has been answered and sent to the map, for a while. */
    public void routesDrawn() {
        int[] quiet = {0};
        ServerRule.await(() -> {
            quiet[0] = driving() > 0 && routesSent[0] == driving() ? quiet[0] + 1 : 0;
            return quiet[0] > 20;
        });
    }

    /** A finger tap on the map at the point. */
    public void tap(Point point) {
        MainScreen.touch(activity, new LatLng(point.latitude(), point.longitude()), Duration.ofMillis(50));
    }

    public long driving() {
        return server.requests.stream().filter(r -> r.contains("/osrm/route/v1/driving/")).count();
    }

    public GeoJsonSource source(String id) {
        return activity.mapMd.getStyle().getSourceAs(id);
    }
}
