/*
 * Checks that every turn icon name a route step can produce from its maneuver, plus the flag and
 * close icons, names a drawable resource that loads in the app's package.
 */
package md.point.map;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.gson.Gson;

import md.point.map.model.point.StepPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Every icon name a driving-route step can give resolves by name to a drawable. */
    @Test
    public void everyManeuverOfTheDrivingRouteHasATurnIcon() {
        // There are 16 types and 9 modifiers, which makes 144 JSON steps, each checked on its own.
        String[] types = {"turn", "new name", "depart", "arrive", "merge", "on ramp", "off ramp", "fork",
                "end of road", "continue", "roundabout", "rotary", "roundabout turn", "notification",
                "exit roundabout", "exit rotary"};
        // null models a maneuver without a modifier, so the JSON leaves that key out.
        String[] modifiers = {"uturn", "sharp right", "right", "slight right", "straight", "slight left", "left",
                "sharp left", null};
        Gson gson = new Gson();
        for (String type : types) {
            for (String modifier : modifiers) {
                // For example, "fork" with "left" gives
                // {"maneuver":{"type":"fork","modifier":"left"}}, and Gson parses it into the same
                // fields a server answer would fill.
                String json = "{\"maneuver\":{\"type\":\"" + type + "\""
                        + (modifier == null ? "" : ",\"modifier\":\"" + modifier + "\"") + "}}";
                assertDrawable(gson.fromJson(json, StepPoint.class).getNameIndicator());
            }
        }
        assertDrawable("ic_flag");
        assertDrawable("ic_close");
    }

    private void assertDrawable(String name) {
        // getIdentifier returns 0 when no drawable has that name, so the first assert reports the
        // missing name and the second checks that the resource loads.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        assertNotEquals(name, 0, id);
        assertNotNull(name, context.getDrawable(id));
    }
}
