/*
 * Reads transit routes from the local SQLite database, either for one city or near a coordinate
 * through the routes_geom table, and loads the ordered geometry points of a single route. Route
 * rows are sorted by their type column into three lists, which become RoutesMap groups numbered 1
 * to 3 with the URL slugs "buses", "minibuses" and "trolleybuses". The file also has helpers that
 * build SQL distance expressions as strings, convert degrees to radians and remove duplicate
 * items.
 */
package md.point.map.db.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import md.point.map.db.helper.Database;
import md.point.map.model.point.Geom;
import md.point.map.model.routes.ItemRout;
import md.point.map.model.routes.RoutesMap;
import md.point.map.model.routes.Titles;
import md.point.map.model.routes.geom.RequestRouteById;

public final class RouteQuery {

    private static final String TABLE_NAME = "routes";

    private static final String COLUMN_NAME_ID = "id";

    private static final String COLUMN_NAME_TYPE = "type";

    private static final String COLUMN_NAME_CITY_ID = "city_id";

    private static final String COLUMN_NAME_NUMBER = "number";

    private static final String COLUMN_NAME_COORDONATE = "geom";

    private static final String COLUMN_NAME_LON = "lon";

    private static final String COLUMN_NAME_LAT = "lat";


    /**
     * city_id is bound as a query parameter. Exceptions are swallowed, so a failure part-way
     * leaves the lists holding the rows read so far. Exactly three groups are always returned,
     * even when some are empty.
     */
    public List<RoutesMap> getRoutes(Context context, String city_id) {


        List<RoutesMap> routesList = new ArrayList<>();

        List<ItemRout> tramv, trol, auto;

        tramv = new ArrayList<>();

        trol = new ArrayList<>();

        auto = new ArrayList<>();

        try {
            Database db = new Database(context);

            SQLiteDatabase database = db.getReadableDatabase();

            // Casting number to INTEGER gives numeric order, so "2", "10", "3" come back as 2, 3,
            // 10 and not in the text order 10, 2, 3.
            String query = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_CITY_ID + " = ?"
                    + " ORDER BY CAST(number AS INTEGER)";

            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(city_id)});

