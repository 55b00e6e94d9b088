/*
 * Each test here launches MainActivity through MainScreen at a fixed device position, opens one
 * sub-category from the categories tab, and checks the rows its list shows. openRestaurants has to
 * run first, because type, rows and the map checks all read the recycler view it leaves in the
 * container. The first test filters the places, shows them on the map, goes back and opens one
 * place. The other two repeat the opening with the server stopped or with no location permission.
 */
package md.point.map.fragment;

import static java.util.Arrays.asList;
import static md.point.map.fragment.MainScreen.list;
import static md.point.map.fragment.MainScreen.placesOnMap;
import static md.point.map.fragment.MainScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.activity.MainActivity;
import md.point.map.fragment.search.FragmentSearchPoint;

/**
 * J10: the categories tab lists the categories; a sub-category lists its places nearest first,
 * typing filters them, and a place or all of them are shown on the map, with back to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class CategoriesTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method, so stopping
     * rule.server in one test leaves the others untouched.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    // The device stands by strada Alexandru Pușkin 22; the server lists Ștefan cel Mare 73 first.
    private static final double LAT = 47.0285, LON = 28.8361;
    /**
     * These are the rows as MainScreen.rows joins them: name, address and distance. The 22 M place
     * comes before the 530 M one although the server lists it second, so this order shows that the
     * list is sorted by distance.
     */
    private static final List<String> RESTAURANTS = asList(
            "La Plăcinte | strada Alexandru Pușkin 22, Chișinău | 22 M",
            "La Plăcinte | bulevardul Ștefan cel Mare și Sfînt 73, Chișinău | 530 M");

    /** Taps the categories tab, then the group "Еда" and its sub-category "Рестораны". */
    private static void openRestaurants(MainActivity activity) {
        activity.findViewById(R.id.navigation_cat).performClick();
        // list is checked for null first because the container may not yet hold a recycler view
        // when the wait begins.
        ServerRule.await(() -> list(activity) != null && list(activity).getChildCount() == 3);
        assertEquals(asList("Здоровье", "Еда", "Транспорт"), rows(activity));
        // Tapping the second group expands it in place: its two sub-categories are inserted right
        // after it, so three rows become five and "Рестораны" lands at index 2.
        list(activity).getChildAt(1).performClick();
        ServerRule.await(() -> list(activity).getChildCount() == 5);
        assertEquals(asList("Здоровье", "Еда", "Рестораны", "Кафе", "Транспорт"), rows(activity));
        // The click goes to the row's name view, not the row itself. The wait needs both the place
        // fragment in the container and its two place rows.
        list(activity).getChildAt(2).findViewById(R.id.tv_point_name).performClick();
        ServerRule.await(() -> shown(activity) instanceof FragmentSearchPoint && list(activity).getChildCount() == 2);
    }

    /**
     * Returns null once only the map is left, which the map checks below depend on.
     */
    private static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The search view has to be expanded through its button before its text field takes the query.
     * The wait matches the exact child count, so rows 0 waits for an empty list.
     */
    private static void type(MainActivity activity, String text, int rows) {
        View search = activity.findViewById(R.id.search);
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        ((EditText) search.findViewById(androidx.appcompat.R.id.search_src_text)).setText(text);
        ServerRule.await(() -> list(activity).getChildCount() == rows);
    }

    @Test
    public void aSubCategoryListsItsPlacesNearestFirstAndShowsThemOnTheMap() throws Exception {
        // launch is used rather than start so that the controller can take the activity through
        // pause and resume.
        ActivityController<MainActivity> app = MainScreen.launch(true, LAT, LON);
        MainActivity activity = app.get();
        openRestaurants(activity);
        // The compass that the list's directions follow listens again when the app comes back.
        app.pause().stop().start().resume();
        // The cast expects the shown fragment itself to be the SensorEventListener, and after
        // resume it must be registered with the SensorManager again.
        assertTrue(shadowOf(activity.getSystemService(SensorManager.class)).hasListener((SensorEventListener) shown(activity)));
        assertEquals("Рестораны", ((android.widget.TextView) activity.findViewById(R.id.titlePoint)).getText().toString());
        assertEquals(RESTAURANTS, rows(activity));

        // "zzz" matches neither place. "PLĂC" in capitals matches both, so filtering ignores case.
        type(activity, "zzz", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty_search).getVisibility());
        type(activity, "PLĂC", 2);
        assertEquals(View.GONE, activity.findViewById(R.id.txt_empty_search).getVisibility());

        // Every listed place goes to the map: the container empties, two points are drawn, the
        // title stays in the address bar and the back button appears.
        activity.findViewById(R.id.iv_map).performClick();
        ServerRule.await(() -> placesOnMap(activity).size() == 2);
        assertNull(shown(activity));
        assertEquals("Рестораны", activity.mTvAddress.getText().toString());
        assertEquals(View.VISIBLE, activity.mIvBackRoutes.getVisibility());

        // Back reopens the list with the query typed before.
        MainScreen.pause();
        // The pause above lets more than 300 ms pass, so this tap is not ignored as a quick
        // repeat.
        activity.mIvBackRoutes.performClick();
        ServerRule.await(() -> shown(activity) instanceof FragmentSearchPoint && ((EditText) activity
                .findViewById(androidx.appcompat.R.id.search_src_text)).getText().toString().equals("PLĂC"));
        ServerRule.await(() -> list(activity).getChildCount() == 2);
        assertEquals(RESTAURANTS, rows(activity));

        // Row 0 is the nearer place, and opening it draws that one point alone.
        list(activity).getChildAt(0).performClick();
        ServerRule.await(() -> shown(activity) == null);
        assertEquals(asList("47.0287,28.8361"), placesOnMap(activity));
    }

    @Test
    public void withoutTheServerCategoriesAndPlacesComeFromTheShippedDatabase() throws Exception {
        // The server is stopped before launch, so the categories and places come from the database
        // that launch copies into place.
        rule.server.stop();
        MainActivity activity = MainScreen.start(true, LAT, LON);
        openRestaurants(activity);
        assertEquals(RESTAURANTS, rows(activity));
    }

    @Test
    public void withoutLocationPermissionThePlacesStayInServerOrderAndTypingFiltersThem() throws Exception {
        // Without the permission no distance is known, so the order stays as the server gives it
        // and the farther address is first after filtering.
        MainActivity activity = MainScreen.start(false, LAT, LON);
        openRestaurants(activity);
        type(activity, "tucano", 0);
        type(activity, "plăc", 2);
        assertTrue(rows(activity).get(0).startsWith("La Plăcinte | bulevardul Ștefan cel Mare și Sfînt 73"));
    }
}
