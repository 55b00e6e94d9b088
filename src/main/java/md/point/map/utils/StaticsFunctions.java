/*
 * Static helpers for the map screens. They decode a drawable resource into a Bitmap, convert
 * pixels to dp, order StepPoint lists by distance from a location, and sum the distances between
 * consecutive steps. positionClick is a mutable static shared by every caller.
 */
package md.point.map.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.DisplayMetrics;

import com.google.android.gms.location.FusedLocationProviderClient;

import java.util.Collections;
import java.util.List;

import md.point.map.model.navigation.oldversion.StepPoint;
import md.point.map.view.expandablerecyclerview.models.ExpandableListPosition;

public class StaticsFunctions {

    public static ExpandableListPosition positionClick;

    private static FusedLocationProviderClient mFusedLocationClient;

    public static Bitmap getDrawable(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the density scale; at 480 dpi, 30 px gives 30 / 3 = 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Sorts the given list in place, nearest first, by straight-line distance from location, and
     * returns the same list instance. Both distances are recomputed on every comparison.
     */
    public static List<StepPoint> sortLocations(List<StepPoint> list, Location location) {
        Collections.sort(list, (p1, p2) -> {

            float[] s1Result = new float[3];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), p1.getStepLocation().getLatitude(), p1.getStepLocation().getLongitude(), s1Result);
            Float l1 = s1Result[0];
            float[] s2Result = new float[3];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), p2.getStepLocation().getLatitude(), p2.getStepLocation().getLongitude(), s2Result);
            Float l2 = s2Result[0];

            return l1.compareTo(l2);
        });
        return list;
    }

    /**
     * Sums the distances between neighbouring steps and stores on each step the distance to the
     * next one. The last step's distance is left unchanged, and a list of size 0 or 1 gives 0. For
     * example, steps A, B and C with AB = 100 m and BC = 250 m return 350, with A set to 100 and B
     * to 250.
     */
    public static float getDistance(List<StepPoint> list) {
        float distance = 0;
        float[] s1Result = new float[2];
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                Location.distanceBetween(list.get(i).getStepLocation().getLatitude(),
                        list.get(i).getStepLocation().getLongitude(),
                        list.get(i + 1).getStepLocation().getLatitude(),
                        list.get(i + 1).getStepLocation().getLongitude(), s1Result);
                list.get(i).setDistance(s1Result[0]);
                distance = distance + s1Result[0];
            }
        }
        return distance;
    }


}