            while (cursor.moveToNext()) {

                ItemRout it = new ItemRout();

                it.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));

                it.setItemType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TYPE)));

                it.setCityId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CITY_ID)));

                it.setNumber(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NUMBER)));

                // Type 1 goes to the "buses" group, 2 to "minibuses" and 3 to "trolleybuses"; rows
                // of any other type are read but not added anywhere.
                if (it.getItemType() == 1) {

                    tramv.add(it);

                } else if (it.getItemType() == 2) {

                    auto.add(it);

                } else if (it.getItemType() == 3) {
                    trol.add(it);

                }
            }

            cursor.close();

            database.close();

            db.close();

        } catch (Exception ignored) {

        }

        int num = 1;

        while (num < 4) {

            RoutesMap routesMap = new RoutesMap();

            Titles titles = new Titles();

            routesMap.setmType(num);

            if (num == 1) {

                titles.setUrl("buses");

                routesMap.setItems(tramv);

            } else if (num == 2) {

                titles.setUrl("minibuses");

                routesMap.setItems(auto);

            } else if (num == 3) {

                titles.setUrl("trolleybuses");

                routesMap.setItems(trol);

            }

            routesMap.setTitles(titles);

            routesList.add(routesMap);

            num++;

        }

        return routesList;
    }

    /**
     * Only numeric literals are produced, with no column names: for lat = 0 and lng = 0 the result
     * is "(1.0*1.0*(1.0*1.0+0.0*0.0)+0.0*0.0)".
     */
    public static String buildDistanceQuery(double lat, double lng) {
        return "(" + Math.cos(deg2rad(lat)) + "*" + Math.cos(deg2rad(lat)) + "*(" + Math.cos(deg2rad(lng)) + "*" + Math.cos(deg2rad(lng)) + "+" + Math.sin(deg2rad(lng)) + "*" + Math.sin(deg2rad(lng)) + ")+" + Math.sin(deg2rad(lat)) + "*" + Math.sin(deg2rad(lat)) + ")";
    }

    public static String distance() {
        // The coordinates 12.345 and 67.89 are fixed in the string. The fragment computes the
        // spherical law of cosines angle in degrees against each row's lat/lon, then multiplies by
        // 60, 1.1515 and 1.609344 to turn degrees into kilometres, with the result aliased as
        // distance.
        return "((ACOS(SIN(" + 12.345 + " * PI() / 180) * SIN(" + "lat" + " * PI() / 180) + COS(" + 12.345 + " * PI() / 180) * COS(" + "lat" + " * PI() / 180) * COS((" + 67.89 + " - " + "lon" + ") * PI() / 180)) * 180 / PI()) * 60 * 1.1515 * 1.609344) AS distance";
    }

    /**
     * Gives the squared planar distance in degrees, with no square root: for the point (47.0,
     * 28.8) and a row at (47.005, 28.8) it yields 0.000025.
     */
    public static String distance1(double lat,double lng) {
        return "((lat-"+lat+")*(lat-"+lat+")) + ((lon - "+lng+")*(lon - "+lng+"))";
    }


    /**
     * Unlike the city overload, this one leaves out empty groups, so zero to three groups come
     * back.
     */
    public List<RoutesMap> getRoutes(Context context, double lat, double lon) {

        List<RoutesMap> routesList = new ArrayList<>();

        List<ItemRout> tramv, trol, auto;

        tramv = new ArrayList<>();

        trol = new ArrayList<>();

        auto = new ArrayList<>();

        Database db = null;
        try {
            db = new Database(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {

            SQLiteDatabase database = db.getReadableDatabase();

            // Routes that have a geometry point near the given coordinates
            String query = "SELECT r.*, "+distance1(lat,lon)+
                    " as dist" +
                    " FROM routes_geom AS rg JOIN routes AS r ON rg.route_id = r.id WHERE dist < 0.000050  GROUP BY r.id";

            // dist is squared degrees, so the 0.000050 limit is a radius of about 0.00707 degrees.
            // GROUP BY r.id collapses a route's several nearby geometry points into a single row.
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {

                ItemRout it = new ItemRout();

                it.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));

                it.setItemType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_TYPE)));

                it.setCityId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CITY_ID)));

                it.setNumber(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NUMBER)));

                if (it.getItemType() == 1) {

                    tramv.add(it);

                } else if (it.getItemType() == 2) {

                    auto.add(it);

                } else if (it.getItemType() == 3) {
                    trol.add(it);

                }
            }

            cursor.close();

            database.close();

            db.close();
        }

        int num = 1;

        while (num < 4) {

            RoutesMap routesMap = new RoutesMap();

            Titles titles = new Titles();

            routesMap.setmType(num);

            if (num == 1) {

                titles.setUrl("buses");

                routesMap.setItems(tramv);

            } else if (num == 2) {

                titles.setUrl("minibuses");

                routesMap.setItems(auto);

            } else if (num == 3) {

                titles.setUrl("trolleybuses");

                routesMap.setItems(trol);

            }

            routesMap.setTitles(titles);
            if (routesMap.getItems().size() > 0)
                routesList.add(routesMap);

            num++;

        }

        return routesList;
    }

    public ArrayList<ItemRout> removeDuplicates1(ArrayList<ItemRout> list) {

        // The comparator looks only at getId, so two items with the same id count as equal; the
        // first one added is kept, and the result comes out sorted by id in ascending order.
        Set<ItemRout> set = new TreeSet<>((o1, o2) -> {


            return o1.getId().compareTo(o2.getId());
        });

        set.addAll(list);

        return new ArrayList<>(set);
    }

    /**
     * Duplicates are decided by equals/hashCode. First-occurrence order is kept, and the list
     * passed in is cleared and refilled in place, so the returned list is that same object.
     */
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {

        // Create a new LinkedHashSet
        Set<T> set = new LinkedHashSet<>();

        // Add the elements to set
        set.addAll(list);

        // Clear the list
        list.clear();

        // add the elements of set
        // with no duplicates to the list
        list.addAll(set);

        // return the list
        return list;
    }


    /**
     * The points come back in idx order. No matching rows, or a helper that cannot be built, gives
     * an empty geometry list and never null.
     */
    public RequestRouteById getLocation(int id, Context context) {

        List<Geom> routesList = new ArrayList<>();

        Database db = null;
        try {
            db = new Database(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {

            SQLiteDatabase database = db.getReadableDatabase();

            String query = "select * from " + "routes_geom" + " where " + "route_id" + " = '"
                    + id + "'" + " order by idx";

            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {

                Geom it = new Geom();

                it.setLat(cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_LAT)));

                it.setLon(cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_LON)));

                routesList.add(it);

            }
            cursor.close();

            database.close();

            db.close();
        }

        RequestRouteById requestRouteById = new RequestRouteById();

        requestRouteById.setGeom(routesList);

        return requestRouteById;
    }





    /**
     * For example, 180 degrees gives Math.PI and 90 degrees gives Math.PI / 2.
     */
    public static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }


}
