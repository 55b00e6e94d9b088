package md.point.map;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import md.point.map.model.point.StepPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Every icon name a driving-route step can give resolves by name to a drawable. */
    @Test
    public void everyManeuverOfTheDrivingRouteHasATurnIcon() {
        String[] types = {"turn", "new name", "depart", "arrive", "merge", "on ramp", "off ramp", "fork",
                "end of road", "continue", "roundabout", "rotary", "roundabout turn", "notification",
                "exit roundabout", "exit rotary"};
        String[] modifiers = {"uturn", "sharp right", "right", "slight right", "straight", "slight left", "left",
                "sharp left", null};
        // Only the annotated JSON fields: the step's android.location.Location field cannot be reflected
        // on the host JVM.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (String type : types) {
            for (String modifier : modifiers) {
                String json = "{\"maneuver\":{\"type\":\"" + type + "\""
                        + (modifier == null ? "" : ",\"modifier\":\"" + modifier + "\"") + "}}";
                assertDrawable(gson.fromJson(json, StepPoint.class).getNameIndicator());
            }
        }
        assertDrawable("ic_flag");
        assertDrawable("ic_close");
    }

    /** The map pins are decoded with BitmapFactory, which gives null for anything but a raster image. */
    @Test
    public void mapPinsDecodeAsBitmaps() {
        Resources resources = context.getResources();
        assertNotNull(BitmapFactory.decodeResource(resources, R.drawable.ic_selected_pin));
        assertNotNull(BitmapFactory.decodeResource(resources, R.drawable.pin_small_a_b));
    }

    private void assertDrawable(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        assertNotEquals(name, 0, id);
        assertNotNull(name, context.getDrawable(id));
    }
}
