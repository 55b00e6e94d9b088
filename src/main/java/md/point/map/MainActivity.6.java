package md.point.map;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Locale;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener {

	private MainActivity activity;
	private Locale locale;
	private float Rate;
	private Functions functions;
	static boolean Debug = false;

	private Typeface Arial, ArialBold;
	private Button lastcategorybutton;
	private LinearLayout lastcategorylayout;
	private String title_name;
	private SensorManager sensorManager;
	private Sensor accelerometer, magnetometer;
	private ImageView icon_allobjects;
	private PathOverlay pathOverlay;

	private boolean refreshingDistance, CanCall, CategoriesLoaded;
	private DataBase Database;
	private String language;
	private int bottom_bar_height, LowestScreenSize;

	private RelativeLayout window_objects_result;
	private BoundedMapView BmapView;
	private boolean isTablet;
	private int WINDOW;
	private ImageView icon_locate, icon_close;
	private boolean LoadingSubcategoryObjects;

	/**
	 * Builds the category accordion. Every change to views already on screen goes through
	 * runOnUiThread, so this can run off the UI thread. Without Clear, a second call does nothing
	 * once CategoriesLoaded is set.
	 */
	public void LoadCategories(boolean Clear) {
		final LinearLayout categoriesLayout = (LinearLayout) findViewById(R.id.layout_objects);
		if (Clear) {
			CategoriesLoaded = false;
			// Queued before any addView below, so old rows are removed before new ones arrive.
			runOnUiThread(new Runnable() {
				public void run() {
					categoriesLayout.removeAllViews();
				}
			});
		}
		if (!CategoriesLoaded) {
			String[] categories = { "_id", "category_parent_id", "name_ru", "name_ro", "name_en" };
			Cursor cursor = Database.getData("categories", categories, "category_parent_id = 0", null, null, null,
					"category_parent_id");
			cursor.moveToFirst();
			Drawable drw_Arrow_Up = getResources().getDrawable(R.drawable.arrow_up);
			Drawable drw_Arrow_Down = getResources().getDrawable(R.drawable.arrow_down);
			if (isTablet) {
				// Tablet arrows are half the phone size. For example, with Rate 2.0 a phone gets
				// 76 x 56 px and a tablet 38 x 28 px.
				drw_Arrow_Up.setBounds(0, 0, (int) (19f * Rate), (int) (14f * Rate));
				drw_Arrow_Down.setBounds(0, 0, (int) (19f * Rate), (int) (14f * Rate));
			} else {
				drw_Arrow_Up.setBounds(0, 0, (int) (38f * Rate), (int) (28f * Rate));
				drw_Arrow_Down.setBounds(0, 0, (int) (38f * Rate), (int) (28f * Rate));
			}
			Drawable drw_Arrow_Right = getResources().getDrawable(R.drawable.arrow_right);
			if (isTablet) {
				// Sizes are percentages of the shorter screen side, multiplied before the integer
				// division so small factors do not truncate to zero. On a 720 px phone this is 18
				// x 28 px.
				drw_Arrow_Right.setBounds(0, 0, (int) (LowestScreenSize * 1.94367 / 100), LowestScreenSize * 3 / 100);
			} else {
				drw_Arrow_Right.setBounds(0, 0, (int) (LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
			}
			while (!cursor.isAfterLast()) {
				final Button category = new Button(activity);
				String category_name;
				// The column numbers match the order of the categories array: 2 is ru, 3 is ro and
				// 4 is en. Any language other than ro or en falls back to Russian.
				if (language.equals("ro")) {
					category_name = cursor.getString(3);
				} else if (language.equals("en")) {
					category_name = cursor.getString(4);
				} else {
					category_name = cursor.getString(2);
				}
				category.setText(category_name);
				category.setBackgroundResource(R.drawable.background_line);
				LinearLayout.LayoutParams Lparams;
				if (isTablet) {
					Lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
				} else {
					Lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
				}
				category.setLayoutParams(Lparams);
				if (isTablet) {
					category.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
					// /200 gives half-percent steps. For example, 720 * 5 / 200 = 18 px.
					category.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 6 / 200, 0);
				} else {
					category.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
					category.setPadding(LowestScreenSize * 8 / 200, 0, LowestScreenSize * 6 / 200, 0);
				}
				category.setCompoundDrawables(null, null, drw_Arrow_Down, null);
				category.setGravity(Gravity.LEFT);
				category.setGravity(Gravity.CENTER_VERTICAL);
				category.setTextColor(Color.parseColor("#474d59"));
				category.setTypeface(ArialBold);
				final LinearLayout categoryLayout = new LinearLayout(activity);
				Lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if (isTablet) {
					Lparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);
				} else {
					Lparams.setMargins(LowestScreenSize * 3 / 100, 0, LowestScreenSize * 3 / 100, 0);
				}
				categoryLayout.setLayoutParams(Lparams);
				categoryLayout.setVisibility(View.GONE);
				categoryLayout.setOrientation(LinearLayout.VERTICAL);
				categoryLayout.setBackgroundResource(R.drawable.background_round);
				category.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (categoryLayout.isShown()) {
							categoryLayout.setVisibility(View.GONE);
							category.setCompoundDrawables(null, null, drw_Arrow_Down, null);
							category.setBackgroundResource(R.drawable.background_line);
							if (isTablet) {
								category.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 6 / 200, 0);
							} else {
								category.setPadding(LowestScreenSize * 8 / 200, 0, LowestScreenSize * 6 / 200, 0);
							}
							category.setTextColor(Color.parseColor("#474d59"));
						} else {
							// Only one category stays open. Opening a category collapses the
							// previously opened one and restores its closed look.
							if (lastcategorylayout != null) {
								lastcategorylayout.setVisibility(View.GONE);
							}
							if (lastcategorybutton != null) {
								lastcategorybutton.setCompoundDrawables(null, null, drw_Arrow_Down, null);
								lastcategorybutton.setBackgroundResource(R.drawable.background_line);
								if (isTablet) {
									lastcategorybutton.setPadding(LowestScreenSize * 5 / 200, 0,
											LowestScreenSize * 6 / 200, 0);
								} else {
									lastcategorybutton.setPadding(LowestScreenSize * 8 / 200, 0,
											LowestScreenSize * 6 / 200, 0);
								}
								lastcategorybutton.setTextColor(Color.parseColor("#474d59"));
							}
							lastcategorylayout = categoryLayout;
							lastcategorybutton = category;
							categoryLayout.setVisibility(View.VISIBLE);
							category.setCompoundDrawables(null, null, drw_Arrow_Up, null);
							category.setBackgroundResource(R.drawable.background_noline);
							if (isTablet) {
								category.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 6 / 200, 0);
							} else {
								category.setPadding(LowestScreenSize * 8 / 200, 0, LowestScreenSize * 6 / 200, 0);
							}
							category.setTextColor(Color.parseColor("#ff8a3b"));
							final BetterScrollView scroll = (BetterScrollView) findViewById(R.id.scroll_objects);
							// Waits in 100 ms steps until the scroll view reports Invalidated, so
							// the expanded list has been laid out and getTop is current before
							// scrolling to it.
							new Thread(new Runnable() {
								public void run() {
									scroll.postInvalidate();
									while (!scroll.Invalidated) {
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									runOnUiThread(new Runnable() {
										public void run() {
											scroll.planScrollTo(0, category.getTop());
											scroll.doPlannedScroll();
										}
									});
								}
							}).start();
						}
					}
				});
				runOnUiThread(new Runnable() {
					public void run() {
						categoriesLayout.addView(category);
						categoriesLayout.addView(categoryLayout);
					}
				});
				// Subcategories are the rows whose parent is this category's _id.
				Cursor cursor2 = Database.getData("categories", categories,
						"category_parent_id = " + cursor.getInt(0), null, null, null, "category_parent_id");
				cursor2.moveToFirst();
				while (!cursor2.isAfterLast()) {
					final Button subCategory = new Button(activity);
					if (language.equals("ro")) {
						category_name = cursor2.getString(3);
					} else if (language.equals("en")) {
						category_name = cursor2.getString(4);
					} else {
						category_name = cursor2.getString(2);
					}
					subCategory.setText(category_name);
					subCategory.setBackgroundResource(R.drawable.background_line);
					LinearLayout.LayoutParams subLparams;
					if (isTablet) {
						subLparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
					} else {
						subLparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LowestScreenSize * 13 / 100);
					}
					subCategory.setLayoutParams(subLparams);
					if (isTablet) {
						subCategory.setPadding(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);
						subCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
					} else {
						subCategory.setPadding(LowestScreenSize * 3 / 100, 0, LowestScreenSize * 3 / 100, 0);
						subCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
					}
					subCategory.setCompoundDrawables(null, null, drw_Arrow_Right, null);
					subCategory.setGravity(Gravity.LEFT);
					subCategory.setGravity(Gravity.CENTER_VERTICAL);
					subCategory.setTextColor(Color.parseColor("#474d59"));
					subCategory.setTypeface(ArialBold);
					int subCategoryNumber = cursor2.getInt(0);
					// Subcategories 53 and 186 read their objects from the table of subcategory
					// 178.
					if (subCategoryNumber == 53 || subCategoryNumber == 186) {
						subCategoryNumber = 178;
					}

					// A final copy, because the anonymous listener can capture only final locals.
					final int FsubCategoryNumber = subCategoryNumber;
					final String subCategoryName = category_name;

					subCategory.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Signals any load still running for another subcategory to stop.
							LoadingSubcategoryObjects = false;
							final LinearLayout layout_result = (LinearLayout) findViewById(R.id.layout_objects_result);
							new Thread(new Runnable() {
								@Override
								public void run() {
									final ProgressBar roundProgressBar;
									roundProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
									RelativeLayout.LayoutParams params;
									if (isTablet) {
										int width = functions.MakeSize(LowestScreenSize * 6 / 100);
										int height = functions.MakeSize(LowestScreenSize * 6 / 100);
										params = new RelativeLayout.LayoutParams(width, height);
									} else {
										int width = functions.MakeSize(LowestScreenSize * 10 / 100);
										int height = functions.MakeSize(LowestScreenSize * 10 / 100);
										params = new RelativeLayout.LayoutParams(width, height);
									}
									params.addRule(RelativeLayout.CENTER_IN_PARENT);
									// setAlpha is only available from API 11.
									if (Build.VERSION.SDK_INT >= 11) {
										roundProgressBar.setAlpha(0.5f);
									}
									roundProgressBar.setLayoutParams(params);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											window_objects_result.addView(roundProgressBar);
										}
									});
									// Loads are serialised on categoriesLayout. A new click first
									// sets LoadingSubcategoryObjects to false, so the running load
									// stops at its next check, leaves the lock and resets the
									// flag. Only then does the new load set the flag back to true.
									synchronized (categoriesLayout) {
										LoadingSubcategoryObjects = true;
										runOnUiThread(new Runnable() {
											public void run() {
												layout_result.removeAllViews();
												ShowWindow(6);
												((TextView) findViewById(R.id.objects_result_name_text)).setText(subCategoryName.toLowerCase(locale));
												EditText objects_result_search = (EditText) findViewById(R.id.objects_result_search);
												objects_result_search.setText("");
												if (isTablet) {
													objects_result_search.setHint(functions.getLocaledString(R.string.naiti, language));
												} else {
													objects_result_search.setHint(subCategory.getText().toString());
												}
												// While loading, the icon shows its pressed state
												// and ignores clicks. The real listener is set once
												// loading has finished.
												icon_allobjects.setBackgroundResource(R.drawable.icon_map_pressed);
												icon_allobjects.setOnClickListener(new OnClickListener() {
													public void onClick(View v) {
														// Do nothing
													}
												});
											}
										});
										String[] objects = { "_id", "name", "desc_ru", "desc_ro", "desc_en",
												"address", "website", "phone", "x_coord", "y_coord" };
										if (Debug)
											Log.d("Map", "objects_" + FsubCategoryNumber);
										// The table name is built from the integer subcategory id,
										// giving one objects_<id> table per subcategory.
										Cursor cursor3 = Database.getData("objects_" + FsubCategoryNumber, objects,
												null, null, null, null, "_id");
										cursor3.moveToFirst();
										// Read once per load. Distances and ordering are not
										// refreshed afterwards; only the direction arrows are
										// updated by the loop below.
										GeoPoint startPos = BmapView.myLocationOverlay.getMyLocation();
										ExtendedOverlayItem[] points = new ExtendedOverlayItem[cursor3.getCount()];
										// The loop stops early when another subcategory is
										// clicked. The slots not reached stay null, and every
										// later step checks the flag before reading points.
										while (!cursor3.isAfterLast() && LoadingSubcategoryObjects) {
											String category = subCategory.getText().toString();
											String name = cursor3.getString(1).trim();
											String type;
											if (language.equals("ro")) {
												type = cursor3.getString(3).trim();
											} else if (language.equals("en")) {
												type = cursor3.getString(4).trim();
											} else {
												type = cursor3.getString(2).trim();
											}
											String address = cursor3.getString(5).trim();
											String site = cursor3.getString(6).trim();
											String phone = cursor3.getString(7).trim();
											double latitude = cursor3.getDouble(8);
											double longitude = cursor3.getDouble(9);

											GeoPoint location = new GeoPoint(latitude, longitude);

											ExtendedOverlayItem tempItem = new ExtendedOverlayItem(category, name,
													address, phone, location, activity);
											tempItem.setDescription4(site.trim());
											tempItem.setMoreInfo(type.trim());
											// The phone number goes into the sub-description only
											// when calling is possible.
											if (CanCall) {
												tempItem.setSubDescription(phone);
											}
											tempItem.setSubDescription2(site.trim());
											// Stored as "latitude;longitude", for example
											// "47.0;28.8".
											tempItem.setSubDescription3(String.valueOf(latitude) + ";" + longitude);
											tempItem.setTypeface(Arial);

											// Slots follow cursor rows, so points keeps the
											// query's _id order until it is sorted.
											points[cursor3.getPosition()] = tempItem;

											cursor3.moveToNext();
										}
										cursor3.close();

										// Nearest-first exchange sort, relative to the one
										// location read at the start of the load. Without a fix
										// the rows keep _id order, and no distance text is shown.
										if (startPos != null && LoadingSubcategoryObjects) {
											for (int i = 0; i < points.length - 1; i++) {
												for (int j = i + 1; j < points.length; j++) {
													if (startPos.distanceTo(points[i].getPoint()) > startPos
															.distanceTo(points[j].getPoint())) {
														ExtendedOverlayItem tempItem = points[i];
														points[i] = points[j];
														points[j] = tempItem;
													}
												}
											}
										}

										final ArrayList<ExtendedOverlayItem> sortedPoints = new ArrayList<ExtendedOverlayItem>();
										final ArrayList<ExtendedOverlayItem> sortedSearchedPoints = new ArrayList<ExtendedOverlayItem>();
										final ArrayList<Canvas> directionCanvases = new ArrayList<Canvas>();
										final ArrayList<RelativeLayout> objectLayouts = new ArrayList<RelativeLayout>();

										if (LoadingSubcategoryObjects) {
											synchronized (sortedSearchedPoints) {
												for (int i = 0; i < points.length; i++) {
													sortedPoints.add(points[i]);
													sortedSearchedPoints.add(points[i]);
												}
											}
										}

										if (LoadingSubcategoryObjects) {
											for (final ExtendedOverlayItem item : sortedPoints) {
												if (LoadingSubcategoryObjects) {
													RelativeLayout objectLayout = new RelativeLayout(activity);
													LinearLayout.LayoutParams objLparams;
													if (isTablet) {
														int layoutHeight = LowestScreenSize * 7 / 100;
														objLparams = new LinearLayout.LayoutParams(
																LayoutParams.MATCH_PARENT, layoutHeight);
													} else {
														int layoutHeight = LowestScreenSize * 13 / 100;
														objLparams = new LinearLayout.LayoutParams(
																LayoutParams.MATCH_PARENT, layoutHeight);
													}
													objectLayout.setLayoutParams(objLparams);
													objectLayout.setBackgroundResource(R.drawable.background_line);
													TextView object_name = new TextView(activity);
													int nameHeight = LowestScreenSize * 5 / 100;
													RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(
															LayoutParams.WRAP_CONTENT, nameHeight);
													if (isTablet) {
														Rparams.setMargins(LowestScreenSize * 1 / 100,
																-LowestScreenSize * 1 / 200, LowestScreenSize * 7
																/ 100, 0);
														object_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																functions.MakeSize(LowestScreenSize * 0.03));
													} else {
														Rparams.setMargins(LowestScreenSize * 2 / 100,
																LowestScreenSize * 2 / 100, LowestScreenSize * 4
																/ 100, 0);
														object_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																functions.MakeSize(LowestScreenSize * 0.035));
													}
													object_name.setLayoutParams(Rparams);
													object_name.setGravity(Gravity.LEFT);
													object_name.setGravity(Gravity.CENTER_VERTICAL);
													object_name.setTextColor(Color.parseColor("#474d59"));
													object_name.setMaxLines(1);
													String objName;
													if (item.getDescription() != null) {
														objName = item.getDescription();
													} else {
														objName = "";
													}
													object_name.setText(objName);
													object_name.setTypeface(ArialBold);
													TextView object_address = new TextView(activity);
													int addressHeight = LowestScreenSize * 4 / 100;
													Rparams = new RelativeLayout.LayoutParams(
															LayoutParams.WRAP_CONTENT, addressHeight);
													if (isTablet) {
														Rparams.setMargins(LowestScreenSize * 1 / 100,
																LowestScreenSize * 6 / 200, LowestScreenSize * 7
																/ 100, 0);
														object_address.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																functions.MakeSize(LowestScreenSize * 0.02));
													} else {
														Rparams.setMargins(LowestScreenSize * 2 / 100,
																LowestScreenSize * 6 / 100, LowestScreenSize * 10
																/ 100, 0);
														object_address.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																functions.MakeSize(LowestScreenSize * 0.03));
													}
													object_address.setLayoutParams(Rparams);
													object_address.setGravity(Gravity.LEFT);
													object_address.setGravity(Gravity.CENTER_VERTICAL);
													object_address.setTextColor(Color.parseColor("#474d59"));
													object_address.setMaxLines(1);
													String objAddress;
													if (item.getDescription2() != null) {
														objAddress = item.getDescription2();
													} else {
														objAddress = "";
													}
													object_address.setText(objAddress);
													object_address.setTypeface(Arial);
													TextView object_distance = new TextView(activity);
													int distanceHeight = LowestScreenSize * 3 / 100;
													Rparams = new RelativeLayout.LayoutParams(
															LayoutParams.WRAP_CONTENT, distanceHeight);
													if (isTablet) {
														Rparams.setMargins(0, LowestScreenSize * 7 / 200,
																LowestScreenSize * 1 / 100, 0);
														object_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																functions.MakeSize(LowestScreenSize * 0.02));
													} else {
														Rparams.setMargins(0, LowestScreenSize * 6 / 100,
																LowestScreenSize * 2 / 100, 0);
														object_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																functions.MakeSize(LowestScreenSize * 0.025));
													}
													Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
													object_distance.setLayoutParams(Rparams);
													object_distance.setGravity(Gravity.RIGHT);
													object_distance.setGravity(Gravity.CENTER_VERTICAL);
													object_distance.setTextColor(Color.parseColor("#474d59"));
													object_distance.setTypeface(Arial);
													if (startPos != null) {
														float distance = startPos.distanceTo(item.getPoint());
														String Sdistance;
														if (distance < 1000) {
															Sdistance = String.valueOf(String.valueOf((int) distance))
																	+ " "
																	+ functions.getLocaledString(R.string.meters,
																			language);
														} else {
															// Truncates to whole hundreds of metres before
															// converting. For example, 2345.6 m becomes 2300 /
															// 1000 = 2.3 km. Below 1000 m the whole number of
															// metres is shown.
															distance = (distance - distance % 100) / 1000;
															Sdistance = String.valueOf(String.valueOf(distance))
																	+ " "
																	+ functions.getLocaledString(R.string.kilometers,
																			language);
														}
														object_distance.setText(Sdistance);
													}
													ImageView direction = new ImageView(activity);
													direction.setBackgroundResource(R.drawable.background_noline);
													Bitmap tempBmp = BitmapFactory.decodeResource(getResources(),
															R.drawable.icon_direction);

													// Resources decode to immutable bitmaps, and a
													// Canvas can only draw into a mutable one. The copy
													// is kept: the ImageView shows it and the updater
													// redraws it through the Canvas stored below.
													tempBmp = tempBmp.copy(Bitmap.Config.ARGB_8888, true);

													int directionSize = LowestScreenSize * 3 / 100;
													Rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
															directionSize);
													if (isTablet) {
														Rparams.setMargins(0, LowestScreenSize * 1 / 200,
																LowestScreenSize * 1 / 100, 0);
													} else {
														Rparams.setMargins(0, LowestScreenSize * 3 / 100,
																LowestScreenSize * 2 / 100, 0);
													}
													Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
													direction.setLayoutParams(Rparams);
													direction.setImageBitmap(tempBmp);

													// directionCanvases, objectLayouts and sortedPoints
													// are filled in the same order. The updater matches
													// them by index, so they must stay the same length
													// and order.
													directionCanvases.add(new Canvas(tempBmp));

													objectLayouts.add(objectLayout);

													runOnUiThread(new Runnable() {
														public void run() {
															objectLayout.addView(object_name);
															objectLayout.addView(object_address);
															objectLayout.addView(object_distance);
															objectLayout.addView(direction);
															layout_result.addView(objectLayout);
														}
													});

													objectLayout.setOnClickListener(new OnClickListener() {
														public void onClick(View v) {

															BmapView.itemizedOverlayPoints.hideBubble();

															BmapView.deletePoints();

															BmapView.setPoints(item);

															String titleName = item.getDescription();

															// Titles over 20 characters keep their first 20 and
															// gain "...".
															if (titleName.length() > 20) {
																titleName = titleName.substring(0, 20) + "...";
															}

															title_name = titleName;

															BmapView.itemizedOverlayPoints.showBubbleOnItem(item,
																	BmapView, false);
															// On phones the map centre is offset by a sixth of
															// the screen height; tablets use no offset.
															int centerOffsetY = 0;
															if (!isTablet) {
																centerOffsetY = -getScreenHeight() / 6;
															}
															BmapView.setZoomLevel(16);
															BmapView.getController().setCenter(item.getPoint(), 0,
																	centerOffsetY);
															// Any drawn route is removed, so it does not stay on
															// the map next to the newly selected point.
															if (pathOverlay != null) {
																BmapView.getOverlayManager().remove(pathOverlay);
																pathOverlay = null;
															}

															icon_locate.setBackgroundResource(R.drawable.icon_locate_back);

															ShowWindow(0);

															icon_close.setVisibility(View.VISIBLE);
														}
													});
												}
											}
										}

										// Set before the updater starts, because its loop exits as
										// soon as this is false.
										refreshingDistance = true;

										if (LoadingSubcategoryObjects) {
											Runnable directionUpdater = new Runnable() {
												public void run() {
													Matrix matrix = new Matrix();

													Bitmap direction_normal = BitmapFactory.decodeResource(
															getResources(), R.drawable.icon_direction);
													Bitmap direction_white = BitmapFactory.decodeResource(getResources(),
															R.drawable.icon_direction_white);
													Bitmap tempBmp;

													Paint paint = new Paint();
													paint.setFilterBitmap(true);

													sensorManager.registerListener(activity, accelerometer,
															SensorManager.SENSOR_DELAY_GAME);
													sensorManager.registerListener(activity, magnetometer,
															SensorManager.SENSOR_DELAY_GAME);

													// Runs about once a second while refreshingDistance
													// is set and WINDOW is still 6, the value passed to
													// ShowWindow when the list opened. The sensor
													// listeners registered above are released when the
													// loop exits.
													while (refreshingDistance && WINDOW == 6) {
														long startTime = System.currentTimeMillis();
														float direction = 0;
														try {
															direction = getDirection();
															GeoPoint location = BmapView.myLocationOverlay
																	.getMyLocation();

															synchronized (sortedSearchedPoints) {
																for (ExtendedOverlayItem item : sortedPoints) {
																	int position = sortedPoints.indexOf(item);
																	// The angle is atan2 of the latitude and longitude
																	// differences in E6 units, so it is measured
																	// counter-clockwise from east. After adding
																	// direction minus 90, the rotation applied below is
																	// (90 - atan2 angle) - direction: 90 minus the atan2
																	// angle is the clockwise-from-north bearing, and
																	// direction is subtracted from it.
																	float angle = (float) Math
																			.toDegrees(Math.atan2(
																					item.getPoint().getLatitudeE6()
																							- location.getLatitudeE6(),
																					item.getPoint().getLongitudeE6()
																							- location.getLongitudeE6()));
																	angle += direction - 90;
																	RelativeLayout tempLayout = objectLayouts
																			.get(position);
																	if (tempLayout.isPressed()) {
																		tempBmp = direction_white;
																	} else {
																		tempBmp = direction_normal;
																	}
																	Canvas tempCanvas = directionCanvases.get(position);
																	matrix.setRotate(-angle, tempBmp.getWidth() / 2,
																			tempBmp.getHeight() / 2);
																	// The whole bitmap is filled before the arrow is
																	// drawn, which erases last second's arrow. The fill
																	// is the pressed orange when the row is pressed and
																	// white otherwise, with the white arrow variant on
																	// orange.
																	tempCanvas
																			.drawColor(tempLayout.isPressed() ? Color
																					.parseColor("#ff8a3b") : Color.WHITE);
																	tempCanvas.drawBitmap(tempBmp, matrix, paint);
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														layout_result.postInvalidate();

														long endTime = System.currentTimeMillis();
														int completeTime = (int) (endTime - startTime);
														long sleepTime = 0;
														// Paces frames to one per second. A 150 ms pass
														// sleeps 850 ms, and a pass of 1000 ms or more does
														// not sleep at all.
														if (completeTime < 1000) {
															sleepTime = 1000 - completeTime;
														}
														try {
															Thread.sleep(sleepTime);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
													}
													sensorManager.unregisterListener(activity);
												}
											};
											new Thread(directionUpdater).start();
										}

										// Phones get an empty row the height of the bottom bar at
										// the end of the list.
										if (LoadingSubcategoryObjects && !isTablet) {
											TextView nullTextView = new TextView(activity);
											int barHeight = bottom_bar_height;
											LinearLayout.LayoutParams barLparams = new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT, barHeight);
											nullTextView.setLayoutParams(barLparams);
											nullTextView.setBackgroundResource(R.drawable.background_noline);
											runOnUiThread(new Runnable() {
												public void run() {
													layout_result.addView(nullTextView);
												}
											});
										}

										// A cancelled load leaves the spinner and the placeholder
										// icon state to the load that replaced it.
										if (LoadingSubcategoryObjects) {
											runOnUiThread(new Runnable() {
												public void run() {
													window_objects_result.removeView(roundProgressBar);
													if (isTablet) {
														icon_allobjects
																.setBackgroundResource(R.drawable.icon_allobjects_back_white);
													} else {
														icon_allobjects
																.setBackgroundResource(R.drawable.icon_allobjects_back);
													}
													icon_allobjects.setOnClickListener(new OnClickListener() {
														public void onClick(View v) {
															BmapView.itemizedOverlayPoints.hideBubble();
															if (pathOverlay != null) {
																BmapView.getOverlayManager().remove(pathOverlay);
																pathOverlay = null;
															}
															// Shows only the points that passed the current
															// search filter, not the whole subcategory.
															BmapView.setPoints(sortedSearchedPoints, true);
															BmapView.getController().setCenter(
																	new GeoPoint(47025611, 28833854));
															BmapView.setZoomLevel(11);
															String titleName = subCategoryName;
															title_name = titleName;

															ShowWindow(0);

															icon_close.setVisibility(View.VISIBLE);
														}
													});

													EditText objects_result_search = (EditText) findViewById(R.id.objects_result_search);
													objects_result_search.addTextChangedListener(new TextWatcher() {
														public void onTextChanged(CharSequence s, int start,
																int before, int count) {
															final String textToSearch = objects_result_search
																	.getText().toString().toLowerCase(locale);
															// The clear icon is shown only while the search text
															// is not empty.
															if (textToSearch.equals("")) {
																objects_result_search.setCompoundDrawables(null, null,
																		null, null);
															} else {
																Drawable drw_clear = getResources().getDrawable(
																		R.drawable.icon_clear);
																drw_clear.setBounds(
																		0,
																		0,
																		functions.MakeSize(LowestScreenSize * 0.055),
																		functions.MakeSize(LowestScreenSize * 0.055));
																objects_result_search.setCompoundDrawables(null,
																		null, drw_clear, null);
															}

															new Thread(new Runnable() {
																public void run() {
																	// The lock guards the search list, which the
																	// direction updater and the all-objects button also
																	// read. The filter rebuilds it from scratch, and an
																	// empty query keeps every row, because every string
																	// contains "".
																	synchronized (sortedSearchedPoints) {

																		sortedSearchedPoints.clear();

																		// Child i of layout_result is the row built for
																		// sortedPoints.get(i), so the same index picks the
																		// item. On phones the last child is the spacer
																		// TextView. The cast to RelativeLayout fails on it
																		// and the empty catch skips it.
																		for (int i = 0; i < layout_result
																				.getChildCount(); i++) {
																			try {
																				final RelativeLayout objectLayout = (RelativeLayout) layout_result
																						.getChildAt(i);

																				TextView name = (TextView) objectLayout
																						.getChildAt(0);

																				if (name.getText().toString()
																						.toLowerCase(locale)
																						.contains(textToSearch)) {
																					runOnUiThread(new Runnable() {
																						public void run() {
																							objectLayout.setVisibility(View.VISIBLE);
																						}
																					});
																					sortedSearchedPoints
																							.add(sortedPoints.get(i));
																				} else {
																					runOnUiThread(new Runnable() {
																						public void run() {
																							objectLayout
																									.setVisibility(View.GONE);
																						}
																					});
																				}
																			} catch (Exception e) {
																			}

																		}
																	}
																}
															}).start();
														}

														public void beforeTextChanged(CharSequence s, int start,
																int count, int after) {
														}

														public void afterTextChanged(Editable s) {
														}
													});
												}
											});
										}

										// Reset while still holding the lock, so the next waiting
										// load starts from a known state.
										LoadingSubcategoryObjects = false;
									}
								}
							}).start();
						}
					});
					runOnUiThread(new Runnable() {
						public void run() {
							categoryLayout.addView(subCategory);
						}
					});
					cursor2.moveToNext();
				}
				cursor2.close();
				cursor.moveToNext();
			}
			cursor.close();
			// The same bottom-bar spacer is added after the category list on phones.
			if (!isTablet) {
				TextView nullTextView = new TextView(activity);
				LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						bottom_bar_height);
				nullTextView.setLayoutParams(Lparams);
				runOnUiThread(new Runnable() {
					public void run() {
						categoriesLayout.addView(nullTextView);
					}
				});
			}
			// Set only after every row has been queued, so a call without Clear does not rebuild
			// the list.
			CategoriesLoaded = true;
		}
	}

}
