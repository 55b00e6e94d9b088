/*
 * These tests cover the routes screen, reached in one of two ways: the bottom navigation's
 * location item, or a long press on the map followed by the sheet's transport button. launch
 * copies the shipped database, builds the activity and waits for the map style. Tests that need a
 * device fix set it before launch. FragmentRoute shows one list fragment at a time in
 * R.id.fragment, switched by the type buttons and tabs. next waits for a new fragment of the given
 * type, unlike the one stored in last, so each call has to follow an action that replaces the
 * list. chooseRoute and line then check the route drawn on the map.
 */
package md.point.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.activity.MainActivity;
import md.point.map.db.helper.Database;
import md.point.map.fragment.route.FragmentBus;
import md.point.map.fragment.route.FragmentRoad;
import md.point.map.fragment.route.FragmentRoute;
import md.point.map.fragment.route.FragmentTrolleybus;
import md.point.map.fragment.setting.FragmentSetting;
import md.point.map.utils.StringUtils;

/**
 * J14 public transport routes and J15 the city for routes, run on the map screen against the stub
 * server and the shipped database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class TransportRoutesTest {

    /**
     * The rule's server logs each request path, which the tests search, and stop cuts it off so
     * the database answers instead.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Used for permissions, the location service, preferences and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The list fragment that next returned most recently, or null before its first call. next
     * waits for a different instance.
     */
    private Fragment last;

    /**
     * Without the grant, the routes screen requests the permission itself, which the last test
     * answers.
     */
    private void launch(boolean locationAllowed) throws Exception {
        if (locationAllowed) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new Database(app).createDataBase();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        // mapMd is checked first because it is assigned only once the map is ready.
        ServerRule.await(() -> activity.mapMd != null && activity.mapMd.getStyle() != null);
    }

    /** The device stands near bus 3 and trolleybus 1, far from the minibuses. */
    private void deviceAtTheEastOfTheCentre() {
        // Sets the fix on the application's LocationManager.
        shadowOf(app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, MainScreen.fix(47.0160, 28.8490));
    }

    private void routesFromPoint(double lat, double lon) {
        selectPoint(lat, lon);
        openTransport();
    }

    /** The map moved to the place and a long press there, which opens the sheet. */
    private void selectPoint(double lat, double lon) {
        // The camera moves to the place at its current zoom, so the point lies on screen when
        // touch projects it to pixels. A one-second hold counts as a long press.
        activity.mapMd.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), activity.mapMd.getCameraPosition().zoom));
        MainScreen.touch(activity, new LatLng(lat, lon), Duration.ofSeconds(1));
        // selectedPoint is set by the long press and marks the sheet as open.
        ServerRule.await(() -> activity.selectedPoint != null);
    }

    /** The sheet's transport button. */
    private void openTransport() {
        activity.findViewById(R.id.iv_btn_transport).performClick();
        // A view is also required, so the caller can read the fragment's children right away.
        ServerRule.await(() -> shown(R.id.container) instanceof FragmentRoute && shown(R.id.container).getView() != null);
    }

    private Fragment shown(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Waits for a new list of the given type in FragmentRoute and returns the texts it shows. */
    private List<String> next(Class<? extends Fragment> type) {
        ServerRule.await(() -> {
            Fragment f = shown(R.id.fragment);
            // The wait keeps going while the same instance is still shown, while the type is
            // wrong, or while the view is not yet created.
            if (f == last || !type.isInstance(f) || f.getView() == null) return false;
            RecyclerView list = f.getView().findViewById(R.id.recyclerView);
            // This holds once a child exists for every adapter item. An empty adapter passes at
            // once, and the texts then come from the rest of the fragment, such as the not-found
            // text.
            return list.getChildCount() == list.getAdapter().getItemCount();
        });
        last = shown(R.id.fragment);
        return MainScreen.texts(last.getView());
    }

    private static View withText(View view, String text) {
        // The search is depth-first in child order and returns the first view whose text equals
        // the given text, or null if none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(View in, String text) {
        View v = withText(in, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tab(int position) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The TabLayout's first child is its strip of tab views, and position indexes into that
        // strip.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    private void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // The touch goes straight to the view at (5, 5) in its own coordinates, as a down and an
        // up 50 ms apart, rather than through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The line drawn on the map, as [lat, lon] pairs. */
    private List<String> line() {
        // Expects line-source to exist and hold a LineString as its first feature. The points are
        // read in order as "lat,lon".
        GeoJsonSource source = (GeoJsonSource) activity.mapMd.getStyle().getSourceAs("line-source");
        List<String> points = new ArrayList<>();
        ((LineString) source.getFeatureCollection().features().get(0).geometry()).coordinates()
                .forEach(p -> points.add(p.latitude() + "," + p.longitude()));
        return points;
    }

    private void chooseRoute(String number, String title) {
        tap(last.getView(), number);
        // The wait ends when the address bar shows the expected title, which happens once the
        // route's answer has been handled.
        ServerRule.await(() -> title.contentEquals(activity.mTvAddress.getText()));
    }

    /**
     * Resource strings are read from the activity, so the expectations follow its language.
     */
    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void theRoutesOfTheStoredCityByTypeDrawALineAndBackReturns() throws Exception {
        launch(true);
        // The stored city's routes open on minibuses. The bus list is opened twice because next
        // needs a new instance each time.
        activity.findViewById(R.id.navigation_location).performClick();
        assertEquals(Arrays.asList("117", "125"), next(FragmentRoad.class));
        click(R.id.ib_autobus);
        assertEquals(Arrays.asList("3", "30"), next(FragmentBus.class));
        click(R.id.ib_trolbus);
        assertEquals(Arrays.asList("1", "22"), next(FragmentTrolleybus.class));
        click(R.id.ib_autobus);
        next(FragmentBus.class);

        chooseRoute("30", text(R.string.text_route) + " 30");
        // Route 30 is fetched by its id, and its four points become the line.
        assertTrue(rule.server.requests.contains("ru/map/webmap/route?rid=1002"));
        assertEquals(Arrays.asList("47.036,28.818", "47.0275,28.8353", "46.99,28.88", "46.935,28.93"), line());
        // Choosing a route leaves the routes screen.
        assertFalse(shown(R.id.container) instanceof FragmentRoute);

        // Back goes to the bus list, then back to the map without the line.
        activity.onBackPressed();
        assertEquals(Arrays.asList("3", "30"), next(FragmentBus.class));
        // A second back empties the container and removes line-source from the style.
        activity.onBackPressed();
        ServerRule.await(() -> shown(R.id.container) == null);
        assertNull(activity.mapMd.getStyle().getSource("line-source"));
    }

    @Test
    public void leavingBeforeTheAnswersCameStopsTheLocationAndDropsTheRoute() throws Exception {
        // No fix of the device is known, so the routes screen's location request stays open.
        launch(true);
        LocationManager location = app.getSystemService(LocationManager.class);
        // The listener count before the routes screen is opened, compared again once it is closed.
        int listening = shadowOf(location).getLocationUpdateListeners().size();
        activity.findViewById(R.id.navigation_location).performClick();
        next(FragmentRoad.class);
        activity.onBackPressed();
        ServerRule.await(() -> shown(R.id.container) == null);
        // An equal count means the location request opened by the screen was removed on leaving.
        assertEquals(listening, shadowOf(location).getLocationUpdateListeners().size());

        // A route tapped, and the app closed before its answer.
        activity.findViewById(R.id.navigation_location).performClick();
        next(FragmentRoad.class);
        click(R.id.ib_trolbus);
        next(FragmentTrolleybus.class);
        tap(last.getView(), "22");
        // The activity is destroyed right after the tap. The wait confirms the route request still
        // reached the server.
        controller.pause().stop().destroy();
        ServerRule.await(() -> rule.server.requests.stream().anyMatch(r -> r.startsWith("ru/map/webmap/route?rid=")));
        // Keeps the test running 350 ms past the request, so its answer comes back while the test
        // is still alive.
        MainScreen.pause();
    }

    @Test
    public void aPointShowsTheRoutesNearItAndWithMeThoseNearTheDeviceToo() throws Exception {
        deviceAtTheEastOfTheCentre();
        launch(true);
        routesFromPoint(47.0247, 28.8319);
        // "With me" opens first: no minibus passes near both.
        assertEquals(Arrays.asList(text(R.string.txt_not_found_route)), next(FragmentRoad.class));
        // x is the chosen point and y the device fix, with each comma encoded as %2C; 47.0160
        // prints as 47.016.
        assertTrue(rule.server.requests.contains("ru/map/webmap/near_routes?x=47.0247%2C28.8319&y=47.016%2C28.849"));
        click(R.id.ib_trolbus);
        // With me, only trolleybus 1 passes near both places.
        assertEquals(Arrays.asList("1"), next(FragmentTrolleybus.class));

        // Tab 1 lists the routes near the point alone: two trolleybuses and two minibuses.
        tab(1).performClick();
        assertEquals(Arrays.asList("1", "22"), next(FragmentTrolleybus.class));
        click(R.id.ib__mini_bus);
        assertEquals(Arrays.asList("117", "125"), next(FragmentRoad.class));

        // Back returns to the point's minibuses, on the "with me" tab.
        chooseRoute("117", text(R.string.text_route) + " 117");
        activity.onBackPressed();
        // Back after a route returns to the minibus list of the with-me tab, whose not-found text
        // shows again.
        assertEquals(Arrays.asList(text(R.string.txt_not_found_route)), next(FragmentRoad.class));
    }

    @Test
    public void nothingNearAPointShowsTheNotFoundText() throws Exception {
        launch(true);
        // This point lies far from every route, so tab 1 shows the all-routes not-found text for
        // each type.
        routesFromPoint(46.5, 30.0);
        tab(1).performClick();
        assertEquals(Arrays.asList(text(R.string.txt_not_found_all_routes)), next(FragmentRoad.class));
        click(R.id.ib_autobus);
        assertEquals(Arrays.asList(text(R.string.txt_not_found_all_routes)), next(FragmentBus.class));
    }

    @Test
    public void choosingACityStoresItAndShowsItsRoutes() throws Exception {
        launch(true);
        activity.findViewById(R.id.navigation_location).performClick();
        next(FragmentRoad.class);
        // The left action opens the city choice in the container. Its list holds the two cities in
        // this order.
        click(R.id.iv_left_action);
        ServerRule.await(() -> shown(R.id.container) instanceof FragmentSetting && shown(R.id.container).getView() != null);
        List<String> cities = MainScreen.texts(shown(R.id.container).getView().findViewById(R.id.recyclerView));
        assertEquals(Arrays.asList("Bălți", "Chișinău"), cities);

        tap(shown(R.id.container).getView(), "Bălți");
        // Tapping a city stores its id under country_id, and that id is then sent with the routes
        // request.
        assertEquals("129991512", StringUtils.getSharePref("country_id", "", app));
        // Bălți has no minibuses.
        assertEquals(Arrays.asList(text(R.string.txt_not_found_all_routes)), next(FragmentRoad.class));
        assertTrue(rule.server.requests.contains("ru/map/webmap/routes?city_id=129991512"));
        click(R.id.ib_autobus);
        // Bălți has one bus and no minibuses.
        assertEquals(Arrays.asList("5"), next(FragmentBus.class));
    }

    @Test
    public void choosingACityOnThePointScreenLeavesThePointForTheCity() throws Exception {
        launch(true);
        routesFromPoint(47.0247, 28.8319);
        click(R.id.iv_left_action);
        ServerRule.await(() -> shown(R.id.container) instanceof FragmentSetting && shown(R.id.container).getView() != null);
        // A city chosen here replaces the point's routes with the city's routes.
        tap(shown(R.id.container).getView(), "Bălți");
        next(FragmentRoad.class);
        click(R.id.ib_trolbus);
        assertEquals(Arrays.asList("2"), next(FragmentTrolleybus.class));
        // The city's list has no point, so the tabs are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void withoutTheServerTheDatabaseGivesTheRoutesAndTheLine() throws Exception {
        launch(true);
        // The server is stopped only after the map style has loaded, so only the routes and the
        // line come from the database.
        rule.server.stop();
        activity.findViewById(R.id.navigation_location).performClick();
        assertEquals(Arrays.asList("117", "125"), next(FragmentRoad.class));
        chooseRoute("125", text(R.string.text_route) + " 125");
        // The line drawn for route 125 comes from the database's four points.
        assertEquals(Arrays.asList("47.045,28.89", "47.03,28.86", "47.0245,28.8323", "47.03,28.81"), line());
    }

    @Test
    public void withMeWithoutTheServerKeepsTheRoutesNearBothFromTheDatabase() throws Exception {
        deviceAtTheEastOfTheCentre();
        launch(true);
        selectPoint(47.0247, 28.8319);
        // Stopped after the point is chosen but before the routes screen opens, so no near_routes
        // request is ever logged.
        rule.server.stop();
        openTransport();
        assertEquals(Arrays.asList(text(R.string.txt_not_found_route)), next(FragmentRoad.class));
        assertFalse(rule.server.requests.stream().anyMatch(r -> r.startsWith("ru/map/webmap/near_routes")));
        click(R.id.ib_autobus);
        // The database gives bus 3 and trolleybus 1 as passing near both, the same as the server
        // gives for trolleybuses.
        assertEquals(Arrays.asList("3"), next(FragmentBus.class));
        click(R.id.ib_trolbus);
        assertEquals(Arrays.asList("1"), next(FragmentTrolleybus.class));
    }

    @Test
    public void withMeWorksOnceTheLocationAskedForOnTheRoutesScreenIsGranted() throws Exception {
        deviceAtTheEastOfTheCentre();
        launch(false);
        routesFromPoint(47.0247, 28.8319);
        // Without permission, opening the routes screen asks for ACCESS_FINE_LOCATION. The test
        // grants it on the shadow and feeds the result back to the activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        tab(1).performClick();
        next(FragmentRoad.class);
        // Switching to tab 1 and back through a real touch on tab 0 reloads the with-me lists,
        // which now use the device fix.
        touch(tab(0));
        click(R.id.ib_autobus);
        // With the fix known, only bus 3 passes near both.
        assertEquals(Arrays.asList("3"), next(FragmentBus.class));
    }
}
