package md.point.map;

import android.app.Activity;

/**
 * Base of the older map screen (MainActivity). The screen uses only what Activity offers.
 */
public class BetterActivity extends Activity {
}
