/*
 * Drives PermissionManager.INSTANCE for fine location on Robolectric activities, checking both
 * what it asks of the system and how it reads the answer that comes back.
 */
package md.point.map.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void asksForAMissingPermissionAndReportsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With the permission not held, the call returns false and records a request on the
        // shadow; the next lines read that request back as request code 1204 with the location
        // permission first.
        assertFalse(PermissionManager.INSTANCE.requestPermissionIfNeeded(activity, activity, LOCATION));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1204, request.requestCode);
        assertEquals(LOCATION, request.requestedPermissions[0]);

        String[] asked = {LOCATION};
        // Only a grant under that same code counts as true; a denial, an empty result array or
        // another code such as 7 each give false.
        assertTrue(PermissionManager.INSTANCE.onRequestPermissionsResult(1204, asked,
                new int[]{PackageManager.PERMISSION_GRANTED}, activity));
        assertFalse(PermissionManager.INSTANCE.onRequestPermissionsResult(1204, asked,
                new int[]{PackageManager.PERMISSION_DENIED}, activity));
        assertFalse(PermissionManager.INSTANCE.onRequestPermissionsResult(1204, asked, new int[0], activity));
        assertFalse(PermissionManager.INSTANCE.onRequestPermissionsResult(7, asked,
                new int[]{PackageManager.PERMISSION_GRANTED}, activity));
    }

    @Test
    public void aHeldPermissionIsNotAskedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting through the application's shadow makes the permission held before the manager
        // checks.
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);

        assertTrue(PermissionManager.INSTANCE.requestPermissionIfNeeded(activity, activity, LOCATION));
        // No request was recorded, so the manager answered true without asking.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }
}
