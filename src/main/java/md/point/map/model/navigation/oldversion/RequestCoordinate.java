/*
 * Holds an older-format routing response (waypoints, geometry and route alternatives) together
 * with the state kept while following it. Time and distance text is computed for a given route
 * position, while totals and step editing use route 0, leg 0. getStepOrigin lazily copies that
 * leg's steps into selectedRout, which the indicator, address and location getters then read, with
 * element 0 as the current step and element 1 as the next. Several time getters also store the
 * last computed duration, hours and minutes in fields.
 */
package md.point.map.model.navigation.oldversion;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.model.category.Points;
import md.point.map.model.point.Geom;
import md.point.map.utils.StringUtils;

public class RequestCoordinate implements Serializable {

    @SerializedName("waypoints")
    @Expose
    private List<Waypoint> waypoints = new ArrayList<>();
    @SerializedName("geom")
    @Expose
    private List<Geom> geom = new ArrayList<>();
    @SerializedName("routes")
    @Expose
    private List<RouteSteps> routes = new ArrayList<>();
    /**
     * Null until getStepOrigin or setStepOrigin runs; the getters below treat null and empty
     * differently only in getCurentIndicator.
     */
    private List<StepPoint> selectedRout = null;
    private String type;
    private Points pointB = null;
    private double duration = 0;
    private double distance = 0;
    private int hours;
    private int min;
    private int distanceToNext = 0;
    private float prevTotalDistance = 0;
    private float prevBetween = 100000000000f;
    private boolean restoreRoute = false;
    private String wayPointStreet = "";

    public boolean isRestoreRoute() {
        return restoreRoute;
    }

    public void setRestoreRoute(boolean restoreRoute) {
        this.restoreRoute = restoreRoute;
    }

    public float getPrevBetween() {
        return prevBetween;
    }

    public void setPrevBetween(float prevBetween) {
        this.prevBetween = prevBetween;
    }

    public Points getPointB() {
        return pointB;
    }

    public void setPointB(Points pointB) {
        this.pointB = pointB;
    }

    public List<Geom> getGeom() {
        return geom;
    }

    public void setGeom(List<Geom> geom) {
        this.geom = geom;
    }

    public float getPrevDistance() {
        return prevTotalDistance;
    }

    public void setPrevDistance(float distance) {
        prevTotalDistance = distance;
    }

    /**
     * Waypoint locations are longitude then latitude, so index 0 goes to longitude. Returns null
     * when there are no waypoints.
     */
    public Location getFirstLocation() {
        if (waypoints.size() > 0) {
            Location loc = new Location("");
            loc.setLongitude(waypoints.get(0).getLocation().get(0));
            loc.setLatitude(waypoints.get(0).getLocation().get(1));
            return loc;
        }
        return null;
    }

    /**
     * Reads the second waypoint and joins its values in stored order, e.g. [28.8, 47.0] gives
     * "28.8,47.0". Returns "" with fewer than two waypoints.
     */
    public String getLastCoordonate() {
        if (waypoints.size() > 1)
            return String.valueOf(waypoints.get(1).getLocation().get(0)) + "," + String.valueOf(waypoints.get(1).getLocation().get(1));
        else return "";
    }

    /**
     * Duration in seconds is split into whole hours and leftover minutes, and remaining seconds
     * are dropped. 5400 gives hours 1, min 30 and "01.30 h"; 1500 gives "25 min".
     */
    public String getconvertedTime(int position) {

        double duration = routes.get(position).getDuration();
        this.duration = duration;
        hours = (int) (duration / 3600);
        min = (int) (duration % 3600 / 60);

        if (hours < 1) {
            return String.format("%02d min", min);
        } else {
            return String.format("%02d.%02d h", hours, min);

        }
    }

    /**
     * Also overwrites the duration field, so getDuration afterwards returns this route's value.
     */
    public int getHours(int position) {
        this.duration = routes.get(position).getDuration();
        hours = (int) (duration / 3600);

        return hours;
    }

    /**
     * Picks the unit label by the largest nonzero part: 3600 seconds or more gives the hour label,
     * 60 or more the minute label, and anything less, including zero, the seconds label.
     */
    public String getTimeIndicator(int position, Context context) {

        double duration = routes.get(position).getDuration();
        this.duration = duration;

        hours = (int) (duration / 3600);
        int m = (int) (duration % 3600 / 60);

        if (hours >= 1) {

            return context.getString(R.string.txt_h);
        } else if (m >= 1) {

            return context.getString(R.string.txt_min);
        } else if (duration >= 1) {

            return context.getString(R.string.txt_sec);
        } else {

            return context.getString(R.string.txt_sec);
        }
    }

    public double getTotalDistance() {
        return routes.get(0).getDistance();
    }

    public void setTotalDistance(double distance) {
        routes.get(0).setDistance(distance);

    }

    public double getTotalTime() {
        return routes.get(0).getDuration();
    }

