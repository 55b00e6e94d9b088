package md.point.map;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.location.LocationListener;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class MainActivity extends BetterActivity implements LocationListener ,SensorEventListener
{
	private DataBase Database;  
	private Functions functions;
	
	private MainActivity activity;
	
	
	private BoundedMapView BmapView;
	
	private int LowestScreenSize;
	
	private String language;
	private String title_name;
	
	private Typeface ArialBold;
	
	private boolean isTablet;
	
	private int bottom_bar_height;
	
	private PathOverlay pathOverlay;
	
	private ImageView icon_close;
	
	/**
	 * Finds routes of each transport kind that pass near both points and fills one button grid per
	 * kind. Every view change is posted with runOnUiThread, so the database scans can run off the
	 * UI thread.
	 */
	private void getRoutes(final GeoPoint startPoint, final GeoPoint endPoint)
	{
		int totalRoutes1 = 0;
		int totalRoutes2 = 0;
		int totalRoutes3 = 0;
		
		String[] columnsToTake = {"_id" , "number"};
		String[] columns2ToTake = {"_id" , "x_coord" , "y_coord"};
		
		// These indexes are positions in columnsToTake and columns2ToTake, with position 0 being
		// _id. They must change with the column arrays.
		int number_index = 1;
		int x_coord_index = 1;
		int y_coord_index = 2;
		
		
		
		// Index i selects both the table routes_i and the tab it fills: 0 buses, 1 marshrutki, 2
		// trolleybuses.
		for(int i = 0 ; i <= 2 ; i++)
		{
			int count = 0;
			
			Cursor cursor = Database.getData("routes_" + i, columnsToTake, null , null, null, null, "_id");
			cursor.moveToFirst();
			
			LinearLayout table;
			
			switch (i) 
			{
				case 0:	table = (LinearLayout)findViewById(R.id.howtoreach_layout_avtobusi);		break;
				case 1:	table = (LinearLayout)findViewById(R.id.howtoreach_layout_marshrutki);	break;
				case 2:	table = (LinearLayout)findViewById(R.id.howtoreach_layout_trolleibusi);	break;
	
				default: table = (LinearLayout)findViewById(R.id.howtoreach_layout_avtobusi);	break;
			}
			
			synchronized (table)
			{
				final LinearLayout layout = table;
				
				runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						layout.removeAllViews();
						
						LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						
						LinearLayout rowToEnter = new LinearLayout(activity);
						rowToEnter.setLayoutParams(Lparams);
						
						// Integer arithmetic runs left to right. With LowestScreenSize 720, 720 *
						// 1/200 gives 3 px and 720 * 1/100 gives 7 px.
						if(isTablet)	rowToEnter.setPadding(LowestScreenSize * 1/200, 0, LowestScreenSize * 1/200, 0);
						else			rowToEnter.setPadding(LowestScreenSize * 1/100, 0, LowestScreenSize * 1/100, 0);
						
						layout.addView(rowToEnter);
					}});
				
				boolean nearToStartPos;
				boolean nearToEndPos;
				
				while(!cursor.isAfterLast())
				{
					// _id doubles as the suffix of that route's routepoints_ table.
					final int routeId = cursor.getInt(0);
					final String routeNumber = cursor.getString(number_index);
					
					final Cursor cursor2 = Database.getData("routepoints_" + routeId, columns2ToTake, null , null, null, null, "_id");
					cursor2.moveToFirst();
					
					nearToStartPos = false;
					nearToEndPos = false;
					
					// a route fits when it passes within 500 m of both points
					while(!cursor2.isAfterLast() && (!nearToStartPos || !nearToEndPos))
					{
						double X = cursor2.getDouble(x_coord_index);
						double Y = cursor2.getDouble(y_coord_index);
						
						// GeoPoint takes latitude first, so x_coord is read as latitude and
						// y_coord as longitude.
						GeoPoint point = new GeoPoint(X, Y);
						
						if(!nearToStartPos)
						{
							double distance = startPoint.distanceTo(point);
							
							if(distance <= 500.0)	nearToStartPos = true;
							else					nearToStartPos = false;
						}
						
						if(!nearToEndPos)
						{
							double distance = endPoint.distanceTo(point);
							
							if(distance <= 500.0)	nearToEndPos = true;
							else					nearToEndPos = false;
						}
						
						cursor2.moveToNext();
					}
					
					cursor2.close();
					
					if(nearToStartPos && nearToEndPos)
					{
						count++; 
						
						LinearLayout.LayoutParams Lparams;
						
						// On tablets the button height is fixed at 7% of the smaller screen side,
						// for example 56 px when it is 800.
						if(isTablet)	Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100, 1);
						else			Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
						
						if(isTablet)	Lparams.setMargins(LowestScreenSize * 1/200,  LowestScreenSize * 2/200, LowestScreenSize * 1/200, 0);
						else			Lparams.setMargins(LowestScreenSize * 1/100,  LowestScreenSize * 2/100, LowestScreenSize * 1/100, 0);
						
						final Button btn = new Button(activity);
						btn.setLayoutParams(Lparams);
						btn.setTypeface(ArialBold);
						btn.setBackgroundResource(R.drawable.simple_back);
						
						if(isTablet)	btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
						else			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
						
						// Horizontal padding is dropped so a route number fits in a sixth of the
						// row. The top padding is reused for the bottom.
						btn.setPadding(0, btn.getPaddingTop(), 0, btn.getPaddingTop());
						
						btn.setText(routeNumber);
						
						btn.setOnClickListener(new OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								// The route points are read from the database on a new thread.
								// Overlay and map changes are posted back to the UI thread.
								new Thread(new Runnable() {
									@Override
									public void run()
									{
										//load the route points, draw the route and center the map on it
										final Cursor cursor2 = Database.getData("routepoints_" + routeId, columns2ToTake, null , null, null, null, "_id");
										cursor2.moveToFirst();
										
										ArrayList<GeoPoint> waypoints = new ArrayList<GeoPoint>();
										
										double centerX = 0;
										double centerY = 0;
										
										while(!cursor2.isAfterLast())
										{
											GeoPoint point = new GeoPoint(cursor2.getDouble(x_coord_index), cursor2.getDouble(y_coord_index));
											waypoints.add(point);
											
											centerX += cursor2.getDouble(x_coord_index);
											centerY += cursor2.getDouble(y_coord_index);
											
											cursor2.moveToNext();
										}
										
										cursor2.close();
										
										// The center is the plain mean of all route points. For
										// example, points (1, 3) and (3, 5) give (2, 4).
										centerX /= waypoints.size();
										centerY /= waypoints.size();
										
										title_name = functions.getLocaledString(R.string.marshrut, language) + " " + btn.getText();
										
										final GeoPoint center = new GeoPoint(centerX, centerY);
										
										if(pathOverlay != null)	runOnUiThread(new Runnable() {@Override public void run(){ BmapView.getOverlayManager().remove(pathOverlay);	 pathOverlay = null;	}});
										
										while(pathOverlay != null)
										{
											//ojidanie
										}
										
										final Road road = new Road(waypoints);
										
										Paint paint = new Paint();
										
										paint.setColor(Color.parseColor("#ff8a3b"));
										paint.setStyle(Paint.Style.STROKE);
									    paint.setStrokeWidth(5);
									    
									    runOnUiThread(new Runnable() {
											@Override
											public void run()
											{
												pathOverlay = RoadManager.buildRoadOverlay(road, paint, activity);
												
												// Index 0 puts the route first in the overlay list,
												// so it is drawn beneath overlays added later.
												BmapView.getOverlayManager().add(0, pathOverlay);
												BmapView.postInvalidate();
												
												ShowWindow(0);
												
												BmapView.getController().setZoom(12);
												BmapView.getController().animateTo(center);
												
												icon_close.setVisibility(View.VISIBLE);
											}});
									}}).start();
							}
						});
						
						runOnUiThread(new Runnable(){
							@Override
							public void run()
							{
								// The last child is taken as the current row. That holds because
								// every runnable here is handed to runOnUiThread in order, so the
								// empty row from the start of this table exists before any button
								// is placed.
								LinearLayout rowToEnter = (LinearLayout)layout.getChildAt(layout.getChildCount()-1);
								
								// A row holds at most 6 buttons; the 7th route starts a new row.
								if(rowToEnter.getChildCount() < 6)
								{
									if(isTablet)	rowToEnter.setPadding(LowestScreenSize * 1/200, 0, LowestScreenSize * 1/200, 0);
									else			rowToEnter.setPadding(LowestScreenSize * 1/100, 0, LowestScreenSize * 1/100, 0);
									
									rowToEnter.addView(btn);
								}
								else
								{
									rowToEnter = new LinearLayout(activity);
									
									rowToEnter.addView(btn);
									
									if(isTablet)	rowToEnter.setPadding(LowestScreenSize * 1/200, 0, LowestScreenSize * 1/200, 0);
									else			rowToEnter.setPadding(LowestScreenSize * 1/100, 0, LowestScreenSize * 1/100, 0);
									
									layout.addView(rowToEnter);
								}
							}});
					}
					
					cursor.moveToNext();
				}
				
				runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						// fill the last row with empty cells up to 6 items
						LinearLayout rowToEnter = (LinearLayout)layout.getChildAt(layout.getChildCount()-1);
						
						while(rowToEnter.getChildCount() < 6)
						{
							// Fillers use weight 1 like the buttons, so a short last row keeps the
							// same button widths as full rows.
							LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
							Lparams.setMargins(LowestScreenSize * 1/100, LowestScreenSize * 1/100, LowestScreenSize * 1/100, LowestScreenSize * 1/100);
							
							View nullView = new View(activity);
							nullView.setLayoutParams(Lparams);
							nullView.setBackgroundResource(R.drawable.background_noline);
							
							rowToEnter.addView(nullView);
						}
					}});
			}
			
			
			
			if(!isTablet)
			{
				final LinearLayout Flayout = table;
				
				// This spacer row, bottom_bar_height tall, must be posted after the filler
				// runnable. Otherwise the filler would pad the spacer instead of the last button
				// row.
				runOnUiThread(new Runnable()
				{@Override
					public void run()
					{
						LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottom_bar_height);
						
						LinearLayout rowToEnter = new LinearLayout(activity);
						rowToEnter.setLayoutParams(Lparams);
						
						Flayout.addView(rowToEnter);
					}});
			}
			
			
			cursor.close();
			// The count is copied into a final local so the posted runnable can read it.
			final int sCount = count;
			
			switch (i) 
			{
				case 0:
					totalRoutes1 = count;
					
					runOnUiThread(new Runnable()
					{@Override
						public void run()
						{
							// A tab label with no routes cannot be clicked. Its count is shown as
							// a superscript after the name.
							if(sCount == 0)	findViewById(R.id.howtoreach_text_avtobusi).setClickable(false);
							else			findViewById(R.id.howtoreach_text_avtobusi).setClickable(true);
							
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setText(Html.fromHtml(functions.getLocaledString(R.string.avtobusi, language) + " <sup>" + sCount + "</sup>"));
						}});
					
					break;
					
				case 1:
					// Index 1 is the marshrutki table, but its count goes into totalRoutes3.
					// totalRoutes2 holds the trolleybus count from index 2. Keep this pairing in
					// step with the active-tab choice below.
					totalRoutes3 = count;
					
					runOnUiThread(new Runnable()
					{@Override
						public void run()
						{
							if(sCount == 0)	findViewById(R.id.howtoreach_text_marshrutki).setClickable(false);
							else			findViewById(R.id.howtoreach_text_marshrutki).setClickable(true);
							
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setText(Html.fromHtml(functions.getLocaledString(R.string.marshrutki, language) + " <sup>" + sCount + "</sup>"));
						}});
					
					break;
					
				case 2:
					totalRoutes2 = count;
					
					runOnUiThread(new Runnable()
					{@Override
						public void run()
						{
							if(sCount == 0)	findViewById(R.id.howtoreach_text_trolleibusi).setClickable(false);
							else			findViewById(R.id.howtoreach_text_trolleibusi).setClickable(true);
							
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setText(Html.fromHtml(functions.getLocaledString(R.string.trolleibusi, language) + " <sup>" + sCount + "</sup>"));
						}});
					
					break;
	
				default:
					break;
			}
			
			// The tab choice runs once, after the last table, when all three counts are known.
			if(i == 2)
			{
				final int FtotalRoutes1 = totalRoutes1;
				final int FtotalRoutes2 = totalRoutes2;
				final int FtotalRoutes3 = totalRoutes3;
				
				runOnUiThread(new Runnable() {
				@Override									
				public void run()
				{
					Drawable avtobus = getResources().getDrawable(R.drawable.autobus);
			        Drawable avtobus_active = getResources().getDrawable(R.drawable.autobus_active);
			        
			        Drawable trolleibus = getResources().getDrawable(R.drawable.trolleybus);
			        Drawable trolleibus_active = getResources().getDrawable(R.drawable.trolleybus_active);
			        
			        Drawable microbus = getResources().getDrawable(R.drawable.microbus);
			        Drawable microbus_active = getResources().getDrawable(R.drawable.microbus_active);
			        
			        avtobus.setBounds(0, 0, avtobus.getIntrinsicWidth(), avtobus.getIntrinsicHeight());										
			        avtobus_active.setBounds(0, 0, avtobus_active.getIntrinsicWidth(), avtobus_active.getIntrinsicHeight());
			        
			        trolleibus.setBounds(0, 0, trolleibus.getIntrinsicWidth(), trolleibus.getIntrinsicHeight());										
			        trolleibus_active.setBounds(0, 0, trolleibus_active.getIntrinsicWidth(), trolleibus_active.getIntrinsicHeight());
			        
			        microbus.setBounds(0, 0, microbus.getIntrinsicWidth(), microbus.getIntrinsicHeight());										
			        microbus_active.setBounds(0, 0, microbus_active.getIntrinsicWidth(), microbus_active.getIntrinsicHeight());
			        
			        int active = 0;
			        
			        // With no routes at all only a toast appears, and active stays 0, so the bus
			        // tab is still styled as selected.
			        if(FtotalRoutes1 + FtotalRoutes2 + FtotalRoutes3 == 0)
			        {
			        	Toast.makeText(activity, functions.getLocaledString(R.string.NoRoutes, language), Toast.LENGTH_SHORT).show();
			        }
			        else
			        {
			        	ShowWindow(7);
			        	
			        	// Fallback order is buses, then trolleybuses (active 1), then marshrutki
			        	// (active 2). With counts bus 0, trolleybus 0, marshrutki 4, the
			        	// marshrutki tab opens.
			        	if(FtotalRoutes1 == 0)	active = 1;
			        	if(FtotalRoutes2 == 0 && active == 1)	active = 2;
			        }

			        switch (active) 
			        {
						case 0:
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setCompoundDrawables(null, avtobus_active, null, null);										
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setCompoundDrawables(null, trolleibus, null, null);
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setCompoundDrawables(null, microbus, null, null);
							
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setTextColor(Color.parseColor("#ff8a3b"));
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setTextColor(Color.BLACK);
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setTextColor(Color.BLACK);
							
							findViewById(R.id.howtoreach_layout_avtobusi).setVisibility(View.VISIBLE);	
							findViewById(R.id.howtoreach_layout_trolleibusi).setVisibility(View.GONE);										
							findViewById(R.id.howtoreach_layout_marshrutki).setVisibility(View.GONE);
							break;
						case 1:
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setCompoundDrawables(null, avtobus, null, null);										
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setCompoundDrawables(null, trolleibus_active, null, null);
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setCompoundDrawables(null, microbus, null, null);
							
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setTextColor(Color.BLACK);
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setTextColor(Color.parseColor("#ff8a3b"));
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setTextColor(Color.BLACK);
							
							findViewById(R.id.howtoreach_layout_avtobusi).setVisibility(View.GONE);
							findViewById(R.id.howtoreach_layout_trolleibusi).setVisibility(View.VISIBLE);										
							findViewById(R.id.howtoreach_layout_marshrutki).setVisibility(View.GONE);
							
							break;
						case 2:
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setCompoundDrawables(null, avtobus, null, null);										
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setCompoundDrawables(null, trolleibus, null, null);
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setCompoundDrawables(null, microbus_active, null, null);
							
							((TextView)findViewById(R.id.howtoreach_text_avtobusi)).setTextColor(Color.BLACK);
							((TextView)findViewById(R.id.howtoreach_text_trolleibusi)).setTextColor(Color.BLACK);
							((TextView)findViewById(R.id.howtoreach_text_marshrutki)).setTextColor(Color.parseColor("#ff8a3b"));
							
							findViewById(R.id.howtoreach_layout_avtobusi).setVisibility(View.GONE);
							findViewById(R.id.howtoreach_layout_trolleibusi).setVisibility(View.GONE);										
							findViewById(R.id.howtoreach_layout_marshrutki).setVisibility(View.VISIBLE);
							
							break;
	
						default:
							break;
					}
				}});
			}
		}
	}

}
