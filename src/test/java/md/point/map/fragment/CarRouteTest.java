/*
 * Tests the car route tab on a screen opened with a last-known GPS fix. The first test waits for
 * point A to show my location, searches B and waits until every OSRM driving request has been
 * answered and drawn. It then checks the exact request, the features in the map sources and the
 * time and distance texts, and that tapping an alternative makes it the primary route. The tab
 * then closes the screen. The second test starts about 40 m from the destination and expects no
 * driving request, an empty B and a hidden route view.
 */
package md.point.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mapbox.geojson.LineString;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import md.point.map.R;
import md.point.map.ServerRule;

/**
 * J12: the car route from my location to a place found through search, with its alternatives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class CarRouteTest {

    /**
     * Supplies the stub server whose recorded requests are searched below.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void routesFromMyLocationToASearchedPlace() {
        // The device stands at bulevardul Ștefan cel Mare 73; Tucano Coffee is at number 134.
        CarRouteScreen screen = CarRouteScreen.open(rule.server, 47.0247, 28.8319);
        // Waits until A holds the my-location string, set from the last-known fix.
        ServerRule.await(() -> screen.text(R.id.ev_point_a).equals(screen.activity.getString(R.string.myLocation)));

        screen.choose(R.id.tv_point_b, "Tucano");
        screen.routesDrawn();
        // Coordinates go longitude first: the device fix at latitude 47.0247, longitude 28.8319
        // becomes "28.8319,47.0247", followed by the found place.
        assertTrue(rule.server.requests.contains("ru/map/osrm/route/v1/driving/28.8319,47.0247;28.8175,47.0318"
                + "?overview=full&geometries=polyline6&alternatives=true&steps=true"));
        assertTrue(screen.text(R.id.tv_point_b).startsWith("Tucano Coffee"));
        // One primary route, two alternatives and two icons are drawn.
        assertEquals(1, screen.source("navigation-route-primary-source").getFeatureCollection().features().size());
        assertEquals(2, screen.source("navigation-route-alternative-source").getFeatureCollection().features().size());
        assertEquals(2, screen.source("icon-source-navigation").getFeatureCollection().features().size());
        // The primary route shows "02" in the time field and 1.3 in kilometres.
        assertEquals("02", screen.text(R.id.tv_watch_number));
        assertEquals("1.3", screen.text(R.id.tv_distance_number));
        assertEquals(screen.activity.getString(R.string.text_km), screen.text(R.id.tv_distance_info));

        // A tap on the corner of an alternative makes it the chosen route.
        LineString alternative = (LineString) screen.source("navigation-route-alternative-source")
                .getFeatureCollection().features().get(0).geometry();
        screen.tap(alternative.coordinates().get(1));
        // After the tap the distance becomes 1.9, and the tapped geometry replaces the primary
        // source's feature.
        assertEquals("1.9", screen.text(R.id.tv_distance_number));
        assertEquals(alternative, screen.source("navigation-route-primary-source").getFeatureCollection().features().get(0).geometry());

        // The tab closes the screen.
        screen.activity.findViewById(R.id.navigation_direction).performClick();
        // One second of looper time lets the fragment removal run, after which the container holds
        // no fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(screen.fragment());
    }

    @Test
    public void aPlaceWithin120mOfTheStartGivesNoRoute() {
        // About 40 m from Tucano Coffee.
        CarRouteScreen screen = CarRouteScreen.open(rule.server, 47.0321, 28.8178);
        ServerRule.await(() -> screen.text(R.id.ev_point_a).length() > 0);

        screen.choose(R.id.tv_point_b, "Tucano");
        // Two seconds give any route request time to go out, so zero driving requests shows none
        // was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, screen.driving());
        // B is cleared rather than keeping the found name.
        assertEquals("", screen.text(R.id.tv_point_b));
        assertEquals(View.GONE, screen.fragment().getView().findViewById(R.id.view__route).getVisibility());
    }
}
