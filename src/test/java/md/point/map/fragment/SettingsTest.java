/*
 * These tests open the settings screen by selecting its item on the bottom navigation, after start
 * has built MainActivity with location permission and waited for the map style. Each test then
 * toggles or taps one entry and checks the shared preference it writes, the map screen, or the
 * intent it starts. controller always holds the latest activity controller, so a test can reach an
 * activity that was recreated or restarted.
 */
package md.point.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static md.point.map.fragment.MainScreen.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.point.map.R;
import md.point.map.ServerRule;
import md.point.map.activity.MainActivity;
import md.point.map.fragment.setting.FragmentSettingApp;
import md.point.map.model.routes.geom.RequestRouteById;
import md.point.map.utils.StringUtils;

/**
 * J16: the settings screen, opened from the map's bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class SettingsTest {

    /**
     * The rule supplies the server the activity talks to; no test here reads it directly.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The same application context is used for permissions, preferences and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by each call to start, so after a restart it refers to the new activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Unlike MainScreen.launch, this copies no database and sets no device fix; it only needs the
     * map and its style.
     */
    private MainActivity start(Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        MainActivity activity = controller.get();
        // mapMd is checked for null first because the map is assigned asynchronously.
        ServerRule.await(() -> activity.mapMd != null && activity.mapMd.getStyle() != null);
        return activity;
    }

    private MainActivity openSettings() {
        return showSettings(start(new Intent(app, MainActivity.class)));
    }

    /**
     * Selecting the item by id runs the navigation listener without touching the view. Idling the
     * main looper then lets the fragment transaction commit.
     */
    private static MainActivity showSettings(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_setting);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentSettingApp);
        return activity;
    }

    @Test
    public void zoomSwitchShowsAndHidesTheZoomButtons() {
        MainActivity activity = openSettings();

        // Each click flips the switch. The preference and the zoom buttons' visibility must follow
        // it both ways.
        click(activity, R.id.sw_zoom_level);
        assertTrue(StringUtils.getSharePrefBoolean("zoom_level", app));
        assertEquals(View.VISIBLE, activity.btnZoom.getVisibility());

        click(activity, R.id.sw_zoom_level);
        assertFalse(StringUtils.getSharePrefBoolean("zoom_level", app));
        assertEquals(View.GONE, activity.btnZoom.getVisibility());
    }

    @Test
    public void satelliteSwitchGivesTheMapTheSatelliteStyle() {
        MainActivity before = openSettings();

        // The satellite switch is stored, and going back through img_back makes the controller
        // hold a new activity, which assertNotSame checks.
        click(before, R.id.sw_satelite);
        assertTrue(StringUtils.getSharePrefBoolean("satelite_map_", app));
        click(before, R.id.img_back);

        MainActivity after = controller.get();
        assertNotSame(before, after);
        ServerRule.await(() -> after.mapMd != null && after.mapMd.getStyle() != null);
        // The recreated map loads the satellite style by its URI.
        assertEquals("mapbox://styles/mapbox/satellite-streets-v11", after.mapMd.getStyle().getUri());

        // Only the new screen hears what the fragments send to the map.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("item_road")
                .putExtra("road_", new RequestRouteById()).putExtra("load_route_position", 2));
        // LocalBroadcastManager delivers on the main looper, so it is idled before stepsBack is
        // read. One broadcast adds one step to the new activity, and the old activity's stepsBack
        // stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, after.stepsBack.size());
        assertTrue(before.stepsBack.isEmpty());
    }

    @Test
    public void chosenLanguageShowsOnEveryScreen() {
        MainActivity activity = openSettings();
        click(activity, R.id.lv_language);

        // The language entry shows an AlertDialog whose list holds the three language names in
        // this order.
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < languages.getCount(); i++) offered.add(languages.getAdapter().getItem(i));
        assertEquals(Arrays.asList("Русский", "Română", "English"), offered);
        // Item 2 is "English". Picking it stores "en" under language_, with "ru" as the fallback
        // when reading, and finishes the activity.
        shadowOf(languages).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("en", StringUtils.getSharePref("language_", "ru", app));
        assertTrue(activity.isFinishing());
        // The intent the finished activity started is built again through start, so the check sees
        // what a real restart would show.
        MainActivity restarted = start(shadowOf(activity).getNextStartedActivity());
        // Both the bottom navigation and the settings screen must show English labels after the
        // restart.
        assertTrue(MainScreen.texts(restarted.findViewById(R.id.navigation)).contains("Settings"));
        assertTrue(MainScreen.texts(showSettings(restarted).findViewById(R.id.container)).contains("Language"));
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity activity = openSettings();
        click(activity, R.id.lv_about);

        // The about entry fills tv_version with the version text in the same screen.
        assertEquals("ver 9.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void reportWritesAnEmail() {
        MainActivity activity = openSettings();
        click(activity, R.id.lv_report);

        // Robolectric records the started intent without launching it. The chooser wraps a SENDTO
        // intent with a mailto URI and the version in the subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Android Map.md (9.0)", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
