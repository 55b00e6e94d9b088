package md.point.map;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class MainActivity extends BetterActivity implements
		LocationListener, SensorEventListener {

	static boolean Debug = false;

	private String language;
	private int DataVersion;

	private ImageView icon_close;
	private TextView bar_top;
	private Dialog dlg_message;
	private BoundedMapView BmapView;

	private PathOverlay pathOverlay;

	private Typeface Arial;
	private Typeface ArialBold;

	private DataBase Database;

	private Functions functions;
	private MainActivity activity;

	private int WINDOW;

	private int ScreenWidth;
	private int LowestScreenSize;
	private boolean isTablet;
	private int top_bar_height;
	
	private boolean compassView;
	private String title_name;

	private void LoadMap() {
		runOnUiThread(new Runnable() {
			public void run() {
				RelativeLayout tempRLayout = (RelativeLayout) findViewById(R.id.layout_map);
				// The map view is rebuilt only when none exists or it is no longer attached to
				// layout_map. The tile source is fixed at construction, so a change of the sputnik
				// checkbox takes effect only through a rebuild.
				if (BmapView == null || tempRLayout.findViewById(BmapView.getId()) ==  null) {
					// Construct the BoundedMapView
					ITileSource tileSource;
					if (((CheckBox) findViewById(R.id.sputnik_check)).isChecked()) {
						tileSource = new XYTileSource("Satelite", null, 8, 19,
								256, ".png", false, new String[] { "http://khm1.google.com/kh/" });
					} else {
						tileSource = new XYTileSource("Point", null, 8, 19,
								256, ".png", new String[] { "http://tiles.example/map/1/" });
					}
					BmapView = new BoundedMapView(activity, tileSource, 256);
					BmapView.setId(functions.findId());

					BmapView.setMultiTouchControls(true);
					// The int constructor takes microdegrees (degrees × 1,000,000), matching the
					// E6 values divided back down in the long-press handler.
					final GeoPoint startLoc = new GeoPoint(47025611, 28833854);
					BmapView.getController().setCenter(startLoc);						
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					BmapView.setLayoutParams(params);
					// Scrolling is limited to this area
					final double north = 48.48;
					final double east = 30.14;
					final double south = 45.45;
					final double west = 26.59;
					BoundingBoxE6 bBox = new BoundingBoxE6(north, east, south, west);
					BmapView.setScrollableAreaLimit(bBox);
					// Clearing the layout first leaves exactly one map view in it, so the
					// findViewById check above matches the current instance.
					tempRLayout.removeAllViews();									
					tempRLayout.addView(BmapView);
					BmapView.getController().setZoom(12);
					
					BmapView.setOnTouchListener(new View.OnTouchListener() {					

						@Override
						public boolean onTouch(View v, MotionEvent event) {							
							// Returning false below lets the map still receive the event for
							// panning and zooming. Any touch also closes an open window (WINDOW
							// other than 0).
							if (!compassView) BmapView.Touched = true;
							if (WINDOW != 0) ShowWindow(0);							
							return false;
						}
					});					
			
					
					BmapView.setMapEventsReceiver(new MapEventsReceiver() {
						public boolean singleTapUpHelper(IGeoPoint arg1) {
							return false;
						}

						// Geocoding needs a network call, so the work runs on a new thread and
						// only view changes are posted to the UI thread. Returning false does not
						// consume the long press.
						public boolean longPressHelper(final IGeoPoint arg) {
							(new Thread(new Runnable() {
								public void run() {
									double latitude = arg.getLatitudeE6();
									// E6 back to degrees, e.g. 47500000 becomes 47.5.
									latitude = latitude / 1000000;
									double longitude = arg.getLongitudeE6();
									longitude = longitude / 1000000;
									if (Debug)
										Log.d("Map", "Setting point " + latitude + " " + longitude);
									
									String name = functions.getLocaledString(R.string.DroppedPin, language);
									String address = functions.getLocaledString(R.string.UnknownLocation, language);
									GeoPoint point = (GeoPoint)arg;
									final ExtendedOverlayItem item = new ExtendedOverlayItem(name, address, point, activity);
									item.setTypeface(Arial);
									// Stored as "lat;lon", e.g. "47.5;28.8".
									item.setSubDescription3(latitude + ";" + longitude);
						    		
									runOnUiThread(new Runnable() {
										public void run() {
											// The bubble is shown at once with the placeholder
											// name and address, then shown again further down once
											// the geocode text is known.
											boolean BubbleUpward = false;
											if (isTablet) {
												// On tablets the close icon is a square of
												// top_bar_height when the bar is visible. Otherwise
												// it is 8% of the smaller screen side with a
												// ScreenWidth/24 margin, e.g. 800 gives 64 px and a
												// 1280 width gives a 53 px margin. On phones its
												// layout params are left as they are.
												if (bar_top.isShown()) {
													RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
															top_bar_height,
															top_bar_height);
													params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
													params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
													icon_close.setLayoutParams(params);
													icon_close.setBackgroundResource(R.drawable.icon_closehelp_back);
												} else {
													RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
															LowestScreenSize * 8 / 100,
															LowestScreenSize * 8 / 100);
													params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
													params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
													params.setMargins(
															0,
															(int) (ScreenWidth * 1 / 24f),
															(int) (ScreenWidth * 1 / 24f),
															0);
													icon_close.setLayoutParams(params);
													icon_close.setBackgroundResource(R.drawable.icon_close_back);
												}
											}
											icon_close.setVisibility(View.VISIBLE);
											BmapView.setLongPoint(item);
											if (!isInCompassView()) BubbleUpward = true;
											BmapView.itemizedOverlayLongPoints.showBubbleOnItem(item, BmapView, BubbleUpward);
											
										}
									});
									String url_string = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + 
											latitude + "," + longitude + "&sensor=true";
									// If the download throws, ret_string stays null. Any exception
									// while parsing is caught below, and the bubble keeps the
									// placeholder text.
									String ret_string = null;
									if (Debug)
										Log.d("Map", "Loading data...");
									try {
										ret_string = functions.getText(url_string);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (Debug)
										Log.d("Map", "Parsing data...");
									try {

										JSONObject jb = (JSONObject) JSONValue.parse(ret_string);
										JSONArray ar = (JSONArray) jb
												.get("results");
										jb = (JSONObject) ar.get(0);
										name = jb.get("formatted_address")
												.toString();
										ar = (JSONArray) jb
												.get("address_components");

										// Only the first entry of each component's "types" is
										// tested. The first match replaces the placeholder
										// address, and later matches are appended after ", ".
										for (int i = 0; i < ar.size(); i++) {
											jb = (JSONObject) ar.get(i);
											JSONArray ar2 = (JSONArray) jb
													.get("types");
											String tempString = ar2.get(0)
													.toString();
											if (tempString.equals("neighborhood")
													|| tempString.equals("administrative_area_level_1")
													|| tempString.equals("country")) {
												if (address.equals(functions.getLocaledString(R.string.UnknownLocation, language)))
													address = jb.get("long_name").toString();
												else
													address += ", " + jb.get("long_name").toString();
											}
										}
										item.setTitle(name);
										item.setDescription(address);
										runOnUiThread(new Runnable() {
											public void run() {
												BmapView.itemizedOverlayLongPoints.showBubbleOnItem(item, BmapView, !isInCompassView());
											}
										});										
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							})).start();
							return false;
						}
					});
				} 
				(new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								try {
									BmapView.getController().animateTo(BmapView.myLocationOverlay.getMyLocation());
									(new Thread(new Runnable() {
										public void run() {
											// Polls every 50 ms on a worker thread so zoom 16 is
											// applied only after the pan animation has finished.
											// Any exception from the pan is caught and skips this
											// step.
											while (!BmapView.getScroller().isFinished()) {
												try {
													Thread.sleep(50);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
											runOnUiThread(new Runnable() {
												public void run() {
													BmapView.getController().setZoom(16);
												}
											});
										}
									})).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				})).start();
			}
		});		
	}
	private Button ShowMessage(String message1, String message2, String yesButton) {
		// Only one message dialog is kept; a previous one still showing is closed first.
		if (dlg_message != null && dlg_message.isShowing())
			dlg_message.dismiss();

		dlg_message = new Dialog(activity);
		dlg_message.getWindow();
		// Android requires window features to be requested before setContentView.
		dlg_message.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg_message.setContentView(R.layout.dialog_message);

		LinearLayout layout = (LinearLayout) dlg_message.findViewById(R.id.dlgmessagelayout);
		FrameLayout.LayoutParams params = null;
		// Width is half the smaller screen side on tablets and two thirds on phones. Multiplying
		// before dividing limits int truncation, e.g. 800 * 35 / 1000 = 28.
		if (isTablet)
			params = new FrameLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 3 / 6), ViewGroup.LayoutParams.WRAP_CONTENT);
		else
			params = new FrameLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 4 / 6), ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(functions.MakeSize((LowestScreenSize * 2 / 100)),
				functions.MakeSize((LowestScreenSize * 1 / 100)),
				functions.MakeSize((LowestScreenSize * 2 / 100)), 0);
		TextView txt_message1 = (TextView) dlg_message.findViewById(R.id.message1);
		txt_message1.setText(message1);
		if (isTablet)
			txt_message1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((LowestScreenSize * 35 / 1000)));
		else
			txt_message1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((LowestScreenSize * 45 / 1000)));
		txt_message1.setTypeface(ArialBold);
		txt_message1.setPadding(0, 0, 0, 0);
		txt_message1.setLayoutParams(params2);

		TextView txt_message2 = null;
		if (message2 != null) {
			LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params21
					.setMargins(functions.MakeSize((LowestScreenSize * 2 / 100)), 0,
							functions.MakeSize((LowestScreenSize * 2 / 100)), 0);
			txt_message2 = (TextView) dlg_message.findViewById(R.id.message2);
			txt_message2.setText(message2);
			if (isTablet)
				txt_message2.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((LowestScreenSize * 30 / 1000)));
			else
				txt_message2.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((LowestScreenSize * 40 / 1000)));
			txt_message2.setTypeface(Arial);
			txt_message2.setPadding(0, 0, 0, 0);
			txt_message2.setLayoutParams(params21);
		}

		// Stays null when yesButton is null. The caller attaches its own click handler to the
		// returned button.
		Button btn_yes = null;
		if (yesButton != null) {
			LinearLayout.LayoutParams yesParams;
			if (isTablet)
				yesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LowestScreenSize * 60 / 1000);
			else
				yesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LowestScreenSize * 80 / 1000);
			yesParams.setMargins(functions.MakeSize((LowestScreenSize * 2 / 100)),
					functions.MakeSize((LowestScreenSize * 1 / 100)),
					functions.MakeSize((LowestScreenSize * 1 / 100)),
					functions.MakeSize((LowestScreenSize * 2 / 100)));
			yesParams.weight = 1;
			btn_yes = (Button) dlg_message.findViewById(R.id.yes);
			btn_yes.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((LowestScreenSize * 40 / 1000)));
			btn_yes.setTypeface(ArialBold);
			btn_yes.setLayoutParams(yesParams);
			btn_yes.setPadding(0, 0, 0, 0);
			btn_yes.setText(yesButton);
		}
		LinearLayout.LayoutParams closeParams;
		if (isTablet)
			closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LowestScreenSize * 60 / 1000);
		else
			closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LowestScreenSize * 80 / 1000);
		if (yesButton != null)
			closeParams.setMargins(functions.MakeSize((LowestScreenSize * 1 / 100)),
					functions.MakeSize((LowestScreenSize * 1 / 100)),
					functions.MakeSize((LowestScreenSize * 2 / 100)),
					functions.MakeSize((LowestScreenSize * 2 / 100)));
		else
			closeParams.setMargins(functions.MakeSize((LowestScreenSize * 1 / 100)),
					functions.MakeSize((LowestScreenSize * 1 / 100)),
					functions.MakeSize((LowestScreenSize * 2 / 100)),
					functions.MakeSize((LowestScreenSize * 2 / 100)));
		closeParams.weight = 1;
		Button btn_close = (Button) dlg_message.findViewById(R.id.no);
		btn_close.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((LowestScreenSize * 40 / 1000)));
		btn_close.setTypeface(ArialBold);
		btn_close.setLayoutParams(closeParams);
		btn_close.setText(functions.getLocaledString(R.string.Close, language));
		btn_close.setPadding(0, 0, 0, 0);
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dlg_message.dismiss();
			}
		});

		dlg_message.show();

		return btn_yes;
	}	
	private void setLanguage(String language_to_load) {
		// Nothing happens when the language is unchanged. language_to_load must not be null.
		if (!language_to_load.equals(language)) {
			language = language_to_load;
			// Doubling single quotes keeps the value inside the SQL string literal.
			String sql_string = "UPDATE other_info SET locale = '"
					+ language_to_load.replace("'", "''") + "';";
			if (Debug)
				Log.d("Map", sql_string);
			Database.execSQL(sql_string);
			final Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
			
			if (isTablet)
				drw_chosen.setBounds(0, 0, (int) (LowestScreenSize * 5 / 200 * 1.4),
						LowestScreenSize * 5 / 200);
			else
				drw_chosen.setBounds(0, 0, (int) (LowestScreenSize * 9 / 200 * 1.4),
						LowestScreenSize * 9 / 200);
			
			activity.runOnUiThread(new Runnable() {
				public void run() {
					TextView tempTextView = (TextView) findViewById(R.id.language_russian);
					// Exactly one of the three language rows gets the check mark; the others are
					// cleared.
					if (language.equals("ru")) {
						tempTextView.setCompoundDrawables(null, null, drw_chosen,
								null);
					} else {
						tempTextView.setCompoundDrawables(null, null, null, null);
					}
					tempTextView = (TextView) findViewById(R.id.language_romanian);
					if (language.equals("ro")) {
						tempTextView.setCompoundDrawables(null, null, drw_chosen,
								null);
					} else {
						tempTextView.setCompoundDrawables(null, null, null, null);
					}
					tempTextView = (TextView) findViewById(R.id.language_english);
					if (language.equals("en")) {
						tempTextView.setCompoundDrawables(null, null, drw_chosen,
								null);
					} else {
						tempTextView.setCompoundDrawables(null, null, null, null);
					}
					bar_top.setText(functions.getLocaledString(R.string.language, language));
				}
			});
			if (pathOverlay != null)
				title_name = functions.getLocaledString(R.string.marshrut, language) + title_name.substring(title_name.indexOf(' '));
			activity.runOnUiThread(new Runnable() {
				public void run() {
					functions.ReloadStrings(language);
				}
			});			
			LoadCategories(true);
		}
	}
	
	private void LoadOtherInfo() {
		Cursor Locale;
		String[] columnsToGet1 = { "database_version" };
		Locale = Database.getData("other_info", columnsToGet1,
				null, null, null, null, "locale");
		Locale.moveToFirst();
		// Recreate the database when its version is not the expected one
		if (9 != Locale.getInt(0)) {
			Locale.close();
			if (Debug)
				Log.d("Map", "Deleting database");
			Database.Delete();
			try {
				Database.createDataBase();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			if (!Database.isOpen())
				Database.openDataBase();
			LoadOtherInfo();
		} 
		else {
			String[] columnsToGet = { "locale", "zoom_enabled", "autorotate_enabled", "orientation", "sputnik", "data_version" };
			Locale = Database.getData("other_info", columnsToGet, null,
					null, null, null, "locale");
			Locale.moveToFirst();
			// The getInt/getString indexes follow the order of columnsToGet.
			language = Locale.getString(0);
			if (Debug)
				Log.d("Map", "WINDOW: " + WINDOW);
			
			if (Locale.getInt(1) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						((CheckBox) findViewById(R.id.zoombuttons_check)).setChecked(true);
					}
				});
			}
			// When autorotate is on, the rotation checkbox is checked only on tablets and no
			// orientation is forced. The stored orientation applies only when autorotate is off.
			if (Locale.getInt(2) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						CheckBox tempChk = ((CheckBox) findViewById(R.id.rotation_check));
						if (isTablet) {							
							tempChk.setChecked(true);
						} else{
							tempChk.setChecked(false);
						}
					}
				});
			} else if (Locale.getInt(3) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						setRequestedOrientation(0/* landscape */);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						setRequestedOrientation(1/* portrait */);
					}
				});
			}			
			if (Locale.getInt(4) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						((CheckBox) findViewById(R.id.sputnik_check)).setChecked(true);
					}
				});
			}
			DataVersion = Locale.getInt(5);
			Locale.close();
		}
	}
}
