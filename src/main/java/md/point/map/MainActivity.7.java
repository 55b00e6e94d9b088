package md.point.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener {

	static boolean Debug = false;

	private MainActivity activity;

	private DataBase Database;
	private Functions functions;

	private BoundedMapView BmapView;
	private ImageView icon_close;

	private String language;

	private int bottom_bar_height;

	private String title_name;
	private boolean isTablet;

	private int LowestScreenSize;

	private PathOverlay pathOverlay;

	private Typeface ArialBold;

	/**
	 * Fills the three route tables (indices 0, 1 and 2) from the tables "routes_0" to "routes_2".
	 * Each table gets rows of at most six buttons. The views are built inside runOnUiThread, so
	 * this may be called from any thread.
	 */
	private void LoadRoutes() {
		for (int i = 0; i <= 2; i++) {
			LinearLayout table;
			final int number = i;
			switch (i) {
			case 0:
				table = (LinearLayout) findViewById(R.id.routes_layout_avtobusi);
				break;
			case 1:
				table = (LinearLayout) findViewById(R.id.routes_layout_marshrutki);
				break;
			case 2:
				table = (LinearLayout) findViewById(R.id.routes_layout_trolleibusi);
				break;
			default:
				table = (LinearLayout) findViewById(R.id.routes_layout_avtobusi);
				break;
			}
			final LinearLayout layout = table;

			// Get info from database
			String[] columnsToTake = { "_id", "number" };
			// Casting sorts the route numbers as integers, so "10" comes after "9" rather than
			// after "1".
			final Cursor cursor = Database.getData("routes_" + number,
					columnsToTake, null, null, null, null,
					"CAST (number AS INTEGER)");

			cursor.moveToFirst();

			// The cursor is read and closed only inside this runnable, so it must stay open until
			// the runnable runs.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					layout.removeAllViews();
					if (cursor.getCount() > 0) {
						LinearLayout row_ToEnter = new LinearLayout(activity);

						// Set padding in the row
						if (isTablet)
							row_ToEnter.setPadding(LowestScreenSize * 1 / 200,
									0, LowestScreenSize * 1 / 200, 0);
						else
							row_ToEnter.setPadding(LowestScreenSize * 1 / 100,
									0, LowestScreenSize * 1 / 100, 0);

						while (!cursor.isAfterLast()) {
							LinearLayout.LayoutParams Lparams;

							// Parameters for the button
							if (isTablet) {
								Lparams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LowestScreenSize * 7 / 100, 1.0f);
							} else
								Lparams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

							if (isTablet) {
								Lparams.setMargins(LowestScreenSize * 1 / 200,
										LowestScreenSize * 2 / 200,
										LowestScreenSize * 1 / 200, 0);
							} else
								Lparams.setMargins(LowestScreenSize * 1 / 100,
										LowestScreenSize * 2 / 100,
										LowestScreenSize * 1 / 100, 0);

							// Add button
							final Button btn = new Button(activity);
							btn.setLayoutParams(Lparams);
							btn.setTypeface(ArialBold);
							btn.setBackgroundResource(R.drawable.simple_back);
							if (isTablet)
								btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										functions.MakeSize(LowestScreenSize * 0.025));
							else
								btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										functions.MakeSize(LowestScreenSize * 0.035));
							// Horizontal padding is removed so narrow buttons keep their label,
							// and the top padding is reused as the bottom padding.
							btn.setPadding(0, btn.getPaddingTop(), 0,
									btn.getPaddingTop());
							btn.setText(cursor.getString(1));

							// Set onclick listener for button
							final int id = cursor.getInt(0);
							btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The database read and averaging run on a worker thread, and
									// all view changes are posted back to the UI thread.
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Get info from database
											String[] columnsToTake = { "_id",
													"x_coord", "y_coord" };
											final Cursor cursor2 = Database
													.getData("routepoints_"
															+ id,
															columnsToTake,
															null, null, null,
															null, "_id");

											cursor2.moveToFirst();

											// Save info to geopoints
											double x = 0, y = 0;
											final ArrayList<GeoPoint> waypoints = new ArrayList<GeoPoint>();

											while (!cursor2.isAfterLast()) {
												GeoPoint point = new GeoPoint(
														cursor2.getDouble(1),
														cursor2.getDouble(2));
												waypoints.add(point);
												x += cursor2.getDouble(1);
												y += cursor2.getDouble(2);
												cursor2.moveToNext();
											}
											cursor2.close();

											x = x / waypoints.size();
											y = y / waypoints.size();

											title_name = functions
													.getLocaledString(
															R.string.marshrut,
															language)
													+ " "
													+ btn.getText();
											final GeoPoint center = new GeoPoint(
													x, y);
											if (pathOverlay != null)
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														BmapView.getOverlayManager()
																.remove(
																		pathOverlay);
														pathOverlay = null;
													}
												});

											// Wait until the old overlay is removed
											while (pathOverlay != null) {
											}

											// Build road from points
											final Road road = new Road(
													waypoints);

											// Build paint for road
											final Paint paint = new Paint();
											paint.setColor(Color
													.parseColor("#ff8a3b"));
											paint.setStyle(Paint.Style.STROKE);
											paint.setStrokeWidth(5);

											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Build overlay
													pathOverlay = RoadManager
															.buildRoadOverlay(
																	road,
																	paint,
																	activity);

													// Hide bubble in points
													BmapView.itemizedOverlayPoints
															.hideBubble();

													// Delete all points
													BmapView.deletePoints();

													// Index 0 makes the route draw first, so markers in
													// later overlays stay on top of it.
													BmapView.getOverlayManager()
															.add(0,
																	pathOverlay);
													BmapView.postInvalidate();

													ShowWindow(0);
													BmapView.getController()
															.setZoom(12);
													BmapView.getController()
															.animateTo(center);

													icon_close
															.setVisibility(View.VISIBLE);
												}
											});
										}
									}).start();
								}
							});

							// The first row is added to the layout on its first button. After six
							// buttons, the next one starts a new row.
							if (row_ToEnter.getChildCount() == 0) {
								row_ToEnter.addView(btn);
								layout.addView(row_ToEnter);
							} else {
								if (row_ToEnter.getChildCount() < 6)
									row_ToEnter.addView(btn);
								else {
									row_ToEnter = new LinearLayout(activity);

									// Set padding in the row
									if (isTablet)
										row_ToEnter.setPadding(
												LowestScreenSize * 1 / 200, 0,
												LowestScreenSize * 1 / 200, 0);
									else
										row_ToEnter.setPadding(
												LowestScreenSize * 1 / 100, 0,
												LowestScreenSize * 1 / 100, 0);

									// Add button
									row_ToEnter.addView(btn);

									// Add row to layout
									layout.addView(row_ToEnter);
								}
							}

							cursor.moveToNext();

						}

						// At least one button was added, so the last child is always a row. That
						// row also gets bottom padding.
						row_ToEnter = (LinearLayout) layout.getChildAt(layout
								.getChildCount() - 1);

						// Set padding in the row
						if (isTablet)
							row_ToEnter.setPadding(LowestScreenSize * 1 / 200,
									0, LowestScreenSize * 1 / 200,
									LowestScreenSize * 2 / 200);
						else
							row_ToEnter.setPadding(LowestScreenSize * 1 / 100,
									0, LowestScreenSize * 1 / 100,
									LowestScreenSize * 2 / 100);

						// Blank views fill the last row up to six. With equal weights, its buttons
						// then keep the same width as those in full rows.
						while (row_ToEnter.getChildCount() < 6) {
							// View parameters
							LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

							// Parameters for the blank buttons
							Lparams.setMargins(LowestScreenSize * 1 / 100,
									LowestScreenSize * 1 / 100,
									LowestScreenSize * 1 / 100,
									LowestScreenSize * 1 / 100);

							// Add blank button
							View button_null = new View(activity);
							button_null.setLayoutParams(Lparams);
							button_null
									.setBackgroundResource(R.drawable.background_noline);

							// Add button to row
							row_ToEnter.addView(button_null);
						}
						// On phones, an empty row as tall as bottom_bar_height is added after the
						// last row.
						if (isTablet == false) {
							LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									bottom_bar_height);
							LinearLayout row_to_enter = new LinearLayout(
									activity);
							row_to_enter.setLayoutParams(Lparams);

							layout.addView(row_to_enter);
						}
					}
					// The cursor is closed here, including when it holds no rows.
					cursor.close();
				}
			});
		}
	}

	/**
	 * Parentheses and spaces are stripped, so "(022) 12 34" becomes "tel:0221234". The dialer
	 * opens only if some activity can handle the intent. Otherwise a toast is shown.
	 */
	public void PhoneCall(String description) {
		String uri = "tel:"
				+ description.replace("(", "").replace(")", "").replace(" ", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		PackageManager packageManager = activity.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, 0);
		boolean isIntentSafe = activities != null && activities.size() > 0;

		if (isIntentSafe)
			activity.startActivity(intent);
		else
			Toast.makeText(activity, "Can't do that", Toast.LENGTH_SHORT)
					.show();
	}

	public void GoToPointMd(View v) {
		String url = "http://site.example/";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);
	}

	public void GoSite(String site) {
		String url = "http://" + site + "/";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);
	}

	/**
	 * Does nothing until a location fix exists. The coord must hold exactly one ';' between
	 * latitude and longitude, e.g. "47.0;28.8". Everything before the first ';' is the latitude
	 * and everything after it is the longitude.
	 */
	public void GetRoutes(String coord) {
		final GeoPoint position = BmapView.myLocationOverlay.getMyLocation();
		if (position != null) {
			double cordsLalife, cordsLonife;

			// Coordinates come as "latitude;longitude"
			cordsLalife = Double.parseDouble(coord.substring(0,
					coord.indexOf(';')));
			cordsLonife = Double.parseDouble(coord.substring(
					coord.indexOf(';') + 1, coord.length()));

			if (Debug == true)
				Log.d("Map", "Coords: " + cordsLalife + " " + cordsLonife);

			final GeoPoint target = new GeoPoint(cordsLalife, cordsLonife);
			// The captured position and target are passed to getRoutes on a new thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getRoutes(position, target);
				}
			}).start();
		}
	}
}
