package md.point.map;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

/**
 * Map screen. Every bar, icon and button is sized from the screen's dimensions, and the panels are
 * numbered windows switched through ShowWindow, with 0 meaning the bare map.
 */
public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener
{

	static boolean Debug = false;

	/**
	 * Number of the open window. Icon taps compare against it, so it has to match what ShowWindow
	 * last showed.
	 */
	private int WINDOW = 0;

	private ImageView icon_back;
	private ImageView icon_close;
	private ImageView icon_locate;
	private ImageView icon_routes;
	private ImageView icon_search;
	private ImageView icon_settings;
	private ImageView icon_info;
	private ImageView icon_objects;
	private float proportia;
	private Dialog dlg_message;
	private int ScreenWidth;
	private int ScreenHeight;
	private int LowestScreenSize;
	private int top_bar_height;
	private int bottom_bar_height;
	private PathOverlay pathOverlay;
	private String title_name;
	private boolean Portrait;
	private boolean isTablet;
	private BoundedMapView BmapView;
	private String language;
	private Typeface SkolarCyrillic_BoldItalic;
	private MainActivity activity;
	private Functions functions;
	private TextView bar_top;
	private ImageView bar_bottom;
	private RelativeLayout window_help;

	/**
	 * Expects the screen fields (ScreenWidth, ScreenHeight, LowestScreenSize, proportia, Portrait,
	 * isTablet), functions and the view fields to be set before it runs. Everything below is
	 * derived from them.
	 */
	private void CreateMain()
	{

		final View activityRootView = findViewById(R.id.layout_map);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			// Hides the bottom bar and icons while the soft keyboard takes up the screen
			@Override
			public void onGlobalLayout()
			{
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				// The threshold is a tenth of the screen height, for example 192 px on a 1920 px
				// screen. A difference exactly equal to it matches neither branch and leaves the
				// bar as it is.
				if (heightDiff > ScreenHeight / 10)
				{
					showHideBottomBarAndIcons(false);
				}
				else if (heightDiff < ScreenHeight / 10)
				{
					showHideBottomBarAndIcons(true);
				}

			}
		});

		// The integer part is computed first: a lower side of 1080 gives 540 wide and 540 * 0.4056
		// = 219.02 tall before MakeSize.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 50 / 100), functions.MakeSize(LowestScreenSize * 50 / 100 * 0.4056));
		// The left margin is 22/40 of the width minus a quarter of the lower side. With 1080 for
		// both that is 594 - 270 = 324. The top margin is 30% of the height.
		params.setMargins(ScreenWidth * 22 / 40 - LowestScreenSize * 25 / 100, ScreenHeight * 6 / 20, 0, 0);
		findViewById(R.id.loader_map).setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 20 / 100), functions.MakeSize(LowestScreenSize * 20 / 100 * 0.4133));
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.setMargins(0, 0, 0, ScreenHeight * 1 / 20);
		findViewById(R.id.loader_point).setLayoutParams(params1);

		top_bar_height = 0;

		// proportia picks the phone portrait bottom-bar image: above 1.6, above 1.34, or anything
		// else. Tablets and every landscape screen, phones included, use the same tablet images in
		// all three bands.
		if (proportia > 1.6d)
		{
			if (Portrait)
			{
				Bitmap tempBmp;
				if (isTablet)
				{
					tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_tablet_portrait);
					bar_bottom.setBackgroundResource(R.drawable.bar_bottom_tablet_portrait);
				}
				else
				{
					tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_1_66);
					bar_bottom.setBackgroundResource(R.drawable.bar_bottom_1_66);
				}

				// Scales the image height to the screen width, keeping its aspect ratio.
				// Multiplying before dividing keeps integer precision: 100 * 1080 / 720 = 150.
				bottom_bar_height = functions.MakeSize(tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth());

				if (isTablet)
				{
					// On tablets the top bar is 65% of the bottom bar, so 150 gives 97.
					top_bar_height = bottom_bar_height * 65 / 100;
				}
				else
				{
					// On phones the top bar is 3.5/24 of the width, so 1080 gives 157.
					top_bar_height = (int) ((ScreenWidth * 3.5d) / 24);
				}

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenWidth, top_bar_height);
				bar_top.setLayoutParams(params3);
				bar_top.setVisibility(View.VISIBLE);

				// The text is 60% of the bar height, in raw pixels so that it tracks the computed
				// height.
				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6d));
			}
			else
			{
				Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_tablet_landscape);
				bar_bottom.setBackgroundResource(R.drawable.bar_bottom_tablet_landscape);

				bottom_bar_height = functions.MakeSize(tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth());

				top_bar_height = bottom_bar_height * 65 / 100;

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenWidth, top_bar_height);
				bar_top.setLayoutParams(params3);
				bar_top.setVisibility(View.VISIBLE);

				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6d));
			}
		}

		else if (proportia > 1.34d)
		{
			if (Portrait)
			{
				Bitmap tempBmp;
				if (isTablet)
				{
					tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_tablet_portrait);
					bar_bottom.setBackgroundResource(R.drawable.bar_bottom_tablet_portrait);
				}
				else
				{
					tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_1_6);
					bar_bottom.setBackgroundResource(R.drawable.bar_bottom_1_6);
				}

				bottom_bar_height = functions.MakeSize(tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth());

				if (isTablet)
				{
					top_bar_height = bottom_bar_height * 65 / 100;
				}
				else
				{
					top_bar_height = (int) ((ScreenWidth * 3.5d) / 24);
				}

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenWidth, top_bar_height);
				bar_top.setLayoutParams(params3);
				bar_top.setVisibility(View.VISIBLE);

				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6d));
			}
			else
			{
				Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_tablet_landscape);
				bar_bottom.setBackgroundResource(R.drawable.bar_bottom_tablet_landscape);

				bottom_bar_height = functions.MakeSize(tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth());

				top_bar_height = bottom_bar_height * 65 / 100;

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenWidth, top_bar_height);
				bar_top.setLayoutParams(params3);
				bar_top.setVisibility(View.VISIBLE);

				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6d));
			}
		}

		else
		{
			if (Portrait)
			{
				Bitmap tempBmp;
				if (isTablet)
				{
					tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_tablet_portrait);
					bar_bottom.setBackgroundResource(R.drawable.bar_bottom_tablet_portrait);
				}
				else
				{
					tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_1_33);
					bar_bottom.setBackgroundResource(R.drawable.bar_bottom_1_33);
				}

				bottom_bar_height = functions.MakeSize(tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth());

				if (isTablet)
				{
					top_bar_height = bottom_bar_height * 65 / 100;
				}
				else
				{
					top_bar_height = (int) ((ScreenWidth * 3.5d) / 24);
				}

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenWidth, top_bar_height);
				bar_top.setLayoutParams(params3);
				bar_top.setVisibility(View.VISIBLE);

				params3 = new RelativeLayout.LayoutParams(ScreenWidth, (int) ((ScreenWidth * 3.5d) / 24));
				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6d));
			}
			else
			{
				Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_tablet_landscape);
				bar_bottom.setBackgroundResource(R.drawable.bar_bottom_tablet_landscape);

				bottom_bar_height = functions.MakeSize(tempBmp.getHeight() * ScreenWidth / tempBmp.getWidth());

				top_bar_height = bottom_bar_height * 65 / 100;

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenWidth, top_bar_height);
				bar_top.setLayoutParams(params3);
				bar_top.setVisibility(View.VISIBLE);

				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6d));
			}
		}

		// The branches above only fix the top bar's size. It stays hidden here, and its layout
		// params remain set for whenever it is shown again.
		bar_top.setVisibility(View.GONE);
		bar_top.setTypeface(SkolarCyrillic_BoldItalic);
		bar_top.setMaxLines(1);

		// Has to come after the branches, which are the only place bottom_bar_height is set.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottom_bar_height);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bar_bottom.setLayoutParams(params3);

		int ZoomButtonSize;
		LinearLayout tempLLayout = (LinearLayout) findViewById(R.id.layout_zoombuttons);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (isTablet)
		{
			// Tablets stack the zoom buttons above the bottom bar. Phones centre them vertically
			// on the right.
			params2.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
		}
		else
		{
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		// The right margin is 1/24 of the width, 45 px on a 1080 px screen. The same value
		// separates the two buttons.
		params2.setMargins(0, 0, (int) (ScreenWidth * 1 / 24.0f), 0);
		tempLLayout.setLayoutParams(params2);

		if (isTablet)
		{
			// 8% of the lower side on tablets and 12% on phones: 86 or 129 px for 1080.
			ZoomButtonSize = LowestScreenSize * 8 / 100;
		}
		else
		{
			ZoomButtonSize = LowestScreenSize * 12 / 100;
		}

		LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ZoomButtonSize, ZoomButtonSize);
		// Child 0 is zoom in and child 1 is zoom out, matching the listeners below.
		tempLLayout.getChildAt(0).setLayoutParams(Lparams);

		LinearLayout.LayoutParams Lparams1 = new LinearLayout.LayoutParams(ZoomButtonSize, ZoomButtonSize);
		Lparams1.setMargins(0, (int) (ScreenWidth * 1 / 24.0f), 0, 0);
		tempLLayout.getChildAt(1).setLayoutParams(Lparams1);

		tempLLayout.getChildAt(0).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				BmapView.getController().zoomIn();
			}
		});
		tempLLayout.getChildAt(1).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				BmapView.getController().zoomOut();

			}
		});

		icon_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same handling as the hardware BACK key (keycode 4)
				onKeyDown(4, null);
			}
		});
		icon_info.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ShowWindow(11);
			}
		});
		// The bottom icons are squares of the bar height. Locate sits in the centre, search at the
		// left, settings at the right, and routes and objects 18% of the width in from each side.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params4.setMargins(0, 0, 0, 0);
		icon_locate.setLayoutParams(params4);
		icon_locate.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Locate only moves the map when no window is open. Otherwise the tap just closes
				// the open window.
				if (WINDOW == 0)
				{
					try
					{
						GeoPoint myLocation = BmapView.myLocationOverlay.getMyLocation();
						if (myLocation != null)
                        {
                            // Clears the touch flags, centres once on the fix, then turns
                            // following off so later fixes do not drag the map.
                            BmapView.Touched = false;
                            BmapView.Moved = false;
                            BmapView.getController().animateTo(myLocation);
                            BmapView.myLocationOverlay.disableFollowLocation();
                        }
						else
						{
                            // With no fix and location services off, the user is offered the
                            // location settings. If services are on but there is no fix yet, the
                            // tap does nothing.
                            if (!functions.isGPSAvailable(activity))
                            {
                                Button enableGPS = ShowMessage(functions.getLocaledString(R.string.NoLocationService, language), functions.getLocaledString(R.string.GoToOptions, language), functions.getLocaledString(R.string.optionsGPS, language));
                                enableGPS.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dlg_message.dismiss();
                                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                                    }
                                });
                            }
						}

					}
					catch (NullPointerException e)
					{
						if (Debug)
							e.printStackTrace();
					}
				}
				else
				{
					ShowWindow(0);
				}
			}
		});

		params2 = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (Portrait)
		{
			params2.setMargins(0, 0, ScreenWidth * 18 / 100, 0);
		}
		else
		{
			params2.setMargins(0, 0, ScreenWidth * 18 / 100, 0);
		}
		icon_routes.setLayoutParams(params2);
		icon_routes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each bottom icon toggles its window: tapping it while that window is open
				// returns to the map.
				if (WINDOW == 3)
				{
					ShowWindow(0);

				}
				else
				{
					ShowWindow(3);
				}
			}
		});

		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height);

		// On landscape tablets the search and settings icons hang 5% of the bar height below the
		// bottom edge, -10 px for a 200 px bar.
		if (isTablet && !Portrait)
		{
			params5.setMargins(0, 0, 0, -(bottom_bar_height * 5 / 100));
		}
		params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		icon_search.setLayoutParams(params5);
		icon_search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (WINDOW == 1)
				{
					ShowWindow(0);

				}
				else
				{

                    if (!functions.isNetworkAvailable())
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Button enableWIFI = ShowMessage(functions.getLocaledString(R.string.NoInternet, language), functions.getLocaledString(R.string.GoToOptions, language), functions.getLocaledString(R.string.optionsGPS, language));
                                enableWIFI.setOnClickListener(new OnClickListener()
                                {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        dlg_message.dismiss();
                                        startActivity(new Intent(Settings.ACTION_SETTINGS));

                                    }
                                });

                            }
                        });
                    }
                    else {
                        ShowWindow(1);
                    }
				}
			}
		});

		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height);
		if (isTablet && !Portrait)
		{
			params6.setMargins(0, 0, 0, -(bottom_bar_height * 5 / 100));
		}
		params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		icon_settings.setLayoutParams(params6);
		icon_settings.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (WINDOW == 4)
				{
					ShowWindow(0);

				}
				else
				{
					ShowWindow(4);
				}
			}
		});

		params2 = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (Portrait)
		{
			params2.setMargins(ScreenWidth * 18 / 100, 0, 0, 0);
		}
		else
		{
			params2.setMargins(ScreenWidth * 18 / 100, 0, 0, 0);
		}
		icon_objects.setLayoutParams(params2);
		icon_objects.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (WINDOW == 2)
				{
					ShowWindow(0);

				}
				else
				{
					ShowWindow(2);
				}
			}
		});

		// The close icon uses the zoom button size. On tablets it is at the top right; on phones
		// it sits just above the bottom bar, a quarter of the bar height in from the right.
		params2 = new RelativeLayout.LayoutParams(ZoomButtonSize, ZoomButtonSize);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		if (isTablet)
		{
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		else
		{
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params2.setMargins(0, 0, (bottom_bar_height * 1 / 4), bottom_bar_height);
		}
		icon_close.setLayoutParams(params2);
		icon_close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Clears the search points, title, long-press points and route. The route overlay
				// is removed from the manager before its reference is dropped.
				BmapView.itemizedOverlayPoints.hideBubble();
				BmapView.deletePoints();
				title_name = null;
				BmapView.itemizedOverlayLongPoints.hideBubble();
				BmapView.itemizedOverlayLongPoints.clear();
				bar_top.setVisibility(View.GONE);
				if (pathOverlay != null)
				{
					BmapView.getOverlayManager().remove(pathOverlay);
					pathOverlay = null;
				}
				icon_close.setVisibility(View.GONE);
				pathOverlay = null;
			}
		});

		// The help close button is a square of the top bar height, which every branch above sets
		// even though the bar starts hidden.
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
		params7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView helpCloser = (ImageView) window_help.findViewById(R.id.window_help_close);
		helpCloser.setLayoutParams(params7);

		helpCloser.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Closing help goes to window 4, the same window the settings icon toggles.
				ShowWindow(4);
			}
		});
	}

}
