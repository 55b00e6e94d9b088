/*
 * Lists the cities that at least one route refers to, sorted by name, as City objects whose id is
 * read as a string. If the Database helper cannot be built the exception is printed and an empty
 * list is returned; otherwise the cursor, the database and the helper are closed once all rows are
 * read.
 */
package md.point.map.db.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import md.point.map.db.helper.Database;
import md.point.map.model.routes.City;

public class CityQuery {

    private static final String TABLE_NAME = "locations";

    private static final String COLUMN_NAME_ID = "id";

    private static final String COLUMN_NAME_NAME = "name";


    public List<City> getCategories(Context context) {

        List<City> cityList = new ArrayList<>();

        Database db = null;
        try {
            db = new Database(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {

            SQLiteDatabase database = db.getReadableDatabase();


            // The subquery keeps only locations whose id appears as a city_id in routes, so a city
            // with no routes is left out.
            String query = "SELECT * FROM " + TABLE_NAME + " WHERE ID in (SELECT DISTINCT city_id FROM routes) order by name";

            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {

                City city = new City();

                city.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));

                city.setNName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));

                cityList.add(city);

            }

            cursor.close();

            database.close();

            db.close();
        }
        return cityList;
    }


}
