/*
 * Wraps a routing response read by Gson (routes with legs and steps, waypoints, and a geom point
 * list) and adds the navigation state the screen keeps between updates. The duration helpers read
 * one route by index, split its seconds into hours and minutes, and store the results in shared
 * fields; getDuration later returns the stored duration. getStepOrigin lazily copies the steps of
 * the first leg of the first route into selectedRout. The indicator and address methods read that
 * copy, while removefirstPosition edits the parsed list itself, so once the copy exists the two
 * lists can differ.
 */
package md.point.map.model.point;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mapbox.geojson.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.model.category.Points;

public class RequestCoordinate implements Serializable {


    @SerializedName("geom")
    @Expose
    private List<Geom> geom = new ArrayList<>();
    @SerializedName("routes")
    @Expose
    private List<RouteSteps> routes = new ArrayList<>();
    @SerializedName("waypoints")
    @Expose
    private List<Waypoint> waypoints = new ArrayList<>();

    /**
     * Working copy of the first leg's steps. It stays null until getStepOrigin or setStepOrigin
     * runs, and getCurentIndicator treats null differently from an empty list.
     */
    private List<StepPoint> selectedRout = null;
    /**
     * hours and min are shared by the duration helpers, and each call overwrites them with values
     * from the route it was given.
     */
    private int hours;
    private int min;
    private String type;
    private Points pointB = null;
    private double duration = 0;
    private double distance = 0;
    private int distanceToNext = 0;
    private float prevTotalDistance = 0f;
    /**
     * Two-element buffer kept for callers; the setter replaces the array reference instead of
     * copying into it.
     */
    private float[] prevBetween = new float[2];
    private boolean restoreRoute = false;

    private String wayPointStreet = "";

    public boolean isRestoreRoute() {
        return restoreRoute;
    }

    public void setRestoreRoute(boolean restoreRoute) {
        this.restoreRoute = restoreRoute;
    }

    public float[] getPrevBetween() {
        return prevBetween;
    }

