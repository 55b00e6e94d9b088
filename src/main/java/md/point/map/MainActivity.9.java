package md.point.map;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored", "ConstantConditions"})
public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener
{
   static boolean Debug = false;

   private class Category
   {
      public int id;
      public int parent_id;
      public String name_ru;
      public String name_ro;
      public String name_en;
      public String etag;

      public Category(int id, int parent_id, String name_ru, String name_ro, String name_en, String etag)
      {
         this.id = id;
         this.parent_id = parent_id;
         this.name_ru = name_ru;
         this.name_ro = name_ro;
         this.name_en = name_en;
         this.etag = etag;
      }

   }

   private class Route
   {
      public int id;
      public int idType;
      public String name;
      public String etag;

      public Route(int id, int idType, String name, String etag)
      {
         this.id = id;
         this.idType = idType;
         this.name = name;
         this.etag = etag;
      }
   }

   private TextView loaded_size;
   private NotificationCompat.Builder mBuilder;
   private NotificationManager mNotifyManager;

   private DataBase Database;
   private Functions functions;

   private String language;
   private float updateSizeFloat;
   private String updateSize;
   public boolean Updating;
   private ProgressBar update_progress;
   private boolean Paused;
   private int NeedDataVersion;

   private synchronized void UpdateData()
   {
      Updating = true;

      long startTime = System.currentTimeMillis();

       mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
       mBuilder = new NotificationCompat.Builder(this);

       Intent intent = new Intent(this, getClass());
       PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

       mBuilder.setContentTitle("Point Map")
               .setContentText(functions.getLocaledString(R.string.Downloading, language))
               .setSmallIcon(R.drawable.ic_launcher)
               .setContentIntent(pendingIntent)
               .setAutoCancel(true);

       runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Button) findViewById(R.id.update_startupdate)).setText(functions.getLocaledString(R.string.CancelUpdate, language));
                ((TextView) findViewById(R.id.update_available)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.update_recommend)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.update_loading)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.update_loadedsize)).setVisibility(View.VISIBLE);
                update_progress.setVisibility(View.VISIBLE);
                update_progress.setProgress(0);

                mBuilder.setProgress(100, 0, false);
                if (Paused)
                    mNotifyManager.notify(0, mBuilder.build());
                else
                    mNotifyManager.cancel(0);
            }
        });

      if (Debug == true)
         Log.d("Map", "Update started");

      List<Category> categories = new ArrayList<Category>();
      if (Updating == true)
         LoadCategoriesFromServer(categories);

      if (Updating == true)
      {
         int i = 0;

         final int count = categories.size();
         for (final Category category : categories)
         {
            if (Updating == true)
            {
               LoadObjectsFromServer(category);

               final int done = i + 1;
               runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = 10 + 40 * done / (count + 1);
                        update_progress.setProgress(progress);

                        mBuilder.setProgress(100, progress, false);
                        if (Paused)
                           mNotifyManager.notify(0, mBuilder.build());
                        else
                           mNotifyManager.cancel(0);

                        float loaded = updateSizeFloat * progress / 100f;
                        String l = String.format("%.2f", loaded);

                        loaded_size.setText(l + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
                    }
                });

               ++i;
            }
         }
      }
      categories.clear();

      String tempSQL = "DROP TABLE categories_temp";
      if (Debug == true)
         Log.d("Map", tempSQL);
      Database.execSQL(tempSQL);

      List<Route> routes = new ArrayList<Route>();
      if (Updating == true)
         LoadRoutesFromServer(routes);

      if (Updating == true)
      {
         int i = 0;

         final int count = routes.size();
         for (final Route route : routes)
         {
            LoadRoutePointsFromServer(route);

            final int done = i + 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = 60 + 40 * done / (count + 1);
                    update_progress.setProgress(progress);

                    mBuilder.setProgress(100, progress, false);
                    if (Paused)
                        mNotifyManager.notify(0, mBuilder.build());
                    else
                        mNotifyManager.cancel(0);

                    float loaded = updateSizeFloat * progress / 100f;
                    String l = String.format("%.2f", loaded);

                    loaded_size.setText(l + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
                }
            });

            ++i;
         }
      }
      routes.clear();

      tempSQL = "DROP TABLE IF EXISTS routes_0_temp";
      if (Debug == true)
         Log.d("Map", tempSQL);
      Database.execSQL(tempSQL);

      tempSQL = "DROP TABLE IF EXISTS routes_1_temp";
      if (Debug == true)
         Log.d("Map", tempSQL);
      Database.execSQL(tempSQL);

      tempSQL = "DROP TABLE IF EXISTS routes_2_temp";
      if (Debug == true)
         Log.d("Map", tempSQL);
      Database.execSQL(tempSQL);

      tempSQL = "VACUUM";
      if (Debug == true)
         Log.d("Map", tempSQL);
      Database.execSQL(tempSQL);

      LoadCategories(true);
      LoadRoutes();

      int timeInSec = (int) ((System.currentTimeMillis() - startTime) / 1000);
      int minutes = timeInSec / 60;
      int seconds = timeInSec - minutes * 60;

      if (Updating == true)
      {
         String msg = "Update completed in " + minutes + ":" + seconds;
         if (Debug == true)
            Log.d("Map", msg);
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ((Button) findViewById(R.id.update_startupdate)).setVisibility(View.GONE);
               ((TextView) findViewById(R.id.update_available)).setVisibility(View.GONE);
               ((TextView) findViewById(R.id.update_recommend)).setVisibility(View.GONE);
               ((TextView) findViewById(R.id.update_loading)).setVisibility(View.GONE);
               ((TextView) findViewById(R.id.update_loadedsize)).setVisibility(View.GONE);
               findViewById(R.id.update_info).setVisibility(View.VISIBLE);
               ((TextView) findViewById(R.id.update_info)).setText(functions.getLocaledString(R.string.UpdateSuccessful, language));
               update_progress.setVisibility(View.GONE);
               update_progress.setProgress(100);

               mBuilder.setContentText(functions.getLocaledString(R.string.UpdateSuccessful, language)).setProgress(0, 0, false);
               if (Paused)
                   mNotifyManager.notify(0, mBuilder.build());
               else
                   mNotifyManager.cancel(0);
            }
        });
      }

      if (Updating == true)
      {
         try
         {
            String URL = "http://point.md/ru/map/webmap/get_bytes";

            String result = functions.getText(URL);
            NeedDataVersion = Integer.parseInt(result.trim());

            tempSQL = "UPDATE other_info SET data_version = " + NeedDataVersion + ";";
            if (Debug == true)
               Log.d("Map", tempSQL);
            Database.execSQL(tempSQL);

         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      if (Paused == true)
      {
         try
         {
            Database.close();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      Updating = false;
   }

   private void LoadCategoriesFromServer(List<Category> categories)
   {
      if (Debug == true)
         Log.d("Map", "Loading categories");

      List<Category> exitingCategories = new ArrayList<Category>();
      if (Updating == true)
      {
         String[] columns = new String[]{"_id", "category_parent_id", "name_ru", "name_ro", "name_en", "etag"};
         Cursor c = Database.getData("categories", columns, null, null, null, null, "_id");
         c.moveToFirst();
         while (c.isAfterLast() == false)
         {
            exitingCategories.add(new Category(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
            c.moveToNext();
         }
         c.close();
      } // Остаются в categories те, которых нет в локальной БД

      try
      {
         String getCategories = "http://map.point.md/webmap/get_categories";

         // Short-term data loading into memory
         if (Debug == true)
            Log.d("Map", "Loading data...");
         String data = null;
         if (Updating == true)
            data = functions.getText(getCategories);

         categories.clear();
         String tempSQL =
               "CREATE TABLE IF NOT EXISTS categories_temp " +
                     "(_id INTEGER PRIMARY KEY NOT NULL, " +
                     "category_parent_id NUMERIC NOT NULL, " +
                     "name_ru TEXT(255), " +
                     "name_ro TEXT(255), " +
                     "name_en TEXT(255), " +
                     "etag TEXT(255))";
         Database.execSQL(tempSQL);
         tempSQL = "DELETE FROM categories_temp";
         Database.execSQL(tempSQL);
         if (Debug == true)
            Log.d("Map", "Parsing data...");
         final JSONArray json = (JSONArray) JSONValue.parse(data);

         final int categoryProgressShare = 10 / json.size();
         for (int i = 0; i < json.size() && Updating == true; ++i)
         {
            final JSONObject o = (JSONObject) json.get(i);
            String id = o.get("id").toString();
            String title_ru = o.get("title_ru").toString().replace("'", "''").trim();
            String title_ro = o.get("title_ro").toString().replace("'", "''").trim();
            String title_en = o.get("title_en").toString().replace("'", "''").trim();
            String parent_id = "0";
            String etag = "nope";

            if (title_ru.equals("") == false && title_ro.equals("") == false && title_en.equals("") == false)
            {
               boolean exists = false;
               for (Category c : exitingCategories)
                  if (c.id == Integer.parseInt(id) && c.etag.equals(etag) == true)
                  {
                     exists = true;
                     exitingCategories.remove(c);
                     break;
                  }
               if (exists == false)
               {
                  boolean exists2 = false;
                  for (Category c : categories)
                     if (c.id == Integer.parseInt(id))
                     {
                        exists2 = true;
                        break;
                     }
                  if (exists2 == false)
                     categories.add(new Category(Integer.parseInt(id), Integer.parseInt(parent_id), title_ru, title_ro, title_en, etag));

                  tempSQL = "INSERT INTO categories_temp (_id, name_ru, name_ro, name_en, category_parent_id, etag) VALUES (" +
                              id + ", '" + title_ru + "', '" + title_ro + "', '" + title_en + "', " + parent_id + ", '" + etag + "');";
                  Database.execSQL(tempSQL);
               }

               final JSONArray jsonArr = (JSONArray) JSONValue.parse(o.get("items").toString());

               for (int j = 0; j < jsonArr.size() && Updating == true; ++j)
               {
                  final JSONObject o2 = (JSONObject) jsonArr.get(j);
                  Object temp = o2.get("id");

                  if (temp != null)
                  {
                     String id2 = temp.toString();
                     title_ru = title_ro = title_en = "";

                     temp = o2.get("title_ru");
                     if (temp != null)
                     {
                        title_ru = temp.toString();
                        title_ru = title_ru.replace("'", "''").trim();
                     }

                     temp = o2.get("title_ro");
                     if (temp != null)
                     {
                        title_ro = temp.toString();
                        title_ro = title_ro.replace("'", "''").trim();
                     }

                     temp = o2.get("title_en");
                     if (temp != null)
                     {
                        title_en = temp.toString();
                        title_en = title_en.replace("'", "''").trim();
                     }

                     parent_id = id;
                     etag = "nope";
                     try
                     {
                        HttpURLConnection con = (HttpURLConnection) new URL("http://map.point.md/webmap/get_objects_l?cid=" + id2).openConnection();

                        etag = con.getHeaderField("ETag");
                        etag = etag.replace("\"", "");

                        con.disconnect();
                     }
                     catch (MalformedURLException e)
                     {
                        e.printStackTrace();
                     }
                     catch (IOException e)
                     {
                        e.printStackTrace();
                     }

                     if (title_ru.equals("") == false && title_ro.equals("") == false && title_en.equals("") == false)
                     {
                        boolean exists3 = false;
                        for (Category c : exitingCategories)
                           if (c.id == Integer.parseInt(id2) && c.etag.equals(etag) == true)
                           {
                              exists3 = true;
                              exitingCategories.remove(c);
                              break;
                           }

                        if (exists3 == false)
                        {
                           if (Debug == true)
                              Log.i("Map", "Category id: " + id2);

                           boolean exists4 = false;
                           for (Category c : categories)
                              if (c.id == Integer.parseInt(id2))
                              {
                                 exists4 = true;
                                 break;
                              }
                           if (exists4 == false)
                              categories.add(new Category(Integer.parseInt(id2), Integer.parseInt(parent_id), title_ru, title_ro, title_en, etag));

                           tempSQL = "INSERT INTO categories_temp (_id, name_ru, name_ro, name_en, category_parent_id, etag) VALUES (" +
                                 id2 + ", '" + title_ru + "', '" + title_ro + "', '" + title_en + "', " + parent_id + ", '" + etag.replace("'", "''") + "');";
                           Database.execSQL(tempSQL);
                        }
                     }
                  }

                  if (Updating == true)
                  {
                     final int doneCategories = i;
                     final int doneItems = j + 1;
                     runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               int progress = 10 * doneCategories / json.size() +
                                     categoryProgressShare * doneItems / jsonArr.size();
                               update_progress.setProgress(progress);

                               mBuilder.setProgress(100, progress, false);
                               if (Paused)
                                   mNotifyManager.notify(0, mBuilder.build());
                               else
                                   mNotifyManager.cancel(0);

                               float loaded = updateSizeFloat * progress / 100f;
                               String l = String.format("%.2f", loaded);

                               loaded_size.setText(l + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
                           }
                       });
                  }
               }
            }

            if (Updating == true)
            {
               final int done = i + 1;

               runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = 0 + 10 * done / json.size();
                        update_progress.setProgress(progress);

                        mBuilder.setProgress(100, progress, false);
                        if (Paused)
                            mNotifyManager.notify(0, mBuilder.build());
                        else
                            mNotifyManager.cancel(0);

                        float loaded = updateSizeFloat * progress / 100f;
                        String l = String.format("%.2f", loaded);

                        loaded_size.setText(l + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
                    }
                });
            }
         }

         if (Debug == true)
            Log.d("Map", "Success");
      }
      catch (Exception e)
      {
         e.printStackTrace();
         Updating = false;
      }

      if (Updating == true)
      {
         if (Debug == true)
            Log.d("Map", "Categories to load:");

         String[] columns = new String[]{"_id", "category_parent_id", "name_ru", "name_ro", "name_en", "etag"};
         Cursor c = Database.getData("categories_temp", columns, null, null, null, null, "_id");
         c.moveToFirst();
         while (c.isAfterLast() == false)
         {
            if (Debug == true)
               Log.d("Map", "" + c.getInt(0));
            c.moveToNext();
         }
         c.close();
      }
   }

}
