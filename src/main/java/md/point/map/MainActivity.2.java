package md.point.map;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Activity that shows one panel at a time over the map. It also receives location and sensor
 * callbacks through the listener interfaces it implements.
 */
public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener
{
	// global variables
		// window
	private int WINDOW;
	
		// main
	private Functions functions;
		// tablet
	private boolean isTablet;
	
		// language of the UI
	private String language;
		// title shown in the top bar on the map window
	private String title_name;
		// distance refreshing in the objects list
	private boolean refreshingDistance;
	
		// for UI
	private int top_bar_height, LowestScreenSize, ScreenWidth, bottom_bar_height;
	
		// Views
			// top and bottom
		private TextView bar_top;
		private ImageView 
			bar_bottom,
			icon_search, icon_objects, icon_routes, icon_settings, icon_back, icon_info, icon_allobjects,
			icon_locate, icon_close;
			// windows
		private RelativeLayout
			window_search, window_objects_result, window_routes, window_howtoreach, window_update, window_loader, window_about, window_help;
		private LinearLayout window_objects, window_settings, window_language;
	
	
		// show or hide the bottom bar with its icons and move the dependent views
	private void showHideBottomBarAndIcons(boolean show)
	{
		if(show)
		{
			bar_bottom.setVisibility(View.VISIBLE);
			icon_search.setVisibility(View.VISIBLE);
			icon_objects.setVisibility(View.VISIBLE);
			icon_locate.setVisibility(View.VISIBLE);
			icon_routes.setVisibility(View.VISIBLE);
			icon_settings.setVisibility(View.VISIBLE);
			if(isTablet)
			{
				// The search window is repositioned only while its result buttons are not shown.
				// isShown is also false when any parent is not visible.
				if(!((LinearLayout) findViewById(R.id.search_buttons)).isShown())
				{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
					params.setMargins(ScreenWidth * 5 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
					window_search.setLayoutParams(params);
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
				// Float division keeps the margin from truncating before the cast, e.g.
				// ScreenWidth 1200 gives 50 px.
				params.setMargins(0, 0, (int) (ScreenWidth * 1 / 24.0F), 0);
				((LinearLayout) findViewById(R.id.layout_zoombuttons)).setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LowestScreenSize * 12 / 100,
						LowestScreenSize * 12 / 100);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The bottom margin equals the bar height so the icon clears the visible bar. With
				// bottom_bar_height 80 the margins are 20 right and 80 bottom, and 20 bottom once
				// the bar is hidden.
				params.setMargins(0, 0, bottom_bar_height * 1 / 4, bottom_bar_height);
				icon_close.setLayoutParams(params);
			}
		}
		else
		{
			bar_bottom.setVisibility(View.GONE);
			icon_search.setVisibility(View.GONE);
			icon_objects.setVisibility(View.GONE);
			icon_locate.setVisibility(View.GONE);
			icon_routes.setVisibility(View.GONE);
			icon_settings.setVisibility(View.GONE);
			if(isTablet)
			{
				if(!((LinearLayout) findViewById(R.id.search_buttons)).isShown())
				{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.setMargins(ScreenWidth * 5 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
					window_search.setLayoutParams(params);
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.setMargins(0, 0, (int) (ScreenWidth * 1 / 24.0F), ScreenWidth * 2 / 100);
				((LinearLayout) findViewById(R.id.layout_zoombuttons)).setLayoutParams(params);
			}
			else
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LowestScreenSize * 12 / 100,
						LowestScreenSize * 12 / 100);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.setMargins(0, 0, bottom_bar_height * 1 / 4, bottom_bar_height * 1 / 4);
				icon_close.setLayoutParams(params);
			}
		}
	}
	
		// hide all windows, reset the icons and show the requested window
	public void ShowWindow(int windowToShow)
	{
		// Every window is hidden and every tab icon is reset first, so only the window chosen
		// below ends up visible and pressed. The close, back and info icons are always hidden here
		// and each case shows only the ones it needs.
		HideKeyboard();
		window_objects.setVisibility(View.GONE);
		window_objects_result.setVisibility(View.GONE);
		window_routes.setVisibility(View.GONE);
		window_howtoreach.setVisibility(View.GONE);
		window_search.setVisibility(View.GONE);
		window_settings.setVisibility(View.GONE);
		window_update.setVisibility(View.GONE);
		window_loader.setVisibility(View.GONE);
		window_about.setVisibility(View.GONE);
		window_help.setVisibility(View.GONE);
		window_language.setVisibility(View.GONE);
		icon_search.setBackgroundResource(R.drawable.icon_search_back);
		icon_objects.setBackgroundResource(R.drawable.icon_objects_back);
		icon_routes.setBackgroundResource(R.drawable.icon_routes_back);
		icon_settings.setBackgroundResource(R.drawable.icon_settings_back);
		// The title size is reset on each call because the phone update window shrinks it to 0.55
		// of the bar height. Without this reset the smaller size would carry over to later
		// windows.
		bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.6));
		icon_allobjects.setVisibility(View.GONE);
		icon_back.setVisibility(View.GONE);
		icon_info.setVisibility(View.GONE);
		// Distance refreshing stops on any window change, including reopening the same window.
		refreshingDistance = false;
		switch (windowToShow)
		{
		case 0:
			// map
			if(title_name == null)
			{
				bar_top.setVisibility(View.GONE);
				if(isTablet)
				{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LowestScreenSize * 8 / 100,
							LowestScreenSize * 8 / 100);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.setMargins(0, (int) (ScreenWidth * 1 / 24.0F), (int) (ScreenWidth * 1 / 24.0F), 0);
					icon_close.setLayoutParams(params);
					icon_close.setBackgroundResource(R.drawable.icon_close_back);
				}
				break;
			}
			bar_top.setVisibility(View.VISIBLE);
			bar_top.setText(title_name);
			if(isTablet)
			{
				// With a title on tablets the close icon takes a square the height of the top bar
				// in the corner of that bar.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				icon_close.setLayoutParams(params);
				icon_close.setBackgroundResource(R.drawable.icon_closehelp_back);
			}
			break;
		case 1:
			// search: reset only when it was not open already
			if(WINDOW != 1)
			{
				findViewById(R.id.search_nothingfound).setVisibility(View.GONE);
				icon_search.setBackgroundResource(R.drawable.icon_search_pressed);
				((LinearLayout) findViewById(R.id.layout_search_result_streets)).removeAllViews();
				((LinearLayout) findViewById(R.id.layout_search_result_cities)).removeAllViews();
				((LinearLayout) findViewById(R.id.layout_search_result_places)).removeAllViews();
				((EditText) findViewById(R.id.search_search)).setText("");
				((EditText) findViewById(R.id.search_search)).requestFocus();
				bar_top.setVisibility(View.GONE);
				findViewById(R.id.search_name_text).setVisibility(View.GONE);
				findViewById(R.id.search_buttons).setVisibility(View.GONE);
				RelativeLayout.LayoutParams params;
				if(isTablet)
				{
					params = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
					params.setMargins(ScreenWidth * 5 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
					window_search.setBackgroundResource(R.drawable.window_back);
				}
				else
				{
					params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.BELOW, R.id.top_bar);
					bar_top.setText(functions.getLocaledString(R.string.search, language));
					window_search.setBackgroundResource(R.drawable.background_noline);
				}
				window_search.setLayoutParams(params);
			}
			// These run even when search was already open, so the keyboard is shown again.
			window_search.setVisibility(View.VISIBLE);
			ShowKeyboard();
			break;
		case 2:
		{
			// objects
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				// On tablets the back icon is a square of 6% of the shortest screen side. It is
				// pinned to the window's top left corner and pushed down by the window's top
				// padding so it sits inside the panel.
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_objects);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_objects);
				params.setMargins(0, window_objects.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			icon_objects.setBackgroundResource(R.drawable.icon_objects_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.objects, language));
			}
			window_objects.setVisibility(View.VISIBLE);
			break;
		}
		case 3:
		{
			// routes
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_routes);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_routes);
				params.setMargins(0, window_routes.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			icon_routes.setBackgroundResource(R.drawable.icon_routes_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.routes, language));
			}
			window_routes.setVisibility(View.VISIBLE);
			break;
		}
		case 4:
		{
			// settings
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_settings);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_settings);
				params.setMargins(0, window_settings.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			if(isTablet)
			{
				// On tablets the info icon is pinned to the window's top right corner. On phones
				// it keeps whatever layout it already had.
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize
						* 0.06), functions.MakeSize(LowestScreenSize * 0.06));
				params1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.window_settings);
				params1.addRule(RelativeLayout.ALIGN_TOP, R.id.window_settings);
				icon_info.setLayoutParams(params1);
			}
			icon_info.setVisibility(View.VISIBLE);
			icon_settings.setBackgroundResource(R.drawable.icon_settings_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.settings, language));
			}
			window_settings.setVisibility(View.VISIBLE);
			break;
		}
		case 5:
		{
			// language selection
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_language);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_language);
				params.setMargins(0, window_language.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			if(isTablet)
			{
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize
						* 0.06), functions.MakeSize(LowestScreenSize * 0.06));
				params1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.window_language);
				params1.addRule(RelativeLayout.ALIGN_TOP, R.id.window_language);
				icon_info.setLayoutParams(params1);
			}
			icon_info.setVisibility(View.VISIBLE);
			icon_settings.setBackgroundResource(R.drawable.icon_settings_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.language, language));
			}
				// mark the chosen language with a check icon
			Drawable drw_chosen = getResources().getDrawable(R.drawable.galka);
			if(isTablet)
				drw_chosen.setBounds(0, 0, (int) (LowestScreenSize * 5 / 200 * 1.4), LowestScreenSize * 5 / 200);
			else
				drw_chosen.setBounds(0, 0, (int) (LowestScreenSize * 9 / 200 * 1.4), LowestScreenSize * 9 / 200);
			TextView tempTextView = (TextView) findViewById(R.id.language_russian);
			// language must not be null here. Only "ru", "ro" and "en" get the mark, so any other
			// code leaves all three entries unmarked.
			if(language.equals("ru"))
				tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
			else
				tempTextView.setCompoundDrawables(null, null, null, null);
			tempTextView = (TextView) findViewById(R.id.language_romanian);
			if(language.equals("ro"))
				tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
			else
				tempTextView.setCompoundDrawables(null, null, null, null);
			tempTextView = (TextView) findViewById(R.id.language_english);
			if(language.equals("en"))
				tempTextView.setCompoundDrawables(null, null, drw_chosen, null);
			else
				tempTextView.setCompoundDrawables(null, null, null, null);
			window_language.setVisibility(View.VISIBLE);
			break;
		}
		case 6:
		{
			// objects result
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_objects_result);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_objects_result);
				params.setMargins(0, window_objects_result.getPaddingTop(), 0, 0);
			}
			else
			{
				// On phones the back icon is sized to the search field height plus its top and
				// bottom padding plus 3% of the shortest side. With LowestScreenSize 800 the last
				// term adds 24 px.
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.055)
						+ findViewById(R.id.objects_result_search).getPaddingTop() * 2
						+ LowestScreenSize * 3 / 100,
						functions.MakeSize(LowestScreenSize * 0.055)
						+ findViewById(R.id.objects_result_search).getPaddingTop() * 2
						+ LowestScreenSize * 3 / 100);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// The left margin is half the top bar height minus roughly half of the icon size.
				// The 0.027, single padding and 3/200 terms mirror the 0.055, double padding and
				// 3/100 terms used for the size.
				params.setMargins(top_bar_height / 2 - functions.MakeSize(LowestScreenSize * 0.027)
						- findViewById(R.id.objects_result_search).getPaddingTop() - LowestScreenSize * 3 / 200,
						0, 0, 0);
				// Only the phone objects result window swaps the back icon background. On tablets
				// it keeps the background set by an earlier window.
				icon_back.setBackgroundResource(R.drawable.icon_back_orange_back);
			}
			icon_back.setLayoutParams(params);
			icon_back.setVisibility(View.VISIBLE);
			icon_objects.setBackgroundResource(R.drawable.icon_objects_pressed);
			// The objects result window always hides the top bar and shows the all objects icon,
			// on tablets and phones alike.
			bar_top.setVisibility(View.GONE);
			window_objects_result.setVisibility(View.VISIBLE);
			icon_allobjects.setVisibility(View.VISIBLE);
			break;
		}
		case 7:
		{
			// how to reach
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_howtoreach);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_howtoreach);
				params.setMargins(0, window_howtoreach.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.howtoreach, language));
			}
			window_howtoreach.setVisibility(View.VISIBLE);
			break;
		}
		case 8:
		{
			// update
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_update);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_update);
				params.setMargins(0, window_update.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			if(isTablet)
			{
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize
						* 0.06), functions.MakeSize(LowestScreenSize * 0.06));
				params1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.window_update);
				params1.addRule(RelativeLayout.ALIGN_TOP, R.id.window_update);
				icon_info.setLayoutParams(params1);
			}
			icon_info.setVisibility(View.VISIBLE);
			icon_settings.setBackgroundResource(R.drawable.icon_settings_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				// Phone only: this overrides the size set at the top of the method for this title
				// alone. The next call restores the larger size.
				bar_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(top_bar_height * 0.55));
				bar_top.setText(functions.getLocaledString(R.string.update, language));
			}
			window_update.setVisibility(View.VISIBLE);
			break;
		}
		case 10:
		{
			// about
			RelativeLayout.LayoutParams params;
			if(isTablet)
			{
				params = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06),
						functions.MakeSize(LowestScreenSize * 0.06));
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.window_about);
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.window_about);
				params.setMargins(0, window_about.getPaddingTop(), 0, 0);
			}
			else
				params = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
			icon_back.setLayoutParams(params);
			icon_back.setBackgroundResource(R.drawable.icon_back_back);
			icon_back.setVisibility(View.VISIBLE);
			if(isTablet)
			{
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize
						* 0.06), functions.MakeSize(LowestScreenSize * 0.06));
				params1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.window_about);
				params1.addRule(RelativeLayout.ALIGN_TOP, R.id.window_about);
				icon_info.setLayoutParams(params1);
			}
			icon_info.setVisibility(View.VISIBLE);
			icon_settings.setBackgroundResource(R.drawable.icon_settings_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.about, language));
			}
			window_about.setVisibility(View.VISIBLE);
			break;
		}
		case 11:
			// help
			icon_settings.setBackgroundResource(R.drawable.icon_settings_pressed);
			if(!isTablet)
			{
				bar_top.setVisibility(View.VISIBLE);
				bar_top.setText(functions.getLocaledString(R.string.help, language));
			}
			window_help.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// This must stay after the switch, or the search check in case 1 would always see its own
		// number and never reset the search window.
		WINDOW = windowToShow;
	}
}