    public void setPrevBetween(float[] prevBetween) {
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

    public void setPrevDistance(float prevTotalDistance) {
        this.prevTotalDistance = prevTotalDistance;
    }

    /**
     * Builds a Location from the first waypoint, reading location index 0 as longitude and index 1
     * as latitude. Returns null when there are no waypoints.
     */
    public Location getFirstLocation() {
        Location location = null;
        if (waypoints.size() > 0) {
            location = new Location("");
            location.setLongitude(waypoints.get(0).getLocation().get(0));
            location.setLatitude(waypoints.get(0).getLocation().get(1));
        }
        return location;
    }

    /**
     * Returns the second waypoint as "longitude,latitude", or an empty string when there are fewer
     * than two waypoints.
     */
    public String getLastCoordonate() {
        String coordinat = "";
        if (waypoints.size() > 1)
            coordinat = waypoints.get(1).getLocation().get(0) + "," + waypoints.get(1).getLocation().get(1);

        return coordinat;
    }

    /**
     * Splits the route's duration in seconds into whole hours and leftover minutes. For 5430 s,
     * hours is 1 and min is 1830 / 60 = 30, giving "01.30 h"; 600 s gives "10 min". Throws
     * IndexOutOfBoundsException when pos is outside routes.
     */
    public String getconvertedTime(int pos) {
        String cTime = "";
        duration = this.routes.get(pos).getDuration();
        hours = (int) (duration / 3600);
        min = (int) (duration % 3600) / 60;
        if (hours < 1) {
            cTime = String.format("%02d min", min);
        } else cTime = String.format("%02d.%02d h", hours, min);
        return cTime;
    }

    /**
     * Returns the whole hours of the route at pos, truncated, and stores both the duration and the
     * hours in the shared fields.
     */
    public int getHours(int pos) {
        duration = this.routes.get(pos).getDuration();
        hours = (int) (duration / 3600);
        return hours;
    }

    /**
     * Picks the unit label for the route's duration: hours at 3600 s or more, minutes at 60 s or
     * more, otherwise seconds. The last two branches choose the same string, so anything under a
     * minute, zero included, maps to seconds.
     */
    public String getTimeIndicator(int pos, Context context) {
        String timeIndicator = "";
        duration = this.routes.get(pos).getDuration();
        hours = (int) (duration / 3600);
        // This is a local variable, so the shared min field is left unchanged here.
        int min = (int) (duration % 3600) / 60;
        if (hours >= 1) {
            timeIndicator = context.getString(R.string.txt_h);
        } else if (min >= 1) {
            timeIndicator = context.getString(R.string.txt_min);
        } else if (duration >= 1) {
            timeIndicator = context.getString(R.string.txt_sec);
        } else timeIndicator = context.getString(R.string.txt_sec);
        return timeIndicator;
    }

    /**
     * The totals come from the first route only, and these methods throw when routes is empty.
     */
    public double getTotalDistance() {
        return this.routes.get(0).getDistance();
    }

    /**
     * Overwrites the first route's parsed distance, which later calls to progressTraveling then
     * read.
     */
    public void setTotalDistance(double dis) {
        this.routes.get(0).setDistance(dis);
    }

    public double getTotalTime() {
        return this.routes.get(0).getDuration();
    }

    /**
     * Returns the percentage covered, taking the argument as the distance left. With a total of
     * 2000 and 500 left, (2000 - 500) * 100 / 2000 = 75. The arithmetic is done in double, so a
     * zero total gives NaN or infinity instead of throwing.
     */
    public float progressTraveling(float distance) {


        return (float) ((getTotalDistance() - distance) * 100 / getTotalDistance());
    }

    /**
     * Uses the same split as getconvertedTime but adds no units: 5430 s gives "01:30" and 600 s
     * gives "10".
     */
    public String getRemainingTime(int pos) {
        String time = "";
        duration = this.routes.get(pos).getDuration();
        hours = (int) (duration / 3600);
        min = (int) ((int) (duration % 3600) / 60.0f);

        if (hours < 1) {
            time = String.format("%02d", min);
        } else time = String.format("%02d:%02d", hours, min);

        return time;
    }

    /**
     * Returns the duration stored by the most recent helper that read a route, or 0 before any
     * such call.
     */
    public double getDuration() {
        return duration;
    }


    /**
     * Copies the steps on first use and returns the same list on later calls. If the route, leg or
     * steps are missing, the exception is swallowed and an empty list is cached instead, so later
     * calls do not try again.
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

    public void setStepOrigin(List<StepPoint> list) {
        selectedRout = list;

    }

    /**
     * Builds an icon name from "ic_" plus the maneuver type and modifier, with spaces turned into
     * underscores; type "turn" and modifier "slight left" give "ic_turn_slight_left". It uses the
     * second step when there is one, falls back to the first, and returns "" when the list is null
     * or empty.
     */
    public String getNextIndicator() {
        String indicator = "";
        if ((selectedRout != null) && (selectedRout.size() > 1)) {
            indicator = "ic_" + selectedRout
                    .get(1).getManeuver().getType().replaceAll(" ", "_") + "_" +
                    selectedRout.get(1).getManeuver().getModifeir().replaceAll(" ", "_") ;
        } else if ((selectedRout != null) && (selectedRout.size()>0)) {
            indicator = "ic_" + selectedRout
                    .get(0).getManeuver().getType().replaceAll(" ", "_")  + "_" +
                    selectedRout.get(0).getManeuver().getModifeir().replaceAll(" ", "_");
        }

        return indicator;
    }

    /**
     * Returns the street name of the first working step, or an empty string when there is none.
     */
    public String getCurrentAddress() {
        if ((selectedRout != null) && (selectedRout.size() > 0)) {

            return selectedRout.get(0).getAddress();
        } else return "";

    }


    /**
     * Returns the icon for the first working step. An empty list yields "ic_flag", and a null list
     * (before getStepOrigin or setStepOrigin has run) yields "ic_close".
     */
    public String getCurentIndicator() {
        if ((selectedRout != null) && (selectedRout.size()>0)) {
            return "ic_" + selectedRout
                    .get(0).getManeuver().getType().replaceAll(" ", "_" ) + "_" +
                    selectedRout.get(0).getManeuver().getModifeir().replaceAll(" ", "_") ;
        } else if ((selectedRout != null) && (selectedRout.size() ==0)) {
            return "ic_flag";
        } else return "ic_close";

    }

    /**
     * Removes the step from the parsed response rather than from selectedRout. Throws
     * IndexOutOfBoundsException when there are no routes, legs or steps.
     */
    public void removefirstPosition() {
        routes.get(0).getLegs().get(0).getSteps().remove(0);

    }

    public String getWaypoint() {
        return wayPointStreet;
    }

    public void setWaypoint(String string) {
        wayPointStreet = string;
    }



    public void setDistanceToNext(int distanceToNext) {
        this.distanceToNext = distanceToNext;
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

    /**
     * Converts geom to Mapbox points, passing longitude first as Point.fromLngLat expects. A null
     * geom gives an empty list.
     */
    public List<Point> getConvertGeom() {
        List<Point> points = new ArrayList<>();
        if (geom != null) {
            for (Geom geom1 : geom) {
                points.add(Point.fromLngLat(geom1.getLon(), geom1.getLat()));
            }
        }

        return points;
    }
}
