/*
 * Tests car navigation by building the car route screen against the stub server, choosing an
 * alternative by tapping the map and pressing start, then starting ActivityNavigation from the
 * intent this produces. Simulated GPS fixes move along the alternative's geometry with the main
 * looper advanced one second per fix, and the step name, turn icon, distance and arrival snackbar
 * are read after each leg. Another test fills both A and B from search, so neither end is my
 * location, and expects an alert and no started activity. A third starts the activity with no
 * extras and expects it to finish.
 */
package md.point.map.activity.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.fragment.CarRouteScreen;
import md.point.map.fragment.MainScreen;

/**
 * J13: navigation along the chosen car route, and the start button's and the screen's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class NavigationTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set only in the first test; the text and icon helpers read from it.
     */
    private ActivityNavigation navigation;

    @Test
    public void guidesAlongTheChosenRouteToItsEnd() {
        CarRouteScreen screen = CarRouteScreen.open(rule.server, 47.0247, 28.8319);
        ServerRule.await(() -> screen.text(R.id.ev_point_a).length() > 0);
        screen.choose(R.id.tv_point_b, "Tucano");
        screen.routesDrawn();
        // The alternative going west, then north to Tucano Coffee.
        LineString alternative = (LineString) screen.source("navigation-route-alternative-source")
                .getFeatureCollection().features().get(0).geometry();
        // Index 1 is the first corner of the alternative's line, which the map tap uses to pick
        // that route.
        screen.tap(alternative.coordinates().get(1));
        // A finger on the right part of the start button, where the my-location button lies below it.
        MainScreen.press(screen.fragment().getView().findViewById(R.id.btn_start_stop), 0.85f);
        ServerRule.await(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(ActivityNavigation.class.getName(), intent.getComponent().getClassName());
        // The index is 1 because the alternative was chosen; the same index picks the route whose
        // steps are read a few lines below.
        assertEquals(1, intent.getIntExtra("load_route_position", 0));

        // visible() attaches the window so the views are laid out before they are read.
        navigation = Robolectric.buildActivity(ActivityNavigation.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected step names come from the same JSON the activity received, not from fixed
        // strings.
        List<LegStep> steps = DirectionsResponse.fromJson(intent.getStringExtra("send_road_point"))
                .routes().get(1).legs().get(0).steps();
        List<Point> line = alternative.coordinates();

        // Each leg takes ten fixes, covering ten seconds of looper time, and stops short of its
        // end point.
        drive(line.get(0), line.get(1));
        assertEquals(steps.get(0).name(), text(R.id.address_name));
        assertEquals(R.drawable.ic_turn_right, icon());
        drive(line.get(1), line.get(2));
        assertEquals(steps.get(1).name(), text(R.id.address_name));
        assertEquals(R.drawable.ic_arrive_, icon());
        // On the last leg the remaining distance shows as "79" with the metre unit.
        assertEquals("79", text(R.id.tv_distance_betwen));
        assertEquals(navigation.getString(R.string.text_meter), text(R.id.tv_indicator));

        // A single fix exactly at the route's last point ends navigation, which shows in a
        // snackbar.
        gpsAt(line.get(2));
        assertEquals("Navigation done", text(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void startWithoutMyLocationAtEitherEndShowsTheAlert() {
        CarRouteScreen screen = CarRouteScreen.open(rule.server, 47.0247, 28.8319);
        ServerRule.await(() -> screen.text(R.id.ev_point_a).length() > 0);
        // Replacing A with a searched place means neither end of the route is my location.
        screen.choose(R.id.ev_point_a, "Farmacia");
        screen.choose(R.id.tv_point_b, "Tucano");
        screen.routesDrawn();
        screen.click(R.id.btn_start_stop);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(navigationNeedsMyLocation(screen), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Null means start launched nothing, because the alert was shown instead.
        assertNull(shadowOf(screen.activity).getNextStartedActivity());
    }

    @Test
    public void closesWithoutExtras() {
        // Built with no intent, so neither "send_road_point" nor "load_route_position" is present.
        ActivityNavigation bare = Robolectric.buildActivity(ActivityNavigation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bare.isFinishing());
    }

    private static String navigationNeedsMyLocation(CarRouteScreen screen) {
        return screen.activity.getString(R.string.txt_navigation_my_location);
    }

    /** GPS fixes a second apart from one point to the next, in ten steps. */
    private void drive(Point from, Point to) {
        // For example, i = 5 gives f = 0.5, the midpoint; i stops at 9, so the last fix is at 0.9
        // of the way.
        for (int i = 0; i < 10; i++) {
            double f = i / 10.0;
            gpsAt(Point.fromLngLat(from.longitude() + (to.longitude() - from.longitude()) * f,
                    from.latitude() + (to.latitude() - from.latitude()) * f));
        }
    }

    private void gpsAt(Point point) {
        // Advancing the clock one second before each fix spaces the fixes a second apart; the idle
        // after it runs the location callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(CarRouteScreen.locationManager()).simulateLocation(MainScreen.fix(point.latitude(), point.longitude()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) navigation.findViewById(id)).getText().toString();
    }

    private int icon() {
        // getCreatedFromResId gives the resource id the drawable was made from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) navigation.findViewById(R.id.iv_indicator)).getDrawable()).getCreatedFromResId();
    }
}
