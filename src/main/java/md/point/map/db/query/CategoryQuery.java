/*
 * Builds a two-level category tree from the categories table. Each row whose parent_id is null
 * becomes a CategoryList holding its title in the requested language, its id and a list of
 * LocalCategory children, which a second query per parent loads by parent_id. If the Database
 * helper cannot be constructed the exception is printed and an empty list is returned.
 */
package md.point.map.db.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import md.point.map.adapter.category.CategoryList;
import md.point.map.db.helper.Database;
import md.point.map.model.category.LocalCategory;
import md.point.map.model.routes.Titles;

public class CategoryQuery {

    private static final String TABLE_NAME = "categories";

    private static final String COLUMN_NAME_ID = "id";

    private static final String COLUMN_NAME_TITLE_RU = "title_ru";

    private static final String COLUMN_NAME_TITLE_RO = "title_ro";

    private static final String COLUMN_NAME_TITLE_EN = "title_en";

    private static final String COLUMN_NAME_PARENT_ID = "parent_id";


    /**
     * lang is passed to Titles.getLanguage to pick which of the three title columns labels each
     * top-level group.
     */
    public ArrayList<CategoryList> getCategories(Context context,String lang) {


        ArrayList<CategoryList> categoryLists = new ArrayList<>();

        Database db = null;
        try {
            db = new Database(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {

            SQLiteDatabase database = db.getReadableDatabase();

            String query = "select * from " + TABLE_NAME + " where parent_id is null";

            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {

                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID));

                List<LocalCategory> categoryList = new ArrayList<>();

                Titles titles = new Titles();

                titles.setRu(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE_RU)));

                titles.setRo(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE_RO)));

                titles.setEn(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE_EN)));

                // One extra query runs per top-level category, using the parent's integer id
                // concatenated into the SQL, so N parents cost N+1 queries.
                Cursor cursor1 = database.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_PARENT_ID + " = " + id, null);

                while (cursor1.moveToNext()) {

                    LocalCategory category = new LocalCategory();

                    Titles titles2 = new Titles();

                    // Column indices are looked up on the outer cursor but read from cursor1; both
                    // queries are select * on the same table, so the index of a column is the same
                    // in each.
                    category.setId(cursor1.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));

                    category.setParentId(cursor1.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENT_ID)));

                    titles2.setRu(cursor1.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE_RU)));

                    titles2.setRo(cursor1.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE_RO)));

                    titles2.setEn(cursor1.getString(cursor.getColumnIndex(COLUMN_NAME_TITLE_EN)));

                    category.setTitles(titles2);

                    categoryList.add(category);
                }

                // The inner cursor is closed on each pass of the outer loop, before the next
                // parent opens a new one.
                cursor1.close();

                // A parent with no children still produces an entry, holding an empty child list.
                CategoryList categories = new CategoryList(titles.getLanguage(lang),id,categoryList);

                categoryLists.add(categories);


            }

            cursor.close();

            database.close();

            db.close();
        }
        return categoryLists;
    }


}
