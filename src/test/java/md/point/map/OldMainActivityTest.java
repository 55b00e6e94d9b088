/*
 * Drives MainActivity under Robolectric the way a user would. Each test starts the screen with
 * start, taps views, moves the simulated location or the map, and then checks views, dialogs, the
 * map's overlays, rows of the app's SQLite database and the requests the stub server logged. Work
 * that ends on other threads or on the main looper is awaited through ServerRule.await. running
 * inspects live thread stacks so that no worker is left behind. Texts are compared with the
 * Russian part of the screen's strings, the language its categories show at start.
 */
package md.point.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import md.point.map.fragment.MainScreen;

/**
 * The older screen md.point.map.MainActivity (O1-O14), run as a user runs it, with the stub server
 * answering its hosts on port 80.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class OldMainActivityTest {

    @Rule
    public ServerRule rule = new ServerRule(true);

    /**
     * The application's LocationManager; its shadow lets tests switch providers on and off and
     * feed location fixes.
     */
    private final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.LOCATION_SERVICE);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the screen, waits for the loader to go and closes the update prompt when asked. */
    private void start(boolean keepPrompt) {
        // setup() runs the lifecycle up to resumed, and visible() attaches the window so views get
        // real sizes.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        // The screen counts as ready once the loader window is hidden and some dialog exists; the
        // latest dialog is taken as the update prompt.
        ServerRule.await(() -> !shown(R.id.window_loader) && ShadowDialog.getLatestDialog() != null);
        if (!keepPrompt) ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Whether a thread still runs the code: an update thread left over would write into the next
     * test's database, and a map thread re-opens the bubble that was open when the map zoomed.
     */
    private static boolean running(String code) {
        // Matches by substring against every frame of every live thread. So ".UpdateData(" catches
        // a method of that name in any class, and "BoundedMapView$" catches any nested or
        // anonymous class of the map view.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.toString().contains(code)));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown, and an id missing from
        // the layout throws.
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(View view) {
        // performClick runs the click listener directly. Idling the main looper then runs whatever
        // the listener posted, so checks right after a tap see its result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(view(id));
    }

    /** The Russian part of one of the screen's "ru|en|ro" strings. */
    private String ru(int id) {
        // The bar is escaped because split takes a regular expression, and a bare | would split
        // between every character.
        return activity.getString(id).split("\\|")[0];
    }

    private BoundedMapView map() {
        // The map is expected to be the only child of layout_map.
        return (BoundedMapView) ((ViewGroup) view(R.id.layout_map)).getChildAt(0);
    }

    private ViewGroup child(int id, int index) {
        return (ViewGroup) ((ViewGroup) view(id)).getChildAt(index);
    }

    private void setLocation(double lat, double lon) {
        // MainScreen.fix builds the Location. Idling the looper delivers it to the listeners
        // registered on the main thread.
        shadowOf(locations).simulateLocation(MainScreen.fix(lat, lon));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen again and again, as a device does, until done holds. */
    private void drawUntil(BooleanSupplier done) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized once from the decor view and reused for every pass.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        ServerRule.await(() -> {
            root.draw(new Canvas(bitmap));
            return done.getAsBoolean();
        });
    }

    private long requests(String request) {
        // Counts exact matches only, so the same path with other query parameters is not counted.
        return rule.server.requests.stream().filter(request::equals).count();
    }

    private Cursor query(String table, String... columns) {
        // Reads the whole table, with no selection or order, and moves to the first row. On an
        // empty table the cursor stays before any row and reads from it fail. Callers close the
        // cursor.
        Cursor cursor = activity.getDatabase().getData(table, columns, null, null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    private String serverText(String path) throws Exception {
        // Only the first line of the response body is returned.
        try (Scanner in = new Scanner(new URL(rule.server.url() + path).openStream())) {
            return in.nextLine();
        }
    }

    private String serverETag(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(rule.server.url() + path).openConnection();
        // The header value comes quoted, and the quotes are stripped to match the form the
        // database rows hold. A reply without an ETag header makes this throw a
        // NullPointerException.
        return connection.getHeaderField("ETag").replace("\"", "");
    }

    @Test
    public void startsWithTheMapItsTilesAndItsData() {
        start(false);
        assertTrue(map() != null && ((ViewGroup) view(R.id.layout_map)).getChildCount() == 1);
        assertEquals(12, map().getZoomLevel());
        // The tile at the centre comes from the server (then from the device's tile cache).
        drawUntil(() -> map().getTileProvider().getMapTile(new MapTile(12, 2376, 1440)) != null);
        // Categories and routes come from the database asset.
        assertEquals("Здоровье", ((TextView) ((ViewGroup) view(R.id.layout_objects)).getChildAt(0)).getText());
        // The first row of the bus list has route 3 as its first cell.
        assertEquals("3", ((TextView) child(R.id.routes_layout_avtobusi, 0).getChildAt(0)).getText());
        assertTrue(shown(R.id.bottom_bar) && shown(R.id.icon_search) && shown(R.id.layout_zoombuttons));
    }

    @Test
    public void offersTheUpdateWithItsSizeAndUpdatesWhatChanged() throws Exception {
        // Category 11 and route 1001 are as the server has them; the rest are older.
        String etag11 = serverETag("webmap/get_objects_l?cid=11"), etag1001 = serverETag("webmap/get_route_l?rid=1001");
        // The prompt is kept open so the database can be changed under it before the update is
        // chosen.
        start(true);
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getFilesDir() + "/databases/data_full.sqlite",
                null, SQLiteDatabase.OPEN_READWRITE)) {
            // This second handle on the same file is closed by try-with-resources before the
            // update starts.
            database.execSQL("UPDATE categories SET etag = ? WHERE _id = 11", new Object[] {etag11});
            database.execSQL("UPDATE routes_0 SET etag = ? WHERE _id = 1001", new Object[] {etag1001});
        }
        // The log is cleared so that the counts below cover only the update.
        rule.server.requests.clear();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(ru(R.string.UpdateNeededMessage), ((TextView) prompt.findViewById(R.id.message2)).getText());
        tap(prompt.findViewById(R.id.yes));
        // The server's get_bytes answer serves twice: as the size shown in the prompt and, after
        // the update, as the stored data_version.
        int bytes = Integer.parseInt(serverText("ru/map/webmap/get_bytes"));
        assertTrue(shown(R.id.window_update) && shown(R.id.update_startupdate));
        // Bytes become megabytes with two decimals, for example 1572864 gives 1.50. String.format
        // uses the JVM's default locale for the decimal separator.
        assertEquals(ru(R.string.UpdateAvailable) + " " + String.format("%.2f", bytes / 1024f / 1024f) + " Mb",
                text(R.id.update_available));

        tap(R.id.update_startupdate);
        ServerRule.await(() -> shown(R.id.update_info) && text(R.id.update_info).equals(ru(R.string.UpdateSuccessful)));
        // The success text alone does not end the wait; the Updating flag and the update thread
        // are checked as well.
        ServerRule.await(() -> !activity.Updating && !running(".UpdateData("));
        // What has the server's ETag is only probed; the rest is fetched and gets its ETag.
        assertEquals(1, requests("webmap/get_objects_l?cid=11"));
        // Categories 12 and 1002 still hold older ETags, so each takes two requests, a probe and
        // then a fetch, against one request for 11 and 1001.
        assertEquals(2, requests("webmap/get_objects_l?cid=12"));
        assertEquals(1, requests("webmap/get_route_l?rid=1001"));
        assertEquals(2, requests("webmap/get_route_l?rid=1002"));
        Cursor c = query("categories", "_id", "etag");
        // In stored order the fifth row, at index 4, is category 12; the test without ETags
        // confirms this through its _id.
        c.moveToPosition(4);
        assertEquals(serverETag("webmap/get_objects_l?cid=12"), c.getString(1));
        c.close();
        c = query("objects_12", "_id", "name", "phone");
        // The first row of objects_12 after the fetch, with name and phone joined by a bar.
        assertEquals("Spitalul Clinic Republican|+373 22 403000, +373 22 403001", c.getString(1) + "|" + c.getString(2));
        c.close();
        c = query("other_info", "data_version");
        assertEquals(bytes, c.getInt(0));
        c.close();
    }

    @Test
    public void cancellingTheUpdateKeepsTheData() {
        start(false);
        // The server's answers are delayed so the update is still running when it is cancelled.
        rule.server.delay = 150;
        tap(R.id.icon_settings);
        tap(R.id.layout_settings_update);
        tap(R.id.update_startupdate);
        // Waits for the first category fetch, so the cancel comes only after the update has begun.
        ServerRule.await(() -> rule.server.requests.stream().anyMatch(r -> r.startsWith("webmap/get_objects_l")));
        assertTrue(shown(R.id.update_progress) && shown(R.id.update_loadedsize));
        assertEquals(ru(R.string.CancelUpdate), text(R.id.update_startupdate));

        // The same button that started the update now cancels it.
        tap(R.id.update_startupdate);
        ServerRule.await(() -> !activity.Updating && shown(R.id.update_available) && !running(".UpdateData("));
        assertEquals(ru(R.string.StartUpdate), text(R.id.update_startupdate));
        assertTrue(!shown(R.id.update_progress) && !shown(R.id.update_loading));
        Cursor c = query("other_info", "data_version");
        // data_version is still 0, so the cancelled update recorded no version.
        assertEquals(0, c.getInt(0));
        c.close();
        // No routes request was made, so the cancel stopped the update before it reached the
        // routes.
        assertTrue(rule.server.requests.stream().noneMatch(r -> r.startsWith("webmap/get_routes")));

        // Started again without the server, the update fails at the categories and the app goes on.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread are recorded instead of being reported by the default
        // handler, so a crash in the update thread shows up as a failed assertNull.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            rule.server.stop();
            tap(R.id.update_startupdate);
            // The wait needs the button text, the flag and the thread all to have settled.
            ServerRule.await(() -> text(R.id.update_startupdate).equals(ru(R.string.CancelUpdate))
                    && !activity.Updating && !running(".UpdateData("));
            assertNull(crash.get());
        } finally {
            // The previous handler is put back even when the wait or the assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        c = query("other_info", "data_version");
        assertEquals(0, c.getInt(0));
        c.close();
    }

    @Test
    public void anUpdateWithoutETagsLoadsEverything() {
        start(false);
        // From here on the server's answers carry no ETag.
        rule.server.etags = false;
        rule.server.requests.clear();
        tap(R.id.icon_settings);
        tap(R.id.layout_settings_update);
        tap(R.id.update_startupdate);
        ServerRule.await(() -> shown(R.id.update_info) && text(R.id.update_info).equals(ru(R.string.UpdateSuccessful)));
        ServerRule.await(() -> !activity.Updating && !running(".UpdateData("));
        // Without an ETag each subcategory and route is fetched after its probe.
        assertEquals(2, requests("webmap/get_objects_l?cid=12"));
        assertEquals(2, requests("webmap/get_route_l?rid=1002"));
        Cursor c = query("categories", "_id", "etag");
        c.moveToPosition(4);
        // A row fetched without an ETag stores "nope" as its etag.
        assertEquals(12 + "|nope", c.getInt(0) + "|" + c.getString(1));
        c.close();
    }

    @Test
    public void mapZoomsDropsAPinWithItsAddressAndClears() {
        start(false);
        IGeoPoint centre = map().getMapCenter();
        tap(((ViewGroup) view(R.id.layout_zoombuttons)).getChildAt(0));
        assertEquals(13, map().getZoomLevel());
        // A tolerance of 0.002 degrees of latitude is roughly 220 metres.
        assertEquals(centre.getLatitude(), map().getMapCenter().getLatitude(), 0.002);
        assertEquals(centre.getLongitude(), map().getMapCenter().getLongitude(), 0.002);
        tap(((ViewGroup) view(R.id.layout_zoombuttons)).getChildAt(1));
        assertEquals(12, map().getZoomLevel());
        assertEquals(centre.getLatitude(), map().getMapCenter().getLatitude(), 0.002);
        assertEquals(centre.getLongitude(), map().getMapCenter().getLongitude(), 0.002);
        // A drag far to the north-east stops at the corner of the city's bounds.
        long start = SystemClock.uptimeMillis();
        // Eleven events 20 ms apart: down at (200, 400), nine moves each 1000 px further left and
        // down, then up at (-9800, 10400).
        for (int step = 0; step <= 10; step++) {
            map().dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 200 - step * 1000, 400 + step * 1000, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The centre ends clamped at these coordinates instead of following the whole drag.
        assertEquals(48.4801, map().getMapCenter().getLatitude(), 0.002);
        assertEquals(30.1400, map().getMapCenter().getLongitude(), 0.002);
        // The starting centre is restored so that the long press below hits the intended place.
        map().getController().setCenter(centre);

        // A long press near bulevardul Ștefan cel Mare 73.
        Point pixel = map().getProjection().toPixels(new GeoPoint(47.0248, 28.8320), null);
        // The offset turns the projected pixel into a touch point in the map view's own
        // coordinates.
        pixel.offset(map().getWidth() / 2 - map().getScrollX(), map().getHeight() / 2 - map().getScrollY());
        long time = SystemClock.uptimeMillis();
        map().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pixel.x, pixel.y, 0));
        // A full second passes between down and up, long enough to count as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map().dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, pixel.x, pixel.y, 0));
        // The bubble shows at once, then again with the address.
        ServerRule.await(() -> view(R.id.bubble_title) != null && text(R.id.bubble_title).contains("73"));
        assertEquals("bulevardul Ștefan cel Mare și Sfînt 73, Chișinău, Moldova", text(R.id.bubble_title));
        assertEquals("Chișinău, Moldova", text(R.id.bubble_description));
        // Exactly one geocode request, so the address is looked up once for the pin.
        assertEquals(1, rule.server.requests.stream().filter(r -> r.startsWith("maps/api/geocode/json")).count());
        assertTrue(shown(R.id.icon_close));

        tap(R.id.icon_close);
        // Closing removes both the pin and its bubble.
        assertNull(map().itemizedOverlayLongPoints.getBubbledItem());
        assertEquals(0, map().itemizedOverlayLongPoints.size());
        assertTrue(!shown(R.id.icon_close));
    }

    @Test
    public void locateMovesToTheFixOrOffersTheSettings() {
        start(false);
        // With GPS off, the locate button offers the location settings instead of moving the map.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(R.id.icon_locate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ru(R.string.NoLocationService), ((TextView) dialog.findViewById(R.id.message1)).getText());
        tap(dialog.findViewById(R.id.yes));
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        setLocation(47.0162, 28.8486);
        tap(R.id.icon_locate);
        // The map may move in steps, so it is redrawn until its centre comes within 100 m of the
        // fix.
        drawUntil(() -> new GeoPoint(47.0162, 28.8486).distanceTo(map().getMapCenter()) < 100);
    }

    /** Types a search and waits for its answer to be shown. */
    private void search(String text) {
        ((TextView) view(R.id.search_search)).setText(text);
        // Setting the text alone starts the search. The wait needs both the result buttons shown
        // and the server to have logged exactly this query.
        ServerRule.await(() -> shown(R.id.search_buttons)
                && rule.server.requests.contains("ru/map/webmap/map_search_mobile_new?q=" + text));
    }

    @Test
    public void searchFindsStreetsWithBuildingsCitiesPlacesOrNothing() {
        start(false);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network, the search window stays closed and a dialog says why.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(R.id.icon_search);
        assertEquals(ru(R.string.NoInternet), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message1)).getText());
        assertTrue(!shown(R.id.window_search));

        shadowOf(network).setActiveNetworkInfo(connected);
        tap(R.id.icon_search);
        assertTrue(shown(R.id.window_search));
        // On a phone the top bar names the window.
        assertTrue(shown(R.id.top_bar));
        assertEquals(ru(R.string.search_old), text(R.id.top_bar));
        search("stefan");
        // The search window starts right below the top bar.
        assertEquals(view(R.id.top_bar).getBottom(), view(R.id.window_search).getTop());
        ViewGroup streets = (ViewGroup) view(R.id.layout_search_result_streets);
        // Each tab text ends in its count: one street and no places.
        assertTrue(text(R.id.search_Streets).endsWith("1") && text(R.id.search_Places).endsWith("0"));
        assertEquals("bulevardul Ștefan cel Mare și Sfînt", ((TextView) ((ViewGroup) streets.getChildAt(0)).getChildAt(0)).getText());
        tap(streets.getChildAt(0));
        ViewGroup buildings = (ViewGroup) streets.getChildAt(1);
        // Buildings load after the street is tapped; the wait is for their first row to become a
        // layout.
        ServerRule.await(() -> buildings.getChildAt(0) instanceof ViewGroup);
        ViewGroup row = (ViewGroup) buildings.getChildAt(0);
        // The row's three cells read 1, 73 and 134.
        assertEquals("1 73 134", ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText()
                + " " + ((TextView) row.getChildAt(2)).getText());
        tap(row.getChildAt(1));
        assertTrue(!shown(R.id.window_search));
        // The pin lands on the chosen building's coordinates.
        assertEquals(new GeoPoint(47.0247, 28.8319), map().itemizedOverlayLongPoints.getBubbledItem().getPoint());

        tap(R.id.icon_search);
        search("chis");
        tap(((ViewGroup) view(R.id.layout_search_result_cities)).getChildAt(0));
        assertEquals("Chișinău", map().itemizedOverlayPoints.getBubbledItem().getDescription());

        // Places come as ids of the screen's own database.
        tap(R.id.icon_search);
        search("farmacia");
        ViewGroup places = (ViewGroup) view(R.id.layout_search_result_places);
        ServerRule.await(() -> places.getChildCount() > 1);
        tap(places.getChildAt(0));
        assertEquals("Farmacia Familiei", map().itemizedOverlayPoints.getBubbledItem().getDescription());
        // The whole text is asked for, an ampersand too.
        tap(R.id.icon_search);
        ((TextView) view(R.id.search_search)).setText("farmacia & co");
        ServerRule.await(() -> shown(R.id.search_nothingfound));

        tap(R.id.icon_search);
        search("zzzz");
        ServerRule.await(() -> shown(R.id.search_nothingfound));
        assertEquals(ru(R.string.NothingFound), text(R.id.search_nothingfound));

        // A failed request ends as nothing found too.
        tap(R.id.icon_search);
        tap(R.id.icon_search);
        rule.server.stop();
        ((TextView) view(R.id.search_search)).setText("chis");
        ServerRule.await(() -> shown(R.id.search_nothingfound));
    }

    /** Opens the places of the first subcategory of the category at the given row. */
    private ViewGroup openPlaces(int categoryRow) {
        // In layout_objects a category header sits at categoryRow, and once tapped its subcategory
        // list sits at categoryRow + 1.
        tap(R.id.icon_objects);
        tap(((ViewGroup) view(R.id.layout_objects)).getChildAt(categoryRow));
        tap(child(R.id.layout_objects, categoryRow + 1).getChildAt(0));
        ViewGroup list = (ViewGroup) view(R.id.layout_objects_result);
        // Waits for the results window and for more than two children in the list.
        ServerRule.await(() -> shown(R.id.window_objects_result) && list.getChildCount() > 2);
        return list;
    }

    private String name(ViewGroup list, int row) {
        // Cell 1 of a place row; the texts checked with it are addresses.
        return ((TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getText().toString();
    }

    @Test
    public void placesOfACategoryByDistanceFilteredAllOnTheMapThenOne() throws Exception {
        // The device can dial.
        ComponentName dialer = new ComponentName("dialer", "Dialer");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        // Registers an activity that answers tel: dial intents, so the bubble's phone line has
        // somewhere to go.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        start(false);
        // The device sits nearer to the second table entry, which is why that entry is listed
        // first.
        setLocation(47.0290, 28.8365);
        // Restaurants: La Plăcinte at Ștefan cel Mare 73 (first in the table) and at Pușkin 22,
        // nearer to the device, so first in the list.
        ViewGroup list = openPlaces(2);
        assertEquals("strada Alexandru Pușkin 22, Chișinău", name(list, 0));
        assertEquals("bulevardul Ștefan cel Mare și Sfînt 73, Chișinău", name(list, 1));

        ((TextView) view(R.id.objects_result_search)).setText("zzz");
        // The filter hides rows with GONE rather than removing them, so the list keeps its
        // children.
        ServerRule.await(() -> list.getChildAt(0).getVisibility() == View.GONE && list.getChildAt(1).getVisibility() == View.GONE);
        ((TextView) view(R.id.objects_result_search)).setText("plăc");
        ServerRule.await(() -> list.getChildAt(0).getVisibility() == View.VISIBLE && list.getChildAt(1).getVisibility() == View.VISIBLE);

        // All on the map at zoom 11: the two, 500 m apart, make one group marker.
        tap(R.id.icon_allobjects);
        // The top bar takes the category's name.
        ServerRule.await(() -> map().getZoomLevel() == 11 && text(R.id.top_bar).equals("Рестораны"));
        // A group marker means some MyItemizedOverlay holding exactly one item, while the overlay
        // for single places stays empty.
        BooleanSupplier group = () -> map().getOverlays().stream().anyMatch(o -> o instanceof MyItemizedOverlay && ((MyItemizedOverlay<?>) o).size() == 1);
        ServerRule.await(group);
        assertEquals(0, map().itemizedOverlayPoints.size());

        // All again while a zoom's thread waits for the screen to clear the map: the tap neither
        // waits on that thread nor is undone by it (a watchdog frees a stuck screen and tells).
        BoundedMapView map = map();
        // The map zooms to 12 and its nested-class threads are allowed to finish, then it zooms
        // back to 11 so that a fresh thread starts and sets Clearing.
        map.getController().setZoom(12);
        ServerRule.await(() -> !running("BoundedMapView$"));
        map.getController().setZoom(11);
        // Polls every 10 ms, for up to about five seconds, until Clearing is set.
        for (int i = 0; i < 500 && !map.Clearing; i++) Thread.sleep(10);
        AtomicBoolean stuck = new AtomicBoolean();
        // If the tap blocks for more than five seconds, the watchdog records that and clears the
        // flag itself, so a hang fails the assertion instead of stalling the test.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                stuck.set(true);
                map.Clearing = false;
            } catch (InterruptedException e) {
                // the tap came back
            }
        });
        watchdog.start();
        tap(R.id.icon_allobjects);
        // The interrupt ends the watchdog's sleep in its catch, before it touches the flag.
        watchdog.interrupt();
        assertTrue(!stuck.get());
        ServerRule.await(() -> !running("BoundedMapView$") && group.getAsBoolean());

        // One on the map, with its bubble: call, site.
        openPlaces(2);
        tap(list.getChildAt(0));
        // Tapping a place zooms the map to 16 and opens its bubble.
        assertEquals(16, map().getZoomLevel());
        assertEquals("La Plăcinte", map().itemizedOverlayPoints.getBubbledItem().getDescription());
        tap(R.id.bubble_subdescription);
        // The phone and site lines of the bubble start intents with these URIs.
        assertEquals("tel:+37322222444", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(R.id.bubble_subdescription2);
        assertEquals("http://laplacinte.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // Cafes tapped while a long list of restaurants still loads: no spinner stays over them.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getFilesDir() + "/databases/data_full.sqlite",
                null, SQLiteDatabase.OPEN_READWRITE)) {
            // Each pass doubles objects_21, so nine passes leave 512 times its starting rows.
            for (int i = 0; i < 9; i++) {
                database.execSQL("INSERT INTO objects_21 (company_id, name, desc_ru, desc_ro, desc_en, emails, phone, address, srl,"
                        + " website, x_coord, y_coord) SELECT company_id, name, desc_ru, desc_ro, desc_en, emails, phone, address,"
                        + " srl, website, x_coord, y_coord FROM objects_21");
            }
        }
        tap(R.id.icon_objects);
        // Subcategory 0 of the list at row 3, the one backed by the grown table, is opened;
        // subcategory 1 is then tapped before it finishes.
        tap(child(R.id.layout_objects, 3).getChildAt(0));
        ServerRule.await(() -> shown(R.id.window_objects_result));
        tap(child(R.id.layout_objects, 3).getChildAt(1));
        ViewGroup window = (ViewGroup) view(R.id.window_objects_result);
        // Done when the cafe list holds its two rows and no ProgressBar child is left in the
        // window.
        ServerRule.await(() -> text(R.id.objects_result_name_text).equals("кафе") && list.getChildCount() == 2
                && IntStream.range(0, window.getChildCount()).noneMatch(i -> window.getChildAt(i) instanceof ProgressBar));
    }

    @Test
    public void howToReachListsRoutesNearBothPointsOrNone() {
        start(false);
        // This fix is the starting point of the route search.
        setLocation(47.0162, 28.8486);
        // From Ștefan cel Mare 1 to La Plăcinte at Ștefan cel Mare 73: bus 3 and trolleybus 1 pass
        // within 500 m of both.
        tap(openPlaces(2).getChildAt(0));
        tap(R.id.bubble_subdescription3);
        // The per-type counters end in 0, 1 and 1.
        ServerRule.await(() -> shown(R.id.window_howtoreach) && text(R.id.howtoreach_text_marshrutki).endsWith("0"));
        assertTrue(text(R.id.howtoreach_text_avtobusi).endsWith("1") && text(R.id.howtoreach_text_trolleibusi).endsWith("1"));
        assertEquals("3", ((TextView) child(R.id.howtoreach_layout_avtobusi, 0).getChildAt(0)).getText());
        tap(child(R.id.howtoreach_layout_avtobusi, 0).getChildAt(0));
        // Picking bus 3 draws it; the wait also lets the map's nested-class threads finish.
        ServerRule.await(() -> text(R.id.top_bar).equals("Маршрут 3") && !running("BoundedMapView$"));

        // To the pharmacy in Bălți no route passes near both.
        ViewGroup list = openPlaces(0);
        tap(list.getChildAt(1));
        tap(R.id.bubble_subdescription3);
        // With no route near both points, a toast is shown instead of the window.
        ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ru(R.string.NoRoutes), ShadowToast.getTextOfLatestToast());
        assertTrue(!shown(R.id.window_howtoreach));
    }

    @Test
    public void routesByTypeAreDrawn() throws Exception {
        start(false);
        tap(R.id.icon_routes);
        assertTrue(shown(R.id.window_routes));
        ViewGroup buses = child(R.id.routes_layout_avtobusi, 0);
        // The buses are listed as 3, 5 and 30, in that order.
        assertEquals("3 5 30", ((TextView) buses.getChildAt(0)).getText() + " " + ((TextView) buses.getChildAt(1)).getText()
                + " " + ((TextView) buses.getChildAt(2)).getText());
        tap(buses.getChildAt(2));
        // The drawn route is a PathOverlay placed first among the overlays.
        ServerRule.await(() -> map().getOverlays().get(0) instanceof PathOverlay);
        assertEquals("Маршрут 30", text(R.id.top_bar));
        assertTrue(!shown(R.id.window_routes) && shown(R.id.icon_close));

        // Another route while this one is drawn: its thread waits, while the screen is busy for a
        // moment, for this one to go, then draws its own.
        tap(R.id.icon_routes);
        // performClick is called without idling the looper, so the new route starts while the
        // first is still drawn. The sleep gives its thread time before the wait.
        buses.getChildAt(1).performClick();
        Thread.sleep(1000);
        ServerRule.await(() -> text(R.id.top_bar).equals("Маршрут 5"));
    }

    @Test
    public void settingsSwitchSatelliteAndZoomButtonsAndTheLanguage() {
        start(false);
        tap(R.id.icon_settings);
        assertTrue(shown(R.id.window_settings));
        tap(R.id.layout_settings_sputnik);
        // The tile source changes to the one named Satelite.
        assertEquals("Satelite", map().getTileProvider().getTileSource().name());
        tap(R.id.layout_settings_zoomoptions);
        assertTrue(!shown(R.id.layout_zoombuttons));
        // The choice is also stored in the database, with 0 when the zoom buttons are hidden.
        Cursor c = query("other_info", "zoom_enabled");
        assertEquals(0, c.getInt(0));
        c.close();

        tap(R.id.layout_settings_language);
        assertTrue(shown(R.id.window_language));
        tap(R.id.language_english);
        // The categories are laid out again, from an empty list, in the new language.
        ServerRule.await(() -> text(R.id.sputnik_text).equals("Satellite") && ((ViewGroup) view(R.id.layout_objects)).getChildCount() > 0
                && ((TextView) ((ViewGroup) view(R.id.layout_objects)).getChildAt(0)).getText().equals("Health"));
        // The top bar names the open window in the new language.
        assertEquals("Language", text(R.id.top_bar));
        c = query("other_info", "locale");
        // The chosen language is stored as en in other_info.
        assertEquals("en", c.getString(0));
        c.close();
    }

    @Test
    public void aboutShowsTheVersionAndTheSiteAndHelpItsPages() {
        start(false);
        tap(R.id.icon_settings);
        tap(R.id.layout_settings_about);
        assertTrue(shown(R.id.window_about));
        assertTrue(text(R.id.about_version).contains("9.0"));
        tap(R.id.about_dalmelin);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        tap(R.id.icon_info);
        assertTrue(shown(R.id.window_help));
        // Help has two pages.
        assertEquals(2, activity.getHelpPager().getAdapter().getCount());
        tap(R.id.window_help_close);
        assertTrue(shown(R.id.window_settings));
    }

    @Test
    public void rotationRebuildsTheScreenWithTheSameWindowOpen() {
        start(false);
        tap(R.id.icon_routes);
        Configuration before = new Configuration(activity.getResources().getConfiguration());
        // +land adds the landscape qualifier to the current ones.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration after = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The locales are copied from before so that only the orientation changes.
        after.setLocales(before.getLocales());
        // Robolectric either hands the change to the activity or recreates it; the identity check
        // below shows that the same instance handled it.
        controller.configurationChange(after);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get() == activity && !activity.isPortrait());
        assertTrue(shown(R.id.window_routes) && !shown(R.id.window_settings));
        assertNotNull(map());
    }
}
