/*
 * Tests the splash start against a stub server, each run waiting until the splash starts
 * MainActivity and then checking the database file, any queued DownloadService intent and the
 * "verssion_db" preference. The first test empties the categories of the shipped copy and runs the
 * download by hand. It waits until the preference reads "2", then checks the categories are back
 * and that a second start queues no service. The second test stops the server before starting, so
 * no download is queued and the preference stays "1.0".
 */
package md.point.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

import md.point.map.ServerRule;
import md.point.map.db.helper.Database;
import md.point.map.listener.DownloadService;
import md.point.map.utils.StringUtils;

/**
 * J1: the start checks the database version, puts the shipped database in place, downloads a
 * newer one, and opens the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Gives each test the stub server, whose requests list is checked and which can be stopped,
     * and the await helper that polls a condition.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * peekNextStartedActivity only looks, so the wait can poll; getNextStartedActivity then
     * removes the intent from the queue before its class is compared.
     */
    private SplashScreenActivity start() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ServerRule.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    private File database() {
        // Folder and name are joined by plain string concatenation, with no separator added
        // between them.
        return new File(Database.getDatabaseFolder(app) + Database.DB_NAME);
    }

    @Test
    public void aNewServerVersionReplacesTheShippedDatabase() {
        start();
        assertTrue(database().exists());
        // getNextStartedService removes the intent from the queue, which is why the null check
        // after the second start sees only what that start queued.
        Intent download = shadowApp.getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // The shipped copy loses its categories; the downloaded database brings them back.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("delete from categories");
        db.close();

        // Robolectric does not run started services, so the captured intent is driven by hand:
        // create, then startCommand with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The default "1.0" is returned while nothing is stored, so waiting for "2" waits until
        // the downloaded version has been written.
        ServerRule.await(() -> "2".equals(StringUtils.getSharePref("verssion_db", "1.0", app)));
        assertTrue(rule.server.requests.contains("ru/map/webmap/data.sqlite"));
        db = SQLiteDatabase.openDatabase(database().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(db.rawQuery("select * from categories", null).getCount() > 0);
        db.close();

        // The next start finds the same version and downloads nothing.
        start();
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void withoutTheServerTheShippedDatabaseIsUsed() {
        rule.server.stop();
        start();
        assertTrue(database().exists());
        assertNull(shadowApp.getNextStartedService());
        // "1.0" is also the default passed in, so this holds whether nothing was stored or "1.0"
        // was.
        assertEquals("1.0", StringUtils.getSharePref("verssion_db", "1.0", app));
    }
}
