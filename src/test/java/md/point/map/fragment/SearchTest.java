/*
 * These tests drive the search tab against the test server. Each one starts MainScreen at the
 * centre position, opens the tab and types a query into the point field. type waits until the
 * count row becomes visible, then pauses because result rows ignore taps for 300 ms. counts joins
 * the street, object and city totals with spaces. A chosen row then empties the container, and the
 * test checks the points drawn by placesOnMap and the title in mTvAddress.
 */
package md.point.map.fragment;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static md.point.map.fragment.MainScreen.list;
import static md.point.map.fragment.MainScreen.pause;
import static md.point.map.fragment.MainScreen.placesOnMap;
import static md.point.map.fragment.MainScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.activity.MainActivity;
import md.point.map.fragment.search.FragmentGlobalSearch;

/**
 * J11: the search tab lists the streets, objects and cities a query finds, with their counts; a
 * city, an object, a street's building or the device's position is then shown on the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class SearchTest {

    /**
     * A new rule per test method; its server field is also read for the requests it has logged.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    // The device stands in the centre of Chișinău.
    private static final double LAT = 47.0245, LON = 28.8323;

    /**
     * Null once the map alone is shown, which every map check waits for.
     */
    private static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the search tab; the list first holds the "my location" row. */
    private static void openSearch(MainActivity activity) {
        activity.findViewById(R.id.navigation_search).performClick();
        // Before anything is typed, the list holds only the "my location" row, so a count of 1
        // marks the tab as ready.
        ServerRule.await(() -> shown(activity) instanceof FragmentGlobalSearch && list(activity).getChildCount() == 1);
        pause(); // result rows ignore taps for 300 ms
    }

    /** Types the query and waits for the answer's counts. */
    private static void type(MainActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.ev_point_a)).setText(query);
        // The count row shows only once an answer has come, so this wait covers the whole request.
        ServerRule.await(() -> activity.findViewById(R.id.count_layout).getVisibility() == View.VISIBLE);
        pause(); // result rows ignore taps for 300 ms
    }

    /**
     * Gives street, object and city counts in that order; for example "4 5 3" means four streets,
     * five objects and three cities.
     */
    private static String counts(MainActivity activity) {
        return text(activity, R.id.tv_auto_category_count) + " " + text(activity, R.id.tv_object_category_count)
                + " " + text(activity, R.id.tv_city_category_count);
    }

    /**
     * The pause after switching tabs lets the new rows accept taps.
     */
    private static void tapTab(MainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        pause();
    }

    @Test
    public void aQueryListsStreetsObjectsAndCitiesAndAChosenCityIsShownOnTheMap() throws Exception {
        MainActivity activity = MainScreen.start(true, LAT, LON);
        openSearch(activity);
        // The row shows the device position that MainScreen.start placed on the location managers.
        assertEquals(asList("Моё местоположение | 47.0245 , 28.8323"), rows(activity));

        type(activity, "a");
        // The street tab opens first when streets match, and its rows carry the city and the house
        // count.
        assertEquals("4 5 3", counts(activity));
        assertEquals(asList("bulevardul Ștefan cel Mare și Sfînt | Chișinău, 3 дома",
                "strada Alexandru Pușkin | Chișinău, 1 дом", "strada Mihai Eminescu | Chișinău, 1 дом",
                "strada Independenței | Bălți, 1 дом"), rows(activity));
        // Only the count and the first object row are checked here.
        tapTab(activity, R.id.object);
        assertEquals(5, rows(activity).size());
        assertEquals("Farmacia Familiei | Аптеки, 2 места", rows(activity).get(0));
        tapTab(activity, R.id.city);
        // Row 1 is the second city, and its single point is what gets drawn below.
        assertEquals(asList("or.Chișinău | Moldova", "or.Bălți | Moldova", "s. Stăuceni | Chișinău"), rows(activity));

        list(activity).getChildAt(1).performClick();
        ServerRule.await(() -> shown(activity) == null);
        assertEquals(asList("47.7617,27.9289"), placesOnMap(activity));
        // The address bar shows the city title in a form that differs from the row's text.
        assertEquals("or. Bălți", activity.mTvAddress.getText().toString());
    }

    @Test
    public void anObjectIsShownWithAllItsBranches() throws Exception {
        MainActivity activity = MainScreen.start(true, LAT, LON);
        openSearch(activity);
        // No street matches, so the objects tab opens by itself.
        type(activity, "familiei");
        assertEquals("0 1 0", counts(activity));
        assertEquals(asList("Farmacia Familiei | Аптеки, 2 места"), rows(activity));

        list(activity).getChildAt(0).performClick();
        ServerRule.await(() -> shown(activity) == null);
        // One object row draws two points, one for each branch.
        assertEquals(asList("47.0162,28.8486", "47.7618,27.9254"), placesOnMap(activity));
        assertEquals("Farmacia Familiei", activity.mTvAddress.getText().toString());
    }

    @Test
    public void aStreetOpensItsBuildingsAndTheChosenBuildingIsShownOnTheMap() throws Exception {
        MainActivity activity = MainScreen.start(true, LAT, LON);
        openSearch(activity);
        type(activity, "cel mare");
        // Row 0 is the only street matching "cel mare". Tapping it opens a dialog under the tag
        // "DialogFragment" rather than changing the container.
        list(activity).getChildAt(0).performClick();
        ServerRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        RecyclerView buildings = dialog.requireDialog().findViewById(R.id.recyclerView);
        // The buildings list is read from the dialog's own window, and its three rows match the
        // street's three houses.
        ServerRule.await(() -> buildings.getChildCount() == 3);
        assertEquals("bulevardul Ștefan cel Mare și Sfînt",
                ((TextView) dialog.requireDialog().findViewById(R.id.titleAdress)).getText().toString());

        buildings.getChildAt(1).performClick();
        ServerRule.await(() -> shown(activity) == null);
        // Choosing the second building sends the house number and street id to the server, and the
        // answer's point is drawn alone.
        assertTrue(rule.server.requests.contains("ru/map/webmap/get_street?number=73&street_id=501"));
        assertEquals(asList("47.0247,28.8319"), placesOnMap(activity));
        assertEquals("bulevardul Ștefan cel Mare și Sfînt 73", activity.mTvAddress.getText().toString());
    }

    @Test
    public void theMyLocationRowShowsTheDevicePositionOnTheMap() throws Exception {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "bulevardul Ștefan cel Mare și Sfînt 73");
        address.setLocality("Chișinău");
        // The shadow Geocoder answers every reverse lookup with this address, so the position row
        // can resolve without a real geocoder.
        shadowOf(new Geocoder(RuntimeEnvironment.getApplication())).setFromLocation(asList(address));
        MainActivity activity = MainScreen.start(true, LAT, LON);
        openSearch(activity);

        // Row 0 is "my location": the device fix itself is drawn, written as LAT + "," + LON,
        // under the "my location" title.
        list(activity).getChildAt(0).performClick();
        ServerRule.await(() -> shown(activity) == null);
        assertEquals(asList(LAT + "," + LON), placesOnMap(activity));
        assertEquals("Моё местоположение", activity.mTvAddress.getText().toString());
    }

    @Test
    public void aQueryThatFindsNothingShowsTheEmptyText() throws Exception {
        MainActivity activity = MainScreen.start(true, LAT, LON);
        openSearch(activity);
        // An empty result still shows the count row with "0 0 0", which is what type waits for.
        // The list has no rows and the empty text appears.
        type(activity, "qqqq");
        assertEquals("0 0 0", counts(activity));
        assertEquals(emptyList(), rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty_search).getVisibility());
    }
}
