package md.point.map;
import android.app.NotificationManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import org.osmdroid.util.GeoPoint;

public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener {	
	private Functions functions;
	private DataBase Database;
	static boolean Debug = false;
	
	private MainActivity activity;
	private BoundedMapView BmapView;
	
	private RelativeLayout window_help;
	
	private ImageView icon_locate;
	private TextView loaded_size;
	private ProgressBar update_progress;
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;
	
	private String language;
	private float updateSizeFloat;
	private String updateSize;
	public boolean Updating;
	private boolean Paused;
	
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private float[] mGravity;
	private float[] mMagnetic;
	private boolean compassView;
	
	private int LowestScreenSize;
	private int ScreenWidth;
	private int ScreenHeight;
	private float Rate;
	
	private boolean Portrait;
	private boolean isTablet;
	
	/**
	 * Mirrors one row of the categories table, etag included.
	 */
	private class Category {
		public int id;
		public int parent_id;
		public String name_ru;
		public String name_ro;
		public String name_en;
		public String etag;
		
		public Category(int id, int parent_id, String name_ru, String name_ro, String name_en, String etag) {
			this.id = id;
			this.parent_id = parent_id;
			this.name_ru = name_ru;
			this.name_ro = name_ro;
			this.name_en = name_en;
			this.etag = etag;
		}
	}
	
	/**
	 * idType is the index of the route type in the server array and picks the routes_<idType>
	 * table.
	 */
	private class Route {
		public int id;
		public int idType;
		public String name;
		public String etag;
		
		public Route(int id, int idType, String name, String etag) {
			this.id = id;
			this.idType = idType;
			this.name = name;
			this.etag = etag;
		}
	}
	
	/**
	 * Any exception clears Updating and leaves the live objects table untouched.
	 */
	private void LoadObjectsFromServer(Category category) {
		if (Debug) Log.d("Map", "Loading objects for " + category.id);
		
		String urll = "http://geo-data.example/webmap/get_objects_l?cid=" + category.id;
		JSONObject a;
		
		try {
			String info;
			
			if (Debug) Log.d("Map", "Loading data...");
			
			info = functions.getText(urll);
			
			if (Debug) Log.d("Map", "Parsing data...");
			
			String sql = "CREATE TABLE IF NOT EXISTS objects_" + category.id + "_temp (_id INTEGER PRIMARY KEY NOT NULL, company_id NUMERIC NOT NULL, name TEXT(255), desc_ru TEXT(255), desc_ro TEXT(255), desc_en TEXT(255), emails TEXT(255), phone TEXT(255), address TEXT(255), srl TEXT(255), website TEXT(255), x_coord NUMERIC, y_coord NUMERIC);";
			Database.execSQL(sql);
			
			sql = "DELETE FROM objects_" + category.id + "_temp";
			Database.execSQL(sql);
			
			org.json.simple.JSONArray json = (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(info);
			
			// Rows are inserted in batches of 450 per statement
			int startNumber = 0;
			// An empty array inserts nothing, but the empty table still replaces the old one
			// below.
			if (json.size() > 0)
			{
				while (true) {
					sql = "INSERT INTO objects_" + category.id + "_temp (_id, name, desc_ru, desc_ro, desc_en, website, emails, company_id, address, srl, x_coord, y_coord, phone)";
					StringBuilder sqlBuilder = new StringBuilder( sql );
					
					int endNumber;
					// 450 keeps each compound SELECT under SQLite's default limit of 500 terms.
					// With 1000 rows the batches are 0-449, 450-899 and 900-999.
					if ((json.size() - startNumber) > 450) {
						endNumber = startNumber + 450;
					}
					else {
						endNumber = json.size();
					}
					
					for (int i = startNumber; i < endNumber; i++) {
						a = (JSONObject) json.get(i);
						if (a != null)
						{
							String id = "";
							String name = "";
							String desc_ru = "";
							String desc_ro = "";
							String desc_en = "";
							String website = "";
							String brand = "";
							String phone = "";
							String address = "";
							String company_id = "";
							String srl = "";
							String emails = "";
							String Xcoord = "";
							String Ycoord = "";
							
							Object tempObj;
							
							tempObj = a.get("id");
							if (tempObj != null) id = tempObj.toString();
							tempObj = a.get("name");
							if (tempObj != null) {
								name = tempObj.toString();
								// Single quotes are doubled so the text stays inside its SQL
								// string literal.
								name = name.replace("'", "''").trim();
							}
							
							tempObj = a.get("desc_ru");
							if (tempObj != null) {
								desc_ru = tempObj.toString();
								desc_ru = desc_ru.replace("'", "''").trim();
							}
							tempObj = a.get("desc_ro");
							if (tempObj != null) {
								desc_ro = tempObj.toString();
								desc_ro = desc_ro.replace("'", "''").trim();
							}
							tempObj = a.get("desc_en");
							if (tempObj != null) {
								desc_en = tempObj.toString();
								desc_en = desc_en.replace("'", "''").trim();
							}
							
							tempObj = a.get("website");
							if (tempObj != null) website = tempObj.toString().replace("'", "''").trim();
							
							tempObj = a.get("brand");
							if (tempObj != null) {
								brand = tempObj.toString();
								brand = brand.replace("'", "''").trim();
							}
							
							tempObj = a.get("phones");
							if (tempObj != null) {
					            org.json.simple.JSONArray jsonArrPhones = (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(tempObj.toString());
					            for (int j = 0; j < jsonArrPhones.size(); j++){
					            	JSONObject b = (JSONObject) jsonArrPhones.get(j);
					            	Object tempObj2;
					            	
					        		tempObj2 = b.get("prefix");
					        		if (tempObj2 != null) phone = tempObj2.toString().replace("'", "''");
					        		tempObj2 = b.get("phone");
					        		if (tempObj2 != null) phone += " " + tempObj2.toString().replace("'", "''");
					            }
							}
							
							tempObj = a.get("address");
							if (tempObj != null) {
								address = tempObj.toString();
								address = address.replace("'", "''").trim();
							}
							
							tempObj = a.get("company_id");
							if (tempObj != null) company_id = tempObj.toString();
							
							tempObj = a.get("srl");
							if (tempObj != null) {
								srl = tempObj.toString();
								srl = srl.replace("'", "''").trim();
							}
							
							
							tempObj = a.get("emails");
							if (tempObj != null) {
								org.json.simple.JSONArray jsonArrEmails = (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(tempObj.toString());
								for (int j = 0; j < jsonArrEmails.size(); j++){
									Object tempObj2;
							        tempObj2 = jsonArrEmails.get(j);
									// Each address gets a trailing separator: ["a","b"] becomes
									// "a;b;".
									if (tempObj2 != null) emails += tempObj2.toString().replace("'", "''") + ";";
								}
							}
							
							tempObj = a.get("point");
							if (tempObj != null) {
								org.json.simple.JSONArray jsonArrCoords = (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(tempObj.toString());
								
								// point is [x, y]; x comes from index 0.
								tempObj = jsonArrCoords.get(0);
								if (tempObj != null) Xcoord = tempObj.toString();
								
								tempObj = jsonArrCoords.get(1);
								if (tempObj != null) Ycoord = tempObj.toString();
							}
							
							// An object without id or point leaves these empty, so sqlNumber
							// throws here. The outer catch then ends this category before the
							// swap, and the old table stays.
							id = sqlNumber(id);
							company_id = sqlNumber(company_id);
							Xcoord = sqlNumber(Xcoord);
							Ycoord = sqlNumber(Ycoord);
							
							// The first row of a batch opens with SELECT and the rest join with
							// UNION ALL. Values must follow the column list order above, so the
							// name column is filled from brand.
							if (i == startNumber) {
								sqlBuilder.append(" SELECT " + id + ", '" + brand + "', '" + desc_ru + "', '" + desc_ro + "', '" + desc_en + "', '" + website + "', '" + emails + "', " + company_id + ", '" + address + "', '" + srl + "', " + Xcoord + "," + Ycoord + ", '" + phone + "'");
							}
							else {
								sqlBuilder.append(" UNION ALL SELECT " + id + ", '" + brand + "', '" + desc_ru + "', '" + desc_ro + "', '" + desc_en + "', '" + website + "', '" + emails + "', " + company_id + ", '" + address + "', '" + srl + "', " + Xcoord + "," + Ycoord + ", '" + phone + "'");
							}
						}
					}
					
					String sql1 = new String( sqlBuilder);
					try {
						if (Debug) Log.d("Map", sql1);
						Database.execSQL(sql1);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
					if ((json.size() - startNumber) > 450) {
						startNumber += 450;
					}
					else {
						break;
					}
				}
			}
			
			// New rows were built in the _temp table and replace the live one only now, so a
			// failed download or parse leaves the previous objects in place. A batch that fails in
			// execSQL is only logged, so the swap still happens without its rows.
			sql = "DROP TABLE IF EXISTS objects_" + category.id;
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			sql = "ALTER TABLE objects_" + category.id + "_temp RENAME TO objects_" + category.id;
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			// The category row and its etag are written last, after the objects are in place.
			sql = "DELETE FROM categories WHERE _id = " + category.id;
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			sql = "INSERT INTO categories (_id, category_parent_id, name_ru, name_ro, name_en, etag) VALUES (" + category.id + ", " + category.parent_id + ", '" + sqlText(category.name_ru) + "', '" + sqlText(category.name_ro) + "', '" + sqlText(category.name_en) + "', '" + sqlText(category.etag) + "');";
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
			Updating = false;
		}
	}
	
	/**
	 * Adds to routes every route whose id, number or etag differs from what routes_<i> holds, and
	 * writes those rows to routes_<i>_temp. Any exception clears Updating.
	 */
	private void LoadRoutesFromServer(List<Route> routes) {
		if (Debug) Log.d("Map", "Loading routes");
		
		String urll = "http://geo-data.example/webmap/get_routes";
		JSONObject a;
		
		try {
			String info;
			
			if (Debug) Log.d("Map", "Loading data...");
			
			info = functions.getText(urll);
			
			if (Debug) Log.d("Map", "Parsing data...");
			
			org.json.simple.JSONArray json = (org.json.simple.JSONArray) org.json.simple.JSONValue.parse(info);
			
			// Integer share of the 10 progress points for each route type: 3 types give 3 each,
			// and more than 10 give 0. An empty array divides by zero, which ends the update
			// through the catch below.
			final int maxProgress2 = 10 / json.size();
			
			// Clearing Updating stops both loops at the next item.
			for (int i = 0; i < json.size() && Updating; i++)
			{
				a = (JSONObject) json.get(i);
				if (Debug) Log.d("Map", "Route id: " + i);
				
				String[] ROUTES = {"_id", "number", "etag"};
				// The table suffix is the type's position in the server array, not an id from the
				// server, so a change in order maps types to other tables.
				Cursor cursor = Database.getData("routes_" + i, ROUTES, null, null, null, null, "_id");
				List<Route> exitingRoutes = new ArrayList<Route>();
				boolean Contains = false;
				cursor.moveToFirst();
				
				while (!cursor.isAfterLast()) {
					exitingRoutes.add(new Route(cursor.getInt(0), i, cursor.getString(1), cursor.getString(2)));
					cursor.moveToNext();
				}
				
				cursor.close();
				
				String sql = "CREATE TABLE IF NOT EXISTS routes_" + i + "_temp (_id INTEGER PRIMARY KEY NOT NULL, number TEXT(255), etag TEXT(255));";
				if (Debug) Log.d("Map", sql);
				Database.execSQL(sql);
				
				org.json.simple.JSONArray json2 = (org.json.simple.JSONArray) a.get("items");
				for (int j = 0; j < json2.size() && Updating; j++)
				{
					JSONObject b = (JSONObject) json2.get(j);
					String id = b.get("id").toString();
					String number = b.get("number").toString();
					String etag = "nope";
					try {
						URL url = new URL("http://geo-data.example/webmap/get_route_l?rid=" + id);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// Quotes around the ETag are removed so it compares with the stored value.
						// If the request fails, etag stays "nope". A response without an ETag
						// makes replace throw, which ends the update.
						etag = conn.getHeaderField("ETag");
						etag = etag.replace("\"", "");
						conn.disconnect();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					Contains = false;
					for (Route route: exitingRoutes) {
						// A route counts as unchanged only if id, number and etag all match. The
						// match is removed so each stored row is used once, and the break stops
						// iteration right after the removal.
						if (route.id == Integer.parseInt(id) && route.name.equals(number) && route.etag.equals(etag)) {
							Contains = true;
							exitingRoutes.remove(route);
							break;
						}
					}
					
					if (!Contains) {
						if (Debug) Log.d("Map", "Route number: " + number);
						
						routes.add(new Route(Integer.parseInt(id), i, number, etag));
						sql = "INSERT INTO routes_" + i + "_temp (_id, number, etag) VALUES (" + sqlNumber(id) + ", '" + number.replace("'", "''") + "', '" + etag.replace("'", "''") + "');";
						if (Debug) Log.d("Map", sql);
						Database.execSQL(sql);
					}
					
					if (Updating) {
						final int ii = i;
						final int jj = j;
						
						runOnUiThread(new Runnable() {
							public void run() {
								// Progress runs from 50 to 60. With 2 types of 4 items each, item
								// 1 of type 0 gives 50 + 0 + 5*2/4 = 52.
								int progress = 50 + ii * 10 / json.size() + maxProgress2 * (jj + 1) / json2.size();
								update_progress.setProgress(progress);
								mBuilder.setProgress(100, progress, false);
								// The notification shows progress only while paused; otherwise it
								// is removed.
								if (Paused) mNotifyManager.notify(0, mBuilder.build());
								else mNotifyManager.cancel(0);
								
								// With updateSizeFloat 12.5 and progress 55 this shows "6.88".
								// %.2f uses the default locale, so the separator may be a comma.
								float size = updateSizeFloat * (float) progress / (float)100;
								String loadedSize = String.format("%.2f", size);
								loaded_size.setText(loadedSize + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
							}
						});
					}
				}
				
				if (Updating) {
					final int ii = i + 1;
					
					runOnUiThread(new Runnable() {
						public void run() {
							int progress = 50 + ii * 10 / json.size();
							update_progress.setProgress(progress);
							mBuilder.setProgress(100, progress, false);
							if (Paused) mNotifyManager.notify(0, mBuilder.build());
							else mNotifyManager.cancel(0);
							
							float size = updateSizeFloat * (float) progress / (float)100;
							String loadedSize = String.format("%.2f", size);
							loaded_size.setText(loadedSize + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
						}
					});
				}
			}
			
			if (Debug) Log.d("Map", "Success");
		}
		catch (Exception e) {
			e.printStackTrace();
			Updating = false;
		}
	}
	
	private void LoadRoutePointsFromServer(Route route) {
		if (Debug) Log.d("Map", "Loading routepoints");
		
		String urll = "http://geo-data.example/webmap/get_route_l?rid=" + route.id;
		
		try {
			String info;
			
			if (Debug) Log.d("Map", "Loading data...");
			
			info = functions.getText(urll);
			
			if (Debug) Log.d("Map", "Parsing data...");
			
			JSONObject a = (JSONObject) org.json.simple.JSONValue.parse(info);
			org.json.simple.JSONArray b = (org.json.simple.JSONArray) a.get("geom");
			
			if (Debug) Log.d("Map", "Trying to load route " + route.id);
			
			String sql = "CREATE TABLE IF NOT EXISTS routepoints_" + route.id + "_temp (_id INTEGER PRIMARY KEY NOT NULL, x_coord NUMERIC NOT NULL, y_coord NUMERIC NOT NULL);";
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			sql = "DELETE FROM routepoints_" + route.id + "_temp";
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			// Points are inserted in batches of 450 per statement
			int startNumber = 0;
			if (b.size() > 0)
			{
				while (true) {
					sql = "INSERT INTO routepoints_" + route.id + "_temp (_id, x_coord, y_coord)";
					StringBuilder sqlBuilder = new StringBuilder( sql );
					
					int endNumber;
					if ((b.size() - startNumber) > 450) {
						endNumber = startNumber + 450;
					}
					else {
						endNumber = b.size();
					}
					
					for (int i = startNumber; i < endNumber; i++) {
						org.json.simple.JSONArray point = (org.json.simple.JSONArray) b.get(i);
						// Each point must be a two-element [x, y] array; anything else throws and
						// ends the load before the swap.
						String x_coord = sqlNumber(point.get(0).toString());
						String y_coord = sqlNumber(point.get(1).toString());
						
						if (i == startNumber) {
							// _id is the point's position in the array, which keeps the order of
							// the line.
							sqlBuilder.append(" SELECT " + i + ", " + x_coord + ", " + y_coord);
						}
						else {
							sqlBuilder.append(" UNION ALL SELECT " + i + ", " + x_coord + ", " + y_coord);
						}
					}
					
					sqlBuilder.append(";");
					
					String sql1 = new String( sqlBuilder);
					if (Debug) Log.d("Map", sql1);
					// A failed batch here is not caught on its own; it ends the whole load before
					// the swap.
					Database.execSQL(sql1);
					
					if ((b.size() - startNumber) > 450) {
						startNumber += 450;
					}
					else {
						break;
					}
				}
			}
			
			sql = "DROP TABLE IF EXISTS routepoints_" + route.id;
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			sql = "ALTER TABLE routepoints_" + route.id + "_temp RENAME TO routepoints_" + route.id;
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			// The route row with its new etag is written only after the points are swapped in, so
			// an earlier failure keeps the old etag and the route differs again on the next check.
			sql = "DELETE FROM routes_" + route.idType + " WHERE _id = " + route.id;
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
			
			sql = "INSERT INTO routes_" + route.idType + " (_id, number, etag) VALUES (" + route.id + ", '" + sqlText(route.name) + "', '" + sqlText(route.etag) + "');";
			if (Debug) Log.d("Map", sql);
			Database.execSQL(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
			Updating = false;
		}
	}
	
	/**
	 * Returns a plain numeric literal to splice into SQL: " 42 " gives "42", "28.85" gives
	 * "28.85", "1e3" gives "1000.0". Empty or non-numeric text throws NumberFormatException, and a
	 * null value throws on trim.
	 */
	private static String sqlNumber(String value) {
		String v = value.trim();
		try {
			return Long.toString(Long.parseLong(v));
		} catch (NumberFormatException e) {
			double d = Double.parseDouble(v);
			// NaN and Infinity parse as doubles but would reach the SQL as bare words, so they are
			// rejected as well.
			if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException(v);
			return Double.toString(d);
		}
	}
	
	private static String sqlText(String value) {
		// null passes through and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private float getDirection() {
		float[] R = new float[9];
		SensorManager.getRotationMatrix(R, null, mGravity, mMagnetic);
		
		float[] values = new float[3];
		SensorManager.getOrientation(R, values);
		
		for (int i = 0; i < values.length; ++i) {
			Double degrees = (values[i] * 180 / Math.PI);
			values[i] = degrees.floatValue();
		}
		
		// Azimuth in degrees, -180 to 180, with 0 at magnetic north; only values[0] is used. Needs
		// mGravity and mMagnetic set by onSensorChanged.
		return values[0];
	}
	
	private void ShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles, so calling it while the keyboard is shown hides it.
		imm.toggleSoftInputFromWindow(((EditText) findViewById(R.id.search_search)).getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void HideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.search_search)).getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void runCompassView() {
		BmapView.myLocationOverlay.enableFollowLocation();
		
		(new Thread(new Runnable() {
			public void run() {
				// These listeners feed mGravity and mMagnetic through onSensorChanged.
				sensorManager.registerListener(activity, accelerometer, SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(activity, magnetometer, SensorManager.SENSOR_DELAY_UI);
				
				GeoPoint myLocation = BmapView.myLocationOverlay.getMyLocation();
				
				// Repeats every 200 ms until setCompassView(false) is called or the location is
				// lost. With no fix at the start the loop never runs.
				while (compassView && myLocation != null) {
					myLocation = BmapView.myLocationOverlay.getMyLocation();
					// Negated so the map turns against the heading and the way the device faces
					// stays at the top.
					final float newDirection = -getDirection();
					final GeoPoint locationToScrollTo = myLocation;
					
					runOnUiThread(new Runnable() {
						public void run() {
							BmapView.setMapOrientation(newDirection, true);
							BmapView.getController().setCenter(locationToScrollTo);
						}
					});
					
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				sensorManager.unregisterListener(activity);
				
				// Cleanup runs on the UI thread: it resets the flag and the icon and turns the map
				// back to north.
				runOnUiThread(new Runnable() {
					public void run() {
						compassView = false;
						icon_locate.setBackgroundResource(R.drawable.icon_compass_back);
						BmapView.myLocationOverlay.disableFollowLocation();
						BmapView.setMapOrientation(0, true);
					}
				});
			}
		})).start();
	}
	
	/**
	 * Sets compass view.
	 *
	 * @param on
	 *            the new compass view
	 */
	public void setCompassView(boolean on) {
		compassView = on;
	}
	
	/**
	 * Checks if in compass view.
	 *
	 * @return true, if in compass view
	 */
	public boolean isInCompassView() {
		return compassView;
	}
	
	/**
	 * Gets the rate.
	 *
	 * @return the rate
	 */
	public float getRate() {
		return Rate;
	}
	
	/**
	 * Gets the update size.
	 *
	 * @return the update size
	 */
	public String getUpdateSize() {
		return updateSize;
	}
	
	/**
	 * Gets the screen width.
	 *
	 * @return the screen width
	 */
	public int getScreenWidth() {
		return ScreenWidth;
	}
	
	/**
	 * Gets the screen height.
	 *
	 * @return the screen height
	 */
	public int getScreenHeight() {
		return ScreenHeight;
	}
	
	/**
	 * Gets the lowest screen size.
	 *
	 * @return the lowest screen size
	 */
	public int getLowestScreenSize() {
		return LowestScreenSize;
	}
	
	/**
	 * Gets the help pager.
	 *
	 * @return the help pager
	 */
	public ViewPager getHelpPager() {
		return (ViewPager) window_help.findViewById(R.id.window_help_pager);
	}
	
	/**
	 * Gets the database.
	 *
	 * @return the database
	 */
	public DataBase getDatabase() {
		return Database;
	}
	
	/**
	 * Checks if portrait.
	 *
	 * @return true, if portrait
	 */
	public boolean isPortrait() {
		return Portrait;
	}
	
	/**
	 * Checks if tablet.
	 *
	 * @return true, if tablet
	 */
	public boolean isTablet() {
		return isTablet;
	}

	public void onLocationChanged(Location arg0) {
		
	}

	public void onProviderDisabled(String arg0) {
		
	}

	public void onProviderEnabled(String arg0) {
		
	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// The values array is copied because the system reuses SensorEvent objects.
			mGravity = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			mMagnetic = event.values.clone();
			break;
		}
	}
}
