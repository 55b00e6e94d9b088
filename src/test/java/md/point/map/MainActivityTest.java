package md.point.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older screen (O1): it starts, loads its database, shows the map and hides the loader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void startsWithTheMapAndItsDataOnceTheLoaderIsGone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loader = activity.findViewById(R.id.window_loader);

        // The loader runs on a worker thread and posts its steps to the main thread.
        long end = System.currentTimeMillis() + 20000;
        while (loader.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, loader.getVisibility());
        RelativeLayout map = (RelativeLayout) activity.findViewById(R.id.layout_map);
        assertEquals(1, map.getChildCount());
        assertTrue(map.getChildAt(0) instanceof BoundedMapView);
        // Categories and routes come from the database asset.
        assertTrue(((LinearLayout) activity.findViewById(R.id.layout_objects)).getChildCount() > 0);
        assertTrue(((LinearLayout) activity.findViewById(R.id.routes_layout_avtobusi)).getChildCount() > 0);
        assertNotNull(activity.getDatabase());
    }
}