    /**
     * Returns the percentage travelled. A total of 2000 with 500 remaining gives
     * (2000-500)*100/2000 = 75. A zero total yields NaN or infinity, not an exception.
     */
    public float progressTraveling(float remainingDistance) {
        float currentDistance = 0;
        currentDistance = (float) ((getTotalDistance() - remainingDistance) * 100 / getTotalDistance());
        return currentDistance;
    }

    /**
     * Same split as getconvertedTime but without units: 5400 seconds gives "01:30" and 1500 gives
     * "25".
     */
    public String getRemainingTime(int position) {
        double duration = routes.get(position).getDuration();
        this.duration = duration;
        hours = (int) (duration / 3600);
        int m = (int) (duration % 3600 / 60);
        min = m;

        if (hours < 1) {
            return String.format("%02d", m);
        } else {
            return String.format("%02d:%02d", hours, m);

        }
    }

    /**
     * Returns the duration cached by the last time getter that ran, or 0 if none has run.
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Divides the stored metres by 1000 before formatting, and caches the raw value in the
     * distance field.
     */
    public String getConvertedDistance(int position) {
        distance = routes.get(position).getDistance();

        return String.valueOf(StringUtils.formatDistance.format(distance / 1000d));
    }


    public List<RouteSteps> getRoutes() {
        return routes;
    }

    /**
     * Copies the steps of route 0, leg 0 into a new list once; the StepPoint objects stay shared.
     * Any exception, such as missing routes or legs, leaves an empty list, which is kept on later
     * calls rather than retried.
     */
    public List<StepPoint> getStepOrigin() {

        try {
            if (selectedRout == null) {
                selectedRout = new ArrayList<>();
                selectedRout.addAll(routes.get(0).getLegs().get(0).getSteps());

            }
        } catch (Exception e) {
            selectedRout = new ArrayList<>();
        }

        return selectedRout;
    }

    public void setStepOrigin(List<StepPoint> stepssPoint) {
        selectedRout = stepssPoint;

    }

    /**
     * Uses the step after the current one when there are two or more, else the only step, else "".
     * Spaces in type and modifier become underscores: "turn" and "sharp left" give
     * ic_turn_sharp_left. A step with a null maneuver throws.
     */
    public String getNextIndicator() {

        if (selectedRout != null && selectedRout.size() > 1) {
            String curIndicator = "ic_" + selectedRout.get(1).getManeuver().getType().replaceAll(" ", "_") + "_" + selectedRout.get(1).getManeuver().getModifeir().replaceAll(" ", "_");
            return curIndicator;

        } else {
            if (selectedRout != null && selectedRout.size() > 0) {
                String curIndicator = "ic_" + selectedRout.get(0).getManeuver().getType().replaceAll(" ", "_") + "_" + selectedRout.get(0).getManeuver().getModifeir().replaceAll(" ", "_");
                return curIndicator;

            } else return "";
        }
    }


    public String getCurrentAddress() {
        if (selectedRout != null && selectedRout.size() > 0) {
            return selectedRout.get(0).getAddress();
        } else return "";
    }

    public Location getLocation() {
        if (selectedRout != null && selectedRout.size() > 0) {
            return selectedRout.get(0).getStepLocation();
        } else return null;
    }

    /**
     * An empty list gives ic_flag, while a null list gives ic_close.
     */
    public String getCurentIndicator() {
        if (selectedRout != null && selectedRout.size() > 0) {

            String curIndicator = "ic_" + selectedRout.get(0).getManeuver().getType().replaceAll(" ", "_") + "_" + selectedRout.get(0).getManeuver().getModifeir().replaceAll(" ", "_");
            return curIndicator;
        }

        if (selectedRout != null && selectedRout.size() == 0) {
            return "ic_flag";
        } else return "ic_close";
    }

    /**
     * Stores each step's straight-line distance in metres to the following step on that step and
     * sums them; the last step keeps its old distance. The sum becomes the first step's
     * nextDistance, so an empty step list throws IndexOutOfBoundsException.
     */
    public float getMeter() {

        float totalDistance = 0;

        // Loads the steps first so the loop never sees a null list.
        if (selectedRout == null)
            getStepOrigin();

        for (int j = 0; j < selectedRout.size(); j++) {

            if (j < (selectedRout.size() - 1)) {
                double distance = selectedRout.get(j).getStepLocation().distanceTo(selectedRout.get(j + 1).getStepLocation());
                selectedRout.get(j).setDistance((float) distance);
                totalDistance = totalDistance + (float) distance;

            }
        }
        getStepOrigin().get(0).setNextDistance(totalDistance);
        return totalDistance;
    }

    /**
     * Removes from the parsed leg, not from selectedRout, so a copy already made by getStepOrigin
     * still holds the removed step. An empty leg throws.
     */
    public void removefirstPosition() {

        routes.get(0).getLegs().get(0).getSteps().remove(0);

    }

    public String getWaypoint() {
        return wayPointStreet;
    }

    public void setWaypoint(String wayPoint) {
        wayPointStreet = wayPoint;
    }

    public void setDistanceToNext(int distance) {
        distanceToNext = distance;
    }

    public int getDistanceToNext() {
        return distanceToNext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
