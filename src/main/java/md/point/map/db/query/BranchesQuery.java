/*
 * Reads every branch row with a given category id from the local SQLite database and turns each
 * into a Points object carrying its address, brand, website, Russian/Romanian/English
 * descriptions, a lon/lat pair and a phone list. A new Database helper is opened on each call, and
 * the cursor, the database and the helper are closed after the row loop. Any exception is printed
 * and swallowed, so the caller gets whatever rows were collected up to that point, or an empty
 * list.
 */
package md.point.map.db.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import md.point.map.db.helper.Database;
import md.point.map.model.category.PointAdsess;
import md.point.map.model.category.Points;
import md.point.map.model.routes.Titles;

public class BranchesQuery {

    private static final String TABLE_NAME = "branches";

    private static final String COLUMN_NAME_ID = "id";

    private static final String COLUMN_NAME_CATEGORY_ID = "category_id";

    private static final String COLUMN_NAME_ADDRESS = "address_text";

    private static final String COLUMN_NAME_PHONES = "phones";

    private static final String COLUMN_NAME_BRAND = "brand";

    private static final String COLUMN_NAME_WEB_SITE = "website";

    private static final String COLUMN_NAME_DESC_RU = "description_ru";

    private static final String COLUMN_NAME_DESC_RO = "description_ro";

    private static final String COLUMN_NAME_DESC_EN = "description_en";

    private static final String COLUMN_NAME_LON = "lon";

    private static final String COLUMN_NAME_LAT = "lat";


    /**
     * categoryId is concatenated straight into the SQL as a number, and the result keeps the
     * table's row order; an unknown id gives an empty list.
     */
    public  List<Points> getCategories(Context context,int categoryId) {

        Gson gson = new Gson();

        List<Points> pointsList = new ArrayList<>();
        try {
            Database db = new Database(context);

            SQLiteDatabase database = db.getReadableDatabase();

            String query = "select * from " + TABLE_NAME +" where " + COLUMN_NAME_CATEGORY_ID + " = " + categoryId;

            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {


                // Each row yields a fresh Points plus a fresh PointAdsess, so no object is shared
                // between entries of the returned list.
                Points category = new Points();

                PointAdsess point = new PointAdsess();

                category.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));

                category.setCategoryId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_CATEGORY_ID)));

                category.setAddressText(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ADDRESS)));

                category.setBrand(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_BRAND)));

                category.setWebSite(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_WEB_SITE)));

                // The three description columns go into one Titles object, which is stored as the
                // category titles of this branch.
                Titles titles = new Titles();

                titles.setRu(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DESC_RU)));

                titles.setRo(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DESC_RO)));

                titles.setEn(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DESC_EN)));

                category.setCategoryTitles(titles);

                // Coordinates are kept in the nested PointAdsess rather than on Points itself, and
                // are attached with setPoint below.
                point.setLon(cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_LON)));

                point.setLat(cursor.getDouble(cursor.getColumnIndex(COLUMN_NAME_LAT)));

                category.setPoint(point);


                // The phones column holds a JSON array of strings, which Gson parses into a
                // List<String> using the TypeToken; a null or empty column makes fromJson return
                // null instead of a list.
                List<String> list = gson.fromJson(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PHONES)), new TypeToken<List<String>>() {
                }.getType());

                // Replacing a null parse result with an empty list means every returned Points has
                // a non-null phone list.
                if (list == null) {
                    list = new ArrayList<>();
                }

                category.setPhones(list);

                pointsList.add(category);
            }

            cursor.close();

            database.close();

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointsList;
    }


}
