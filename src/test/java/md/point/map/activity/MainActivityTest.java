/*
 * Runs MainActivity as a user would, against the stub server that ServerRule starts for each test.
 * Each test launches through launch, which waits for the map and its cluster layer and then fixes
 * the camera at zoom 16 next to the building. The tests then press, tap and click through
 * MainScreen's helpers and wait on the main looper with ServerRule.await. Results come from the
 * activity's fields, the style's GeoJSON sources looked up by id, the requests the stub server
 * recorded, and the intents and permission requests Robolectric recorded.
 */
package md.point.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static md.point.map.fragment.MainScreen.click;
import static md.point.map.fragment.MainScreen.fix;
import static md.point.map.fragment.MainScreen.press;
import static md.point.map.fragment.MainScreen.touch;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.fragment.route.FragmentRoute;
import md.point.map.fragment.search.FragmentSearchPoint;
import md.point.map.model.category.Points;
import md.point.map.model.routes.geom.RequestRouteById;
import md.point.map.utils.StringUtils;

/**
 * J2–J9: the map screen as a user runs it, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class MainActivityTest {

    /** Building 73 of Ștefan cel Mare, where La Plăcinte is. */
    private static final LatLng BUILDING_73 = new LatLng(47.02485, 28.8320);
    /**
     * The title the sheet shows when the stub server answers a press on the building.
     */
    private static final String TITLE_73 = "bulevardul Ștefan cel Mare și Sfînt 73";

    /**
     * A new stub server for each test, with the server property set before the activity is
     * launched, so the activity's requests reach it.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup and visible take the activity to resumed and laid out; the map and the cluster layer
     * arrive later, which is why the await is needed.
     */
    private MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        ServerRule.await(() -> activity.mapMd != null && activity.customCluster != null);
        // A fixed camera at zoom 16 makes map presses land in the same place in every test and
        // gives the zoom test its starting value.
        activity.mapMd.setCameraPosition(new CameraPosition.Builder().target(new LatLng(47.0245, 28.8323)).zoom(16).build());
        return activity;
    }

    private MainActivity launch() {
        // Location is granted before launch so the activity does not ask for it; j9 calls
        // launch(Intent) directly to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return launch(new Intent(app, MainActivity.class));
    }

    /** A long press, then waits for the sheet it opens and reads it for a second. */
    private static void inspect(MainActivity activity, LatLng at) {
        // Clearing selectedPoint first makes the await wait for this press's result, not for a
        // point left by an earlier press.
        activity.selectedPoint = null;
        touch(activity, at, Duration.ofSeconds(1));
        // Both conditions are needed: the point is set from the answer, and the sheet has to
        // finish expanding before its views are read.
        ServerRule.await(() -> activity.selectedPoint != null
                && activity.mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the features of the style's GeoJSON source with the given id; it throws if the source
     * is missing.
     */
    private static List<Feature> features(MainActivity activity, String source) {
        return ((GeoJsonSource) activity.mapMd.getStyle().getSource(source)).getFeatureCollection().features();
    }

    /**
     * Gson's fromJson parses leniently, so the single-quoted strings and bare field names below
     * are accepted; the field names follow the server's JSON, such as address_text.
     */
    private static Points point(String json) {
        return new Gson().fromJson(json, Points.class);
    }

    private static final Points PHARMACY = point("{brand:'Farmacia Familiei', address_text:'Ștefan cel Mare 1',"
            + " phones:['+373 22 123456'], point:{lat:47.0162, lon:28.8486}}");
    private static final Points CAFE = point("{brand:'Tucano Coffee', address_text:'Ștefan cel Mare 134',"
            + " point:{lat:47.0318, lon:28.8175}}");

    @Test
    public void j2ShowsTheMapWithItsLayersOnceTheStyleHasLoaded() {
        // Launching already waits for the style, so its images and settings can be read at once.
        MainActivity activity = launch();
        Style style = activity.mapMd.getStyle();
        assertEquals("mapbox://styles/mapbox/streets-v11", style.getUri());
        assertFalse(activity.mapMd.getUiSettings().isAttributionEnabled());
        assertFalse(activity.mapMd.getUiSettings().isLogoEnabled());
        // The cluster's pins, of which the selected one is decoded as a raster image.
        assertNotNull(style.getImage("single-quake-icon-id"));
        assertNotNull(style.getImage("my-marker-image"));
        assertTrue(activity.mapMd.getLocationComponent().isLocationComponentEnabled());
        // Without the zoom_level preference the zoom buttons stay hidden; j8 sets it and sees
        // them.
        assertEquals(View.GONE, activity.btnZoom.getVisibility());
    }

    @Test
    public void j3LongPressShowsWhatTheServerKnowsThere() {
        MainActivity activity = launch();
        inspect(activity, BUILDING_73);

        // The press asks the server's near endpoint with the pressed latitude, 47.02485, which is
        // why the recorded query starts with 47.02.
        assertTrue(rule.server.requests.get(0).startsWith("ru/map/webmap/near?lat=47.02"));
        assertEquals(TITLE_73, activity.mTvTitle.getText().toString());
        assertEquals("Chișinău", activity.mTvAdress.getText().toString());
        assertEquals(Arrays.asList("+373 22 222333", "laplacinte.example"), activity.contactArray);
        // One feature in selected-marker is the pin the press placed.
        assertEquals(1, features(activity, "selected-marker").size());
    }

    @Test
    public void j3TapOnAShownPointOpensItsSheetFromThePointsData() {
        MainActivity activity = launch();
        activity.setCluster(Arrays.asList(PHARMACY, CAFE), "Pharmacies");

        // A 50 ms touch is a tap, unlike the 1 s touch in inspect, and it lands on the pharmacy's
        // coordinates.
        touch(activity, new LatLng(47.0162, 28.8486), Duration.ofMillis(50));

        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.mBottomSheetBehavior1.getState());
        assertEquals("Farmacia Familiei", activity.mTvTitle.getText().toString());
        assertEquals("Ștefan cel Mare 1", activity.mTvAdress.getText().toString());
        assertEquals(Arrays.asList("+373 22 123456"), activity.contactArray);
        // No request was recorded, so the sheet was filled from the tapped point's own data alone.
        assertTrue(rule.server.requests.isEmpty());

        // The pin that was not tapped stays when a long press puts a pin of its own.
        inspect(activity, BUILDING_73);
        // Exact equality holds because the feature keeps the double taken from the point.
        assertTrue(features(activity, "earthquakes").stream()
                .anyMatch(f -> ((Point) f.geometry()).latitude() == CAFE.getPoint().getLat()));
    }

    @Test
    public void j3WithoutAnAnswerTheSheetNamesAnUnknownLocation() {
        MainActivity activity = launch();
        String unknown = activity.getString(R.string.txt_unknown_location);
        LatLng nowhere = new LatLng(46.5, 30.0);
        // The camera is moved to each far-off point before the press, since the launch camera
        // shows only the area around the building.
        activity.mapMd.setCameraPosition(new CameraPosition.Builder().target(nowhere).build());

        // The server knows nothing here.
        inspect(activity, nowhere);
        assertEquals(unknown, activity.mTvTitle.getText().toString());
        assertTrue(activity.contactArray.isEmpty());

        // The server does not answer: the sheet is for the pressed point.
        rule.server.stop();
        // Clearing removes the earlier pin and sheet before the next press, now with no server to
        // answer.
        click(activity, R.id.iv_clearAll);
        LatLng pressed = new LatLng(47.0318, 28.8267);
        activity.mapMd.setCameraPosition(new CameraPosition.Builder().target(pressed).build());
        inspect(activity, pressed);
        assertEquals(unknown, activity.mTvTitle.getText().toString());
        // With no answer, the selected point takes the pressed coordinates; the 1e-6 tolerance
        // allows for the round trip from map to screen and back.
        assertEquals(pressed.getLatitude(), activity.selectedPoint.getPoint().getLat(), 1e-6);
        assertEquals(pressed.getLongitude(), activity.selectedPoint.getPoint().getLon(), 1e-6);
    }

    @Test
    public void j4ContactRowsCallThePhoneAndOpenTheSite() {
        MainActivity activity = launch();
        inspect(activity, BUILDING_73);
        View phone = activity.mRecyclerView.getLayoutManager().findViewByPosition(0);
        View site = activity.mRecyclerView.getLayoutManager().findViewByPosition(1);
        assertEquals("+373 22 222333", ((TextView) phone.findViewById(R.id.tvContact)).getText().toString());

        // Without the permission the call is asked for first.
        phone.performClick();
        // Robolectric records the permission request, and it also records it as a started activity
        // with ACTION_REQUEST_PERMISSIONS, which the next line reads.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI keeps the number as it is written, spaces included.
        assertEquals(Uri.parse("tel:+373 22 222333"), call.getData());

        site.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The site's bare name in the contact list gets an http scheme before it is opened.
        assertEquals(Uri.parse("http://laplacinte.example"), web.getData());
    }

    @Test
    public void j5ShareSendsTheLinkOfTheSelectedPoint() {
        MainActivity activity = launch();
        inspect(activity, BUILDING_73);

        click(activity, R.id.iv_btn_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser, which holds the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        double zoom = activity.mapMd.getCameraPosition().zoom;
        // The zoom is read from the camera, so it matches whatever value the share used. The
        // coordinates differ from BUILDING_73's own, so the link is built from the point the sheet
        // holds, not from the press.
        assertEquals("https://map.md/ru/point#" + zoom + "/47.0247/28.8319", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j6ASharedLinkOpensTheMapOnThatPoint() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The BROWSABLE category is needed for resolveActivity to match a link intent filter in
        // the manifest.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://map.md/ro/point#17.0/47.0247/28.8319"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest hands such a link to the activity that reads it.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        MainActivity activity = launch(link);
        // Waiting for the title as well as the expanded state means the sheet has been filled from
        // the server's answer for the linked point.
        ServerRule.await(() -> activity.mBottomSheetBehavior1.getState() == BottomSheetBehavior.STATE_EXPANDED
                && TITLE_73.equals(activity.mTvTitle.getText().toString()));
        assertEquals(47.0247, activity.mapMd.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(28.8319, activity.mapMd.getCameraPosition().target.getLongitude(), 1e-6);

        // A link to the map without a point opens the map without a sheet.
        MainActivity plain = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://map.md/ro/point")));
        // Two seconds of idling give any delayed sheet time to open before the hidden state is
        // asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, plain.mBottomSheetBehavior1.getState());
    }

    /** A bus route as FragmentBus sends it to the map. */
    private static void sendRoute(Context context, int backPosition) {
        // A route with three stops, read from the same lenient JSON as the points.
        RequestRouteById route = new Gson().fromJson("{number:'3', type:1, id:1001,"
                + " geom:[{lat:47.0162, lon:28.8486}, {lat:47.0247, lon:28.8319}, {lat:47.0318, lon:28.8175}]}",
                RequestRouteById.class);
        // The route goes as a local broadcast on "item_road", with its type and the list position
        // that Back returns to.
        Intent intent = new Intent("item_road").putExtra("road_", route).putExtra("_road_type", "3")
                .putExtra("load_route_position", backPosition);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // LocalBroadcastManager delivers through the main looper, so the receiver has run only
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j7CloseHidesTheSheetAndClearEmptiesTheMap() {
        MainActivity activity = launch();
        inspect(activity, BUILDING_73);

        click(activity, R.id.ic_close_sheet);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.mBottomSheetBehavior1.getState());
        assertTrue(features(activity, "selected-marker").isEmpty());

        sendRoute(activity, 2);
        // A category shown after the route adds a second step to the history.
        activity.setOnBundleSelected(Arrays.asList(PHARMACY, CAFE), new Bundle(), false, "Pharmacies");
        assertFalse(activity.stepsBack.isEmpty());

        click(activity, R.id.iv_clearAll);
        // Clearing removes the route's line source altogether, while the cluster source stays and
        // is only emptied.
        assertNull(activity.mapMd.getStyle().getSource("line-source"));
        assertTrue(features(activity, "earthquakes").isEmpty());
        assertTrue(activity.stepsBack.isEmpty());
        assertEquals(View.GONE, activity.mViewDirection.getVisibility());
    }

    @Test
    public void j7ACarAnswerWithoutRoutesDrawsOnlyItsPins() {
        MainActivity activity = launch();
        // A car answer with no routes and two waypoints; each location is [lon, lat], in GeoJSON
        // order.
        String answer = "{\"code\":\"Ok\",\"routes\":[],\"waypoints\":[{\"name\":\"\",\"location\":[28.8319,47.0247]},"
                + "{\"name\":\"\",\"location\":[28.8175,47.0318]}]}";
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("item_road")
                .putExtra("road_", answer).putExtra("_road_type", "-1"));
        // Type "-1" marks a car answer given as a JSON string, not as a route object.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(features(activity, "navigation-route-primary-source").isEmpty());
        // The route line stays empty while the icon source holds one pin for each waypoint, two
        // here.
        assertEquals(2, features(activity, "icon-source-navigation").size());
    }

    private static Fragment shown(MainActivity activity) {
        // Idling 300 ms lets the fragment transaction run before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void j7BackStepsThroughTheHistory() {
        MainActivity activity = launch();

        // A route drawn from the route list (code 2): Back reopens the list with that step.
        sendRoute(activity, 2);
        // The broadcast route is drawn and recorded as a step that Back can go back to.
        assertTrue(activity.customLineLayer.containsRoute);
        activity.onBackPressed();
        Fragment routes = shown(activity);
        assertTrue(routes instanceof FragmentRoute);
        // The back position sent with the route reaches the reopened list as its argument.
        assertEquals(2, routes.getArguments().getInt("load_route_position"));
        assertTrue(activity.stepsBack.isEmpty());
        // The list is closed so that the next part of the test starts from the map alone.
        activity.clearAllFragment();

        // Places of a category shown on the map (-2 then -3): Back reopens the category, which
        // opens its list again.
        Bundle list = new Bundle();
        list.putInt("parent_id", 11);
        list.putString("parent_title", "Pharmacies");
        list.putInt("load_route_position", -3);
        activity.setOnBundleSelected(Arrays.asList(PHARMACY, CAFE), list, false, "Pharmacies");
        // A category shown with list details turns on the back icon next to the title.
        assertEquals(View.VISIBLE, activity.mIvBackRoutes.getVisibility());
        click(activity, R.id.iv_back);
        Fragment places = shown(activity);
        assertTrue(places instanceof FragmentSearchPoint);
        // The category id from the bundle reaches the reopened places list, which loads that
        // category's places.
        assertEquals(11, places.getArguments().getInt("parent_id"));
        assertTrue(activity.stepsBack.isEmpty());

        // Opening the search records a step (-6) that Back only drops.
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_search);
        shown(activity);
        // Opening the search adds a step with position -6.
        assertEquals(-6, activity.stepsBack.get(0).getInt("load_route_position"));
        activity.verifySteps(false);
        assertTrue(activity.stepsBack.isEmpty());

        // Two categories shown one after the other: Back shows the first one again.
        activity.setOnBundleSelected(Arrays.asList(CAFE, PHARMACY), list, false, "Cafes");
        activity.setOnBundleSelected(Arrays.asList(PHARMACY), list, false, "Pharmacies");
        click(activity, R.id.iv_back);
        assertEquals("Cafes", activity.mTvAddress.getText().toString());
        assertEquals(2, features(activity, "earthquakes").size());
    }

    @Test
    public void j8ZoomButtonsChangeTheZoom() {
        // The preference is saved before launch because the activity reads it when it starts.
        StringUtils.saveSharePreferenceBoolean("zoom_level", true, app);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.btnZoom.getVisibility());

        click(activity, R.id.iv_zoom_in);
        // Each step is 1.5 levels: zoom in takes 16 to 17.5, and zoom out takes it back to 16.
        assertEquals(17.5, activity.mapMd.getCameraPosition().zoom, 1e-9);
        click(activity, R.id.iv_zoom_out);
        assertEquals(16, activity.mapMd.getCameraPosition().zoom, 1e-9);

        // Out stops at zoom 6.
        activity.mapMd.setCameraPosition(new CameraPosition.Builder().zoom(6).build());
        // At zoom 6 zooming out does nothing, so 6 is the lowest zoom the buttons reach.
        click(activity, R.id.iv_zoom_out);
        assertEquals(6, activity.mapMd.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void j9MyLocationAsksThePermissionThenMovesTheCameraThere() {
        // Launched without the location permission, so the activity asks for it at start.
        MainActivity activity = launch(new Intent(app, MainActivity.class));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // new int[] holds only zeros, and zero is PERMISSION_GRANTED, so every permission asked
        // for counts as granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);
        assertTrue(activity.mapMd.getLocationComponent().isLocationComponentEnabled());

        Location here = fix(47.0287, 28.8361);
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // The fused location shadow relays the newest last known fix, so the GPS provider needs
        // one set before the button is pressed.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        press(activity.findViewById(R.id.fa_my_location), 0.5f);
        CameraPosition camera = activity.mapMd.getCameraPosition();
        assertEquals(47.0287, camera.target.getLatitude(), 1e-9);
        assertEquals(28.8361, camera.target.getLongitude(), 1e-9);
        // The button centres the camera on the fix and zooms to 20.
        assertEquals(20, camera.zoom, 1e-9);
    }
}
