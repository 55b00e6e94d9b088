package md.point.map;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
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
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.bonuspack.routing.Road;
import org.osmdroid.bonuspack.routing.RoadManager;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

/**
 * Map screen. Every bar, icon and button is sized from the screen's dimensions, and the panels are
 * numbered windows switched through ShowWindow, with 0 meaning the bare map.
 */
@SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored", "ConstantConditions"})
public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener{    
	
	// ------------------------------------------------------------------------
	// ----------------------------- DATABASE ---------------------------------
	// ------------------------------------------------------------------------
	
	private final int DatabaseVersion = 9;
		
	/**
	 * Static and off by default. Every Log call in this class is behind it.
	 */
	static boolean Debug = false;
			
	private MainActivity activity;
	
	private Functions functions;
    
    private Typeface Arial;
    private Typeface ArialBold;
    private Typeface SkolarCyrillic_BoldItalic;
    
    private DataBase Database;
    
    private BoundedMapView BmapView;
    
    private volatile PathOverlay pathOverlay;
    
    private Sensor accelerometer;
	private Sensor magnetometer;
	private SensorManager sensorManager;
	
	// Язык текущий устройства
	private Locale locale;
	
	// Высота экрана устройства
	private int ScreenHeight;
		
	// Ширина экрана устройства
	private int ScreenWidth;

	// ---- ---- JE EST PORTRAIT? ---- ----
	private boolean Portrait = true;
	
	
	// ---- ---- MAP VARIABLES ---- ----
	    
    // Использование множителя, пересчитывающего все значения под конкретный телефон
	private float Rate = 1.00f;
	
	// Изначальный делитель для множителя
	private final float Delitel = 24.0f;
	    
    // ---- ---- PROGRESS BAR ---- ---- 
    
    private ProgressBar update_progress;
    
    // ---- ---- BUTTONS ---- ----
       
    private LinearLayout lastcategorylayout;
    private Button lastcategorybutton;
    private LinearLayout lastcategorysearchlayout;
    private RelativeLayout lastcategorysearchbutton;
    
    // ---- LAYOUTS ----
    
    // Объект окна "О приложении"
    private RelativeLayout window_about;
    // Объект окна "Помощь"
    private RelativeLayout window_help;
    // View окна "Поиск"
 	private RelativeLayout window_search;
 	// TextView View "Где находитесь вы?"
 	private TextView bar_top;
 	// ImageView View "Нижний бар"
 	private ImageView bar_bottom;
    // ImageView Кнопка "Местоположение"
 	private ImageView icon_locate;
    // ImageView Кнопка "Объекты"
 	private ImageView icon_objects;
 	// ImageView Кнопка "Маршруты"
 	private ImageView icon_routes;
 	// ImageView Кнопка "Поиск"
 	private ImageView icon_search;
 	// Объект окна "Список объектов"
 	private LinearLayout window_objects;
 	// Объект окна "Результат поиска"
 	private RelativeLayout window_objects_result;
 	// ImageView Кнопка "Все объекты"
 	private ImageView icon_allobjects;
    // ImageView Кнопка "Назад"
 	private ImageView icon_back;
 	// ImageView Кнопка "Настройки"
 	private ImageView icon_settings;
 	// Объекты окна "Маршруты"
 	private RelativeLayout window_routes;
 	// ImageView Кнопка "Закрыть"
 	private ImageView icon_close;
 	// Объект окна "Настройки"
    private LinearLayout window_settings;
    // Объект окна "Подробнее" маршрута
 	private RelativeLayout window_howtoreach;
 	// Объект окна Обновление данных
 	private RelativeLayout window_update;
    // ImageView Кнопка "Информация"
 	private ImageView icon_info;    
    // Объект окна "Язык"
    private LinearLayout window_language;
 	private RelativeLayout window_loader;
	
	private float proportia;
	private int LowestScreenSize;
	private int top_bar_height;
	private int bottom_bar_height;
    	
	
	// ------------------------------------------------------------------------
	// --------------------------- VARIABLES ----------------------------------
	// ------------------------------------------------------------------------

	
	private Dialog dlg_message;
	
	// ---- ---- UPDATE ---- ----
	
	private String language = "ru"; 
	/**
	 * Update size in megabytes. updateSize holds the same value formatted with two decimals for
	 * display.
	 */
	private float updateSizeFloat = 0.f;
	private String updateSize = "0";
    
    // Окно, которое показывается
	/**
	 * Number of the open window. Icon taps compare against it, so it has to match what ShowWindow
	 * last showed.
	 */
    private int WINDOW = WINDOW_LOADER;
	/**
	 * Window identifiers stored in WINDOW. ShowWindow and the back-key handling switch on them.
	 */
	private final static int WINDOW_NONE = 0;
	private final static int WINDOW_SEARCH = 1;
	private final static int WINDOW_OBJECTS = 2;
	private final static int WINDOW_ROUTES = 3;
	private final static int WINDOW_SETTINGS = 4;
    private final static int WINDOW_LANGUAGE = 5;
    private final static int WINDOW_OBJECTS_RESULT = 6;
    private final static int WINDOW_HOWTOREACH = 7;
    private final static int WINDOW_UPDATE = 8;
    private final static int WINDOW_LOADER = 9;
    private final static int WINDOW_ABOUT = 10;
    private final static int WINDOW_HELP = 11;
    
    private volatile int searchNumber = 0;
    
    private boolean Created = false;
    
    private boolean CategoriesLoaded = false;
    
    // Запущена ли уже загрузка в onResume?
    private boolean AlreadyLoading = false;
    
    // Может ли устройство совершать звонки?
    private boolean CanCall = false;
    
    // Идёт ли обновление данных?
    public boolean Updating = false;
    
    private boolean LoadingSubcategoryObjects = false;
    
    // The places list's filter: the watcher of the list shown, and the number of its latest text.
    private TextWatcher objectsSearchWatcher;
    private volatile int objectsSearchNumber = 0;
    
    /**
     * Set in onPause and cleared in onResume. Update cancellation uses it to decide whether to
     * keep the notification.
     */
    private boolean Paused = false;

    private boolean isTablet = false;
    
    private boolean[] SearchLoaded = new boolean[3];
    
    /**
     * An update is offered when these two differ.
     */
    private int DataVersion = 0;
    private int NeedDataVersion = 0;
    
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private TextView loaded_size;
    
    /**
     * Latest x, y and z sensor readings, three components each.
     */
    private float[] mGravity = new float[3];
	private float[] mMagnetic = new float[3];
    
    private boolean gettingAndParsingSearch = false;
    
	private boolean refreshingDistance = false;
	
	private boolean compassView = false;
    
    private String title_name = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        activity = this;
        
        functions = new Functions(activity);
        
        isTablet = functions.isTablet();
        // Phones are locked to portrait. Only tablets rotate, and a rotation rebuilds the layout
        // in onConfigurationChanged.
        if (!isTablet) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.activity_main_old);
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;
        
        // Orientation is taken from the pixel dimensions, not the configuration.
        // onConfigurationChanged reads the configuration instead.
        Portrait = ScreenHeight > ScreenWidth;
        
        Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_1_6);
        
        if(Portrait)
        	this.Rate = ScreenWidth;
        else
        	this.Rate = ScreenHeight;
        
        // Rate scales sizes to the screen: the short side divided by the bottom bar bitmap width,
        // times 0.8. For example, 720 px over a 360 px bitmap gives 2.0, and 2.0 * 8 / 10 = 1.6.
        this.Rate /= (float)tempBmp.getWidth();
    	this.Rate *= 8;
        this.Rate /= 10;
        
    	// Height over width, e.g. 1280 / 720 ≈ 1.78 in portrait.
    	proportia = (float)ScreenHeight / (float)ScreenWidth;
    	
        // The shorter screen side, e.g. 720 for both 720x1280 and 1280x720.
        LowestScreenSize = (ScreenHeight > ScreenWidth) ? ScreenWidth : ScreenHeight;
        
    	locale = Locale.getDefault();
        
        String asset = "fonts/Arial.ttf";
        Arial = Typeface.createFromAsset(getAssets(), asset);
        asset = "fonts/ArialBold.ttf";
        ArialBold = Typeface.createFromAsset(getAssets(), asset);
        asset = "fonts/SkolarCyrillic_BoldItalic.ttf";
        SkolarCyrillic_BoldItalic = Typeface.createFromAsset(getAssets(), asset);
        
        DefineAll();
        
        CreateMain();
        
        CreateWindows();
        
        Created = true;
        
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	    magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
    
    
    
    @Override
    protected void onResume(){
    	super.onResume();
    	
    	Paused = false;
    	
    	// Guards against a second loader thread when onResume fires again before the first has
    	// finished. It is cleared near the end of the thread body, before the last UI post.
    	if(!AlreadyLoading){
       		 AlreadyLoading = true;
        	 new Thread(new Runnable() { public void run() {
        		 
        		 // Spins until onCreate has set Created, so the loader never calls functions or
        		 // touches views before CreateMain and CreateWindows have run.
        		 while(!Created){}

        		 // The database is opened lazily and reopened here because onPause closes it
        		 // whenever no update is running.
        		 if(Database == null) Database = functions.PrepareSQL();
	         	 if(!Database.isOpen()) Database.openDataBase();

	         	 LoadOtherInfo();
	         	 	         	 
	         	 activity.runOnUiThread(new Runnable() { public void run() {
      		   		functions.ReloadStrings(language);
      		     }});
	         	 
	         	// The map view is built only once and reused on later resumes. It is built on the
	         	// UI thread because it creates views.
	         	if(BmapView == null){
		       	  	 activity.runOnUiThread(new Runnable() { public void run() {
			        		 LoadMap();
			        	}});
	      	 	}	
	    					         	 
	         	 activity.runOnUiThread(new Runnable() { public void run() {
	        		 	         	 
	      		   	 // Проверяем, может ли устройство набрать номер
	      		   	 String url = "tel:101010";
	            	 // A probe intent that is never started. If no activity can handle
	            	 // ACTION_DIAL, CanCall stays false.
	            	 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
	            	  
	            	 PackageManager packageManager = activity.getPackageManager();
	            	  
	            	 List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
	            	  
	            	 boolean isIntentSafe = activities != null && activities.size() > 0;
	            	  
	            	 if (isIntentSafe) CanCall = true;
	            	 else CanCall = false;
	            		 
	            		// Overlays are disabled in onPause, so they are re-enabled on every
	            		// resume. Index 0 puts the path first in the overlay list, so it is drawn
	            		// beneath the other overlays.
	            		if(BmapView != null) {
	            			BmapView.enableOverlays();
	            			if(pathOverlay != null) BmapView.getOverlayManager().add(0, pathOverlay);
	            		}
	            		
	            	}});
	        		   	          		 
	        		 LoadCategories(false);	        		 
	        		 LoadRoutes();
        				 
        			 if(compassView) runCompassView();
	        		 
	         		 // While an update is running, the version check is skipped so the progress
	         		 // display in the update window is not reset.
	         		 if(!Updating) {
	         		 activity.runOnUiThread(new Runnable() { public void run() {
	        			 	findViewById(R.id.update_available).setVisibility(View.GONE);
	              		    findViewById(R.id.update_loadedsize).setVisibility(View.GONE);
	              		    findViewById(R.id.update_startupdate).setVisibility(View.GONE);
	              		    findViewById(R.id.update_recommend).setVisibility(View.GONE);
	              		    findViewById(R.id.update_progress).setVisibility(View.GONE);
	              		    findViewById(R.id.update_info).setVisibility(View.VISIBLE);
	              		    ((TextView)findViewById(R.id.update_info)).setText(functions.getLocaledString(R.string.UpdateNotNeeded, language));
             			}});
	         		 
	         		new Thread(new Runnable() { public void run() {
             			// If the request or the parse fails, the exception is only printed and
             			// NeedDataVersion keeps its earlier value. The comparison below then uses
             			// that value.
             			try {
             				String url = "http://maps-provider.example/ru/map/webmap/get_bytes";
             				String sDataVersion = functions.getText(url);
             				sDataVersion = sDataVersion.trim();
             				NeedDataVersion = Integer.parseInt(sDataVersion);
             				if(Debug) Log.d("Map", "Data version: " + NeedDataVersion);
             			} catch (Exception e1) {
             				e1.printStackTrace();
             			}
         				if(DataVersion != NeedDataVersion){
         					if(Debug) Log.d("Map", "Need data update!");
             					try {
             						String url = "http://maps-provider.example/ru/map/webmap/get_bytes";
	         						String sNewSize = functions.getText(url);

	         						// The server value is a byte count: 5242880 bytes / 1024 /
	         						// 1024 = 5.0, shown as "5.00". "%.2f" follows the default
	         						// locale, so the decimal separator may be a comma.
	         						float NewSize = Float.parseFloat(sNewSize);
	               				 
	               				 	// перевод в Mb
	               				 	NewSize = NewSize / 1024f / 1024f;
	               				 	updateSizeFloat = NewSize;
	               				 
	               				 	// перевод в строку с точностью в 2 цифры
	               				 	updateSize = String.format("%.2f", updateSizeFloat);
	               				 
	               				 	activity.runOnUiThread(new Runnable() { public void run() {
	               			 		findViewById(R.id.update_available).setVisibility(View.VISIBLE);
	               					findViewById(R.id.update_loadedsize).setVisibility(View.GONE);
	               					findViewById(R.id.update_startupdate).setVisibility(View.VISIBLE);
	               					findViewById(R.id.update_recommend).setVisibility(View.VISIBLE);
	               					findViewById(R.id.update_info).setVisibility(View.GONE);   
	               					((TextView)findViewById(R.id.update_info)).setText(functions.getLocaledString(R.string.UpdateNotNeeded, language));
	            					((TextView)findViewById(R.id.update_available)).setText(functions.getLocaledString(R.string.UpdateAvailable, language) + " " + updateSize + " Mb");
	               					((TextView)findViewById(R.id.update_loadedsize)).setText("0 Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
	               					// The same button starts and cancels. While Updating, a press
	               					// clears the flag and restores the idle layout; otherwise it
	               					// starts UpdateData on a new thread.
	               					findViewById(R.id.update_startupdate).setOnClickListener(new OnClickListener(){
	           					       @Override
	           					       public void onClick(View arg0) {
	           					    	   
	           						 	        new Thread(new Runnable() {
	           						    	    public void run() {
	           	              				       if(Updating){
	           	              					      Updating = false;
	           	              					      activity.runOnUiThread(new Runnable() { public void run() {
	           	              						  	((Button)findViewById(R.id.update_startupdate)).setText(functions.getLocaledString(R.string.StartUpdate, language));
	           	              			    			((TextView)findViewById(R.id.update_available)).setVisibility(View.VISIBLE);
	           	              					    	((TextView)findViewById(R.id.update_recommend)).setVisibility(View.VISIBLE);
	           	              					    	((TextView)findViewById(R.id.update_loading)).setVisibility(View.GONE);
	           	              					    	((TextView)findViewById(R.id.update_loadedsize)).setVisibility(View.GONE);
	           	              					    	update_progress.setVisibility(View.GONE);
	           	              					    	update_progress.setProgress(100);	 
	           	              					    	
	           	              					    	mBuilder.setContentText(functions.getLocaledString(R.string.UpdateUnSuccessful,  language))
	           	              					                	.setProgress(0,0,false);
		           	              					    	
	           	              					    	loaded_size.setText("0 Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
	           	              					    	
	           	              					    	// While the activity is paused, the notification
	           	              					    	// stays posted with the unsuccessful text. In the
	           	              					    	// foreground it is removed, since the update window
	           	              					    	// already shows the state.
	           	              					    	if(Paused) mNotifyManager.notify(0, mBuilder.build());
	           	              	            			else mNotifyManager.cancel(0);
	           	                    			      }});
	           	              				       } else {
	           	              				    	   UpdateData();
	           	              				       }					
	           					    	      }
	           						         }).start();  					    
	           					        }
	           					    });
	               					// Прелагаем пользователю обновить карту
	            			    	Button updteData = ShowMessage(getResources().getString(R.string.app_name), functions.getLocaledString(R.string.UpdateNeededMessage, language), functions.getLocaledString(R.string.StartUpdateMessage, language));
	            			    	updteData.setOnClickListener(new OnClickListener() {
	            					       @Override
	            					       public void onClick(View v) {
	            					    	    // The dialog is dismissed before the update window
	            					    	    // opens, so it does not stay on top of it.
	            					    	    dlg_message.dismiss();
	            					    	    ShowWindow(WINDOW_UPDATE);
	            					    }});

	               			 		}});		
	         				    } catch (Exception e) {
	             				 	e.printStackTrace();
	               			 	}		
         			 		} else {
         			 			activity.runOnUiThread(new Runnable() { public void run() {
	         			 			findViewById(R.id.update_available).setVisibility(View.GONE);
	         						findViewById(R.id.update_loadedsize).setVisibility(View.GONE);
	         						findViewById(R.id.update_startupdate).setVisibility(View.GONE);
	         						findViewById(R.id.update_recommend).setVisibility(View.GONE);
	         						findViewById(R.id.update_progress).setVisibility(View.GONE);
	         						findViewById(R.id.update_info).setVisibility(View.VISIBLE);   
	         						((TextView)findViewById(R.id.update_info)).setText(functions.getLocaledString(R.string.UpdateNotNeeded, language));
         						}});
         			 		}
         			 }}).start();
	         		 }
         		if(Debug) Log.d("Map", "6");
         		AlreadyLoading = false;
         		// WINDOW starts as WINDOW_LOADER, so only the first finished load replaces the
         		// loader with the map. Later resumes keep whatever window the user had open.
         		if(WINDOW == WINDOW_LOADER) activity.runOnUiThread(new Runnable() { public void run() {
     		 			ShowWindow(WINDOW_NONE);
     		 	}});
        	 }}).start();
        }
    	if(Debug) Log.d("Map", "onResume");
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	Paused = true;
    	// The database stays open while Updating so a running update keeps its connection after
    	// the activity is paused.
    	if(!Updating)
    		try{
    			Database.close();
    		} catch(Exception e){
    			e.printStackTrace();
    		}
    	if(BmapView != null) {
    		BmapView.disableOverlays();
    	}
    	// Unregisters this activity from all sensors it listens to, so no readings arrive while
    	// paused.
    	sensorManager.unregisterListener(activity);
    	refreshingDistance = false;
    	if(Debug) Log.d("Map", "onPause");
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back walks up one level: top-level windows return to the map, settings pages return
			// to settings, and search results return to the object list.
			switch(WINDOW) {
	    		// On the bare map the task is moved to the back instead of finishing, so the
	    		// loaded map and database survive.
	    		case WINDOW_NONE: activity.moveTaskToBack(true); return true; 
	    		case WINDOW_SEARCH:
	    		case WINDOW_SETTINGS:
	    		case WINDOW_OBJECTS:
	    		case WINDOW_ROUTES:
	    		case WINDOW_HOWTOREACH: ShowWindow(WINDOW_NONE); return true;
	    		
	    		case WINDOW_UPDATE:
	    		case WINDOW_LANGUAGE:
	    		case WINDOW_ABOUT:
	    		case WINDOW_HELP: ShowWindow(WINDOW_SETTINGS); return true;
	    		
	    		case WINDOW_OBJECTS_RESULT: ShowWindow(WINDOW_OBJECTS); return true;
			}
			// Back is consumed in every other window as well, including the loader, so it never
			// finishes the activity there.
			return true;
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			ShowWindow(WINDOW_SETTINGS);
			return true;
		}
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration myConfig) {
		super.onConfigurationChanged(myConfig);
		
		if(Debug) Log.e("Map", "Orientation change");
		// Orientations other than portrait and landscape leave Portrait unchanged.
		int orient = getResources().getConfiguration().orientation;
		switch (orient)
		{
			case Configuration.ORIENTATION_PORTRAIT: Portrait = true; break;
			case Configuration.ORIENTATION_LANDSCAPE: Portrait = false; break;
		}		
		
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;
        
        // Rate is recomputed with the same formula as in onCreate, using the new screen metrics.
        Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bar_bottom_1_6);
        
        if(Portrait)
        	this.Rate = ScreenWidth;
        else
        	this.Rate = ScreenHeight;
        
        this.Rate /= (float)tempBmp.getWidth();
    	this.Rate *= 8;
        this.Rate /= 10;
        
    	proportia = (float)ScreenHeight / (float)ScreenWidth;

    	// The database may have been closed by onPause, so it is checked again before the layout
    	// is rebuilt.
    	if(Database == null) Database = functions.PrepareSQL();
     	if(!Database.isOpen()) Database.openDataBase();
 	 
 	 	// The main layout and windows are rebuilt for the new orientation. The map is only created
 	 	// if it does not exist yet.
 	 	CreateMain();
    	CreateWindows();
    	if(BmapView == null) LoadMap();
    	
    	activity.runOnUiThread(new Runnable() { public void run() {
    		functions.ReloadStrings(language);
    	 }});
    	
    	// Reopens whichever window was showing before the rotation.
    	ShowWindow(WINDOW);    	
	}

	// Задаём все переменные
	private void DefineAll(){
		// Окна
		window_objects = (LinearLayout)findViewById(R.id.window_objects);
        window_settings = (LinearLayout)findViewById(R.id.window_settings);
        window_language = (LinearLayout)findViewById(R.id.window_language);
        window_objects_result = (RelativeLayout)findViewById(R.id.window_objects_result);
        window_search = (RelativeLayout)findViewById(R.id.window_search);
        window_routes = (RelativeLayout)findViewById(R.id.window_routes);
        window_howtoreach = (RelativeLayout)findViewById(R.id.window_howtoreach);
        window_update = (RelativeLayout)findViewById(R.id.window_update);
        window_loader = (RelativeLayout)findViewById(R.id.window_loader);
        window_about = (RelativeLayout)findViewById(R.id.window_about);
        window_help = (RelativeLayout)findViewById(R.id.window_help);
        
        // Бары
        bar_top = (TextView)findViewById(R.id.top_bar);
        bar_bottom = (ImageView)findViewById(R.id.bottom_bar);
                
        // Кнопки
        icon_locate = (ImageView)findViewById(R.id.icon_locate);
        icon_objects = (ImageView)findViewById(R.id.icon_objects);
        icon_routes = (ImageView)findViewById(R.id.icon_routes);
        icon_search = (ImageView)findViewById(R.id.icon_search);
        icon_settings = (ImageView)findViewById(R.id.icon_settings);
        
        icon_allobjects = (ImageView)findViewById(R.id.icon_allobjects);
        icon_back = (ImageView)findViewById(R.id.icon_back);
        icon_close = (ImageView)findViewById(R.id.icon_close);
                
        icon_info = (ImageView)findViewById(R.id.icon_info);
        
        loaded_size = (TextView)findViewById(R.id.update_loadedsize);
        
        update_progress = (ProgressBar)findViewById(R.id.update_progress);
	}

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
		case WINDOW_NONE:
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
		case WINDOW_SEARCH:
			// search: reset only when it was not open already
			if(WINDOW != WINDOW_SEARCH)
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
					bar_top.setVisibility(View.VISIBLE);
					bar_top.setText(functions.getLocaledString(R.string.search_old, language));
					window_search.setBackgroundResource(R.drawable.background_noline);
				}
				window_search.setLayoutParams(params);
			}
			// These run even when search was already open, so the keyboard is shown again.
			window_search.setVisibility(View.VISIBLE);
			ShowKeyboard();
			break;
		case WINDOW_OBJECTS:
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
		case WINDOW_ROUTES:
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
		case WINDOW_SETTINGS:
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
		case WINDOW_LANGUAGE:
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
		case WINDOW_OBJECTS_RESULT:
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
		case WINDOW_HOWTOREACH:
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
		case WINDOW_UPDATE:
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
		case WINDOW_ABOUT:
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
		case WINDOW_HELP:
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
				// bar as it is. Only a change acts: showHideBottomBarAndIcons sets layout params,
				// which lays the screen out again and calls this again.
				if (heightDiff > ScreenHeight / 10 && bar_bottom.getVisibility() == View.VISIBLE)
				{
					showHideBottomBarAndIcons(false);
				}
				else if (heightDiff < ScreenHeight / 10 && bar_bottom.getVisibility() != View.VISIBLE)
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
				// Same handling as the hardware BACK key
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
		});
		icon_info.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ShowWindow(WINDOW_HELP);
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
				if (WINDOW == WINDOW_NONE)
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
					ShowWindow(WINDOW_NONE);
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
				if (WINDOW == WINDOW_ROUTES)
				{
					ShowWindow(WINDOW_NONE);

				}
				else
				{
					ShowWindow(WINDOW_ROUTES);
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
				if (WINDOW == WINDOW_SEARCH)
				{
					ShowWindow(WINDOW_NONE);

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
                        ShowWindow(WINDOW_SEARCH);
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
				if (WINDOW == WINDOW_SETTINGS)
				{
					ShowWindow(WINDOW_NONE);

				}
				else
				{
					ShowWindow(WINDOW_SETTINGS);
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
				if (WINDOW == WINDOW_OBJECTS)
				{
					ShowWindow(WINDOW_NONE);

				}
				else
				{
					ShowWindow(WINDOW_OBJECTS);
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
				// Closing help goes to WINDOW_SETTINGS, the same window the settings icon toggles.
				ShowWindow(WINDOW_SETTINGS);
			}
		});
	}

    /**
     * Sizes and wires every panel of the screen. Tablets get floating panels half of
     * LowestScreenSize wide above the bottom bar; phones get full-screen white panels under the
     * top bar. The screen sizes, bar heights, typefaces, functions and all window views must be
     * set before this runs. On phones it also overwrites LowestScreenSize, which later sizes and
     * the search results rely on.
     */
    private void CreateWindows() {
        if (isTablet) {
            // Tablet object and result panels: half of LowestScreenSize wide, two thirds of
            // ScreenHeight tall, with a left margin of 20% of ScreenWidth. A 1280 × 800 screen
            // with LowestScreenSize 800 gives a 400 × 533 panel, a 256 px left margin and 25 px
            // top and bottom.
            RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, ScreenHeight * 2 / 3);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.setMargins(ScreenWidth * 20 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
            window_objects.setLayoutParams(Rparams);

            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, ScreenHeight * 2 / 3);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.setMargins(ScreenWidth * 20 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
            window_objects_result.setLayoutParams(Rparams);

            // Tall enough for six rows of 7% of LowestScreenSize plus one MakeSize(6%) header, the
            // same row and header sizes the tablet settings rows and *_name_text headers get
            // below, plus window_settings' own padding. LowestScreenSize 800 gives 56 × 6 = 336 px
            // of rows; the integer division happens before the × 6. The settings, about, update
            // and language panels share this height.
            int menu_option_height = LowestScreenSize * 7 / 100 * 6 + functions.MakeSize(LowestScreenSize * 0.06) + window_settings.getPaddingTop() + window_settings.getPaddingBottom();

            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, menu_option_height);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            // These panels hang from the right edge with a 5% right margin. Routes and
            // how-to-reach use a 20% margin and wrap their height.
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.setMargins(0, ScreenWidth * 2 / 100, ScreenWidth * 5 / 100, ScreenWidth * 2 / 100);
            window_settings.setLayoutParams(Rparams);

            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, menu_option_height);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.setMargins(0, ScreenWidth * 2 / 100, ScreenWidth * 5 / 100, ScreenWidth * 2 / 100);
            window_about.setLayoutParams(Rparams);
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, menu_option_height);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.setMargins(0, ScreenWidth * 2 / 100, ScreenWidth * 5 / 100, ScreenWidth * 2 / 100);
            window_update.setLayoutParams(Rparams);
            // On tablets layout_settings has no margins. On phones it gets 3% margins and a
            // rounded background instead.
            LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Lparams.setMargins(0, 0, 0, 0);
            findViewById(R.id.layout_settings).setLayoutParams(Lparams);
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, menu_option_height);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.setMargins(0, ScreenWidth * 2 / 100, ScreenWidth * 5 / 100, ScreenWidth * 2 / 100);
            window_language.setLayoutParams(Rparams);
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.setMargins(0, ScreenWidth * 2 / 100, ScreenWidth * 20 / 100, ScreenWidth * 2 / 100);
            window_routes.setLayoutParams(Rparams);
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.setMargins(0, ScreenWidth * 2 / 100, ScreenWidth * 20 / 100, ScreenWidth * 2 / 100);
            window_howtoreach.setLayoutParams(Rparams);
        } else {
            // From here on, phones size everything against the screen width.
            LowestScreenSize = ScreenWidth;

            RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            window_objects.setLayoutParams(Rparams);
            window_objects.setPadding(0, 0, 0, 0);
            window_objects.setBackgroundColor(Color.WHITE);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            window_objects_result.setLayoutParams(Rparams);
            window_objects_result.setPadding(0, 0, 0, 0);
            window_objects_result.setBackgroundColor(Color.WHITE);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            // The settings, update and language panels stop two thirds of a bottom bar above the
            // bottom; a 120 px bar leaves 80 px free.
            Rparams.setMargins(0, 0, 0, bottom_bar_height * 2 / 3);
            window_settings.setLayoutParams(Rparams);
            window_settings.setPadding(0, 0, 0, 0);
            window_settings.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Lparams.setMargins(LowestScreenSize * 3 / 100, LowestScreenSize * 3 / 100, LowestScreenSize * 3 / 100, 0);
            findViewById(R.id.layout_settings).setLayoutParams(Lparams);
            findViewById(R.id.layout_settings).setBackgroundResource(R.drawable.background_round);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            Rparams.setMargins(0, 0, 0, 0);
            window_about.setLayoutParams(Rparams);
            window_about.setPadding(0, 0, 0, 0);
            window_about.setBackgroundColor(Color.WHITE);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            Rparams.setMargins(0, 0, 0, bottom_bar_height * 2 / 3);
            window_update.setLayoutParams(Rparams);
            window_update.setPadding(0, 0, 0, 0);
            window_update.setBackgroundColor(Color.WHITE);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            Rparams.setMargins(0, 0, 0, bottom_bar_height * 2 / 3);
            window_language.setLayoutParams(Rparams);
            window_language.setPadding(0, 0, 0, 0);
            window_language.setBackgroundColor(Color.WHITE);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            window_routes.setLayoutParams(Rparams);
            window_routes.setPadding(0, 0, 0, 0);
            window_routes.setBackgroundColor(Color.WHITE);
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
            window_howtoreach.setLayoutParams(Rparams);
            window_howtoreach.setPadding(0, 0, 0, 0);
            window_howtoreach.setBackgroundColor(Color.WHITE);
        }

        //назначаем стандартное движение при прикасании к окнам, чтоб карта не двигалась при их использовании
        bar_top.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bar_bottom.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_objects.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_objects_result.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_search.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_settings.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_update.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_language.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_routes.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_howtoreach.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_loader.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        window_about.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Returning false lets the scroll view still handle the touch after the keyboard is
        // hidden, so dragging the results both hides the keyboard and scrolls.
        findViewById(R.id.scroll_search_result_streets).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                HideKeyboard();
                return false;
            }
        });
        findViewById(R.id.scroll_search_result_cities).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                HideKeyboard();
                return false;
            }
        });
        findViewById(R.id.scroll_search_result_places).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                HideKeyboard();
                return false;
            }
        });

        // The result list starts below the objects_result_search_back row.
        RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Rparams.addRule(RelativeLayout.BELOW, R.id.objects_result_search_back);
        findViewById(R.id.scroll_objects_result).setLayoutParams(Rparams);

        findViewById(R.id.scroll_objects_result).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                HideKeyboard();
                return false;
            }
        });

        LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is 1.5% of LowestScreenSize (3/200) on every side; 720 gives 10 px.
        Lparams.setMargins(LowestScreenSize * 3 / 200, LowestScreenSize * 3 / 200, LowestScreenSize * 3 / 200, LowestScreenSize * 3 / 200);
        final EditText search_search = (EditText) findViewById(R.id.search_search);
        search_search.setLayoutParams(Lparams);
        if (isTablet)
            search_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
        else search_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        search_search.setTypeface(Arial);

        // The clear icon is 3.5% of LowestScreenSize on tablets and 5.5% on phones, through
        // MakeSize. setCompoundDrawables uses these bounds as they are.
        final Drawable drw_clear = getResources().getDrawable(R.drawable.icon_clear);
        if (isTablet) {
            drw_clear.setBounds(0, 0, functions.MakeSize(LowestScreenSize * 0.035),
                    functions.MakeSize(LowestScreenSize * 0.035));
        } else {
            drw_clear.setBounds(0, 0, functions.MakeSize(LowestScreenSize * 0.055),
                    functions.MakeSize(LowestScreenSize * 0.055));
        }

        //очищаем строку поиска при нажатии крестика
        search_search.setOnTouchListener(new RightDrawableOnTouchListener(search_search) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                // Setting empty text triggers onTextChanged. That removes the icon, raises the
                // search generation and cancels any running search without starting a new one.
                search_search.setText("");
                return false;
            }
        });

        search_search.addTextChangedListener(new TextWatcher() {
            //ищем адрес
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchNumber is the generation of the latest text. A search thread goes on only
                // if the thisSearchNumber it captured still equals searchNumber once it holds the
                // lock. After three quick keystrokes, only the third thread gets past that check.
                searchNumber += 1;
                final int thisSearchNumber = searchNumber;
                // Clearing both flags cancels any search still waiting or parsing, and stops the
                // arrow loop for places. Only the new thread sets gettingAndParsingSearch back to
                // true, and only after it wins the generation check.
                gettingAndParsingSearch = false;
                refreshingDistance = false;
                // The text is lowercased with the activity's locale before it goes into the query.
                // An empty string neither shows the clear icon nor starts a search.
                final String textToSearch = search_search.getText().toString().toLowerCase(locale);
                //Заменяем крестик
                if (textToSearch.equals("")) {
                    search_search.setCompoundDrawables(null, null, null, null);
                } else {
                    // setCompoundDrawables draws a drawable inside its own bounds. That is why
                    // drw_clear had setBounds called when it was created; without bounds the icon
                    // would have no size.
                    search_search.setCompoundDrawables(null, null, drw_clear, null);
                }

                //начинаем процесс поиска на сайте
                if (!textToSearch.equals("")) {
                    new Thread(new Runnable() {
                        // The thread holds the search_search monitor for its whole run, so search
                        // threads run one after another. A thread started by a later keystroke
                        // waits here until the earlier one has finished its wait, download and
                        // parsing.
                        public void run() {
                            synchronized (search_search) {
                                // All three categories start as not loaded for this search. Each
                                // flag is set again either when the response lacks that category
                                // or when its list has been filled on the UI thread.
                                SearchLoaded[0] = false;
                                SearchLoaded[1] = false;
                                SearchLoaded[2] = false;
                                // Only the newest search gets through. An older thread whose
                                // number was overtaken while it waited for the lock ends without
                                // touching the lists.
                                if (thisSearchNumber == searchNumber) {
                                    gettingAndParsingSearch = true;

                                    //ждем до 500мс; новый ввод сбрасывает флаг и отменяет этот поиск
                                    int wait = 0;
                                    // Polls every 20 ms, 25 times in all. If a keystroke clears
                                    // the flag, the loop ends early and the check below skips the
                                    // whole search.
                                    while (gettingAndParsingSearch && (wait < 500)) {
                                        wait += 20;
                                        try {
                                            Thread.sleep(20);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Still true, with no newer number, means no newer keystroke
                                    // came during the pause. The text is then taken as final and
                                    // the request is sent.
                                    if (gettingAndParsingSearch && thisSearchNumber == searchNumber) {

                                        if (Debug)
                                            Log.d("Map", "Searching");

                                        // textToSearch cannot be empty here, because onTextChanged
                                        // starts a thread only for non-empty text.
                                        if (!textToSearch.equals("")) {
                                            //очищаем списки и формы
                                            final LinearLayout layout_result_streets = (LinearLayout) findViewById(R.id.layout_search_result_streets);
                                            final LinearLayout layout_result_cities = (LinearLayout) findViewById(R.id.layout_search_result_cities);
                                            final LinearLayout layout_result_places = (LinearLayout) findViewById(R.id.layout_search_result_places);
                                            final Button btn_streets = (Button) findViewById(R.id.search_Streets);
                                            final Button btn_cities = (Button) findViewById(R.id.search_Cities);
                                            final Button btn_places = (Button) findViewById(R.id.search_Places);

                                            // Remembers which result tab was visible before the
                                            // lists are cleared, so that tab can be preferred when
                                            // new results arrive. The codes are 0 for streets and
                                            // 1 for cities. Places gets 2, which is also used when
                                            // no result list is shown at all.
                                            final int lastSearchWindow = findViewById(R.id.scroll_search_result_streets).isShown() ? 0 :
                                                    findViewById(R.id.scroll_search_result_cities).isShown() ? 1 : 2;

                                            // Views may only be changed on the UI thread, so the
                                            // clearing is posted there. The tab labels lose their
                                            // counts until the new response sets them again.
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    findViewById(R.id.search_nothingfound).setVisibility(View.GONE);
                                                    findViewById(R.id.scroll_search_result_streets).setVisibility(View.GONE);
                                                    findViewById(R.id.scroll_search_result_cities).setVisibility(View.GONE);
                                                    findViewById(R.id.scroll_search_result_places).setVisibility(View.GONE);
                                                    layout_result_streets.removeAllViews();
                                                    layout_result_cities.removeAllViews();
                                                    layout_result_places.removeAllViews();
                                                    btn_streets.setText(functions.getLocaledString(R.string.streets, language));
                                                    btn_cities.setText(functions.getLocaledString(R.string.cities, language));
                                                    btn_places.setText(functions.getLocaledString(R.string.places, language));
                                                }
                                            });

                                            // The lowercased text is appended to the query,
                                            // encoded.
                                            String url = "http://site.example/" + "ru" +
                                                    "/map/webmap/map_search_mobile_new?q=" + Uri.encode(textToSearch);


                                            try {
                                                String info = null;

                                                if (Debug)
                                                    Log.d("Map", "Loading data...");

                                                // The flag is checked again just before the network
                                                // call and again before parsing. A keystroke during
                                                // the wait or the download skips the remaining work,
                                                // and info stays null when the download is skipped.
                                                if (gettingAndParsingSearch) {
                                                    info = functions.getText(url);
                                                }

                                                if (Debug)
                                                    Log.d("Map", "Parsing data...");

                                                if (gettingAndParsingSearch) {
                                                    // The response is a JSON array of category objects,
                                                    // each with "name", "count" and "items". The three
                                                    // names below map to the streets, cities and places
                                                    // tabs.
                                                    JSONArray jsonArray = (JSONArray) JSONValue.parse(info);
                                                    //отсутствующие в ответе категории сразу помечаем загруженными
                                                    if (jsonArray.size() < 3) {
                                                        // Example: a response with only "Улицы" and "Точки"
                                                        // leaves tempBoolArr as {true, false, true}.
                                                        // SearchLoaded then becomes {false, true, false}:
                                                        // cities counts as done, because that category will
                                                        // never arrive.
                                                        boolean[] tempBoolArr = new boolean[3];
                                                        for (int i = 0; i < jsonArray.size(); i++) {
                                                            final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                                            String name = (String) jsonObject.get("name");
                                                            if (name.equals("Улицы")) {
                                                                tempBoolArr[0] = true;
                                                            } else if (name.equals("Города")) {
                                                                tempBoolArr[1] = true;
                                                            } else if (name.equals("Точки")) {
                                                                tempBoolArr[2] = true;
                                                            }
                                                        }
                                                        // A category present in the response still has to be
                                                        // filled; an absent one is already done. With all
                                                        // three present this block is skipped, and every
                                                        // flag waits for its own list.
                                                        for (int i = 0; i < 3; i++) {
                                                            SearchLoaded[i] = !tempBoolArr[i];
                                                        }
                                                    }

                                                    // Categories are handled in the order the server
                                                    // lists them. Street and city lists are built
                                                    // entirely inside UI runnables. Places do their
                                                    // database reads and sorting on this thread and post
                                                    // only the view insertions.
                                                    for (int i = 0; i < jsonArray.size(); i++) {
                                                        // Checked once per category, so a keystroke during
                                                        // parsing stops before the next category starts.
                                                        if (gettingAndParsingSearch) {
                                                            final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                                            String name = (String) jsonObject.get("name");
                                                            if (name.equals("Улицы")) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        //находим нужное нам количество и сами елементы
                                                                        final JSONArray jsonArrayObjects = (JSONArray) jsonObject.get("items");

                                                                        // Html.fromHtml renders the <sup> tag, so the
                                                                        // response's "count" appears raised after the tab
                                                                        // name. That number comes from the server and is not
                                                                        // the number of rows added here.
                                                                        btn_streets.setText(Html.fromHtml(functions.getLocaledString(R.string.streets, language) + " " + "<sup>" + jsonObject.get("count") + "</sup>"));
                                                                        btn_streets.setClickable(true);

                                                                        for (int k = 0; k < jsonArrayObjects.size(); k++) {
                                                                            // Checked per item. A keystroke while rows are being
                                                                            // added leaves the list partly filled, and
                                                                            // SearchLoaded[0] stays false.
                                                                            if (gettingAndParsingSearch) {
                                                                                final JSONObject object = (JSONObject) jsonArrayObjects.get(k);
                                                                                // The street id is parsed as an int and later put
                                                                                // into the building request for this street.
                                                                                final int object_id = Integer.parseInt(object.get("id").toString());

                                                                                LinearLayout.LayoutParams Lparams = null;
                                                                                if (isTablet) {
                                                                                    // Row height is 7% of LowestScreenSize on tablets
                                                                                    // and 13% on phones. For example, a 720 px wide
                                                                                    // phone gets 93 px rows (720 * 13 / 100 by integer
                                                                                    // division).
                                                                                    Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
                                                                                } else {
                                                                                    Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
                                                                                }
                                                                                final RelativeLayout relativeLayout = new RelativeLayout(activity);
                                                                                final String streetName = object.get("name").toString().trim();
                                                                                final String streetTown = object.get("parentName").toString().trim();
                                                                                relativeLayout.setLayoutParams(Lparams);
                                                                                relativeLayout.setBackgroundResource(R.drawable.background_line);

                                                                                TextView name = new TextView(activity);
                                                                                // The name line is 5% of LowestScreenSize tall. The
                                                                                // second line, 4% tall, is pushed under it only by
                                                                                // its larger top margin: 6% on phones, 3.5% on
                                                                                // tablets. No layout rule stacks the two.
                                                                                RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LowestScreenSize * 5 / 100);
                                                                                if (isTablet) {
                                                                                    Rparams.setMargins(LowestScreenSize * 1 / 100, 0, LowestScreenSize * 6 / 100, 0);
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 3 / 200, LowestScreenSize * 6 / 100, 0);
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
                                                                                }
                                                                                name.setLayoutParams(Rparams);
                                                                                name.setText(streetName);
                                                                                name.setTypeface(ArialBold);
                                                                                name.setTextColor(Color.parseColor("#474d59"));
                                                                                name.setMaxLines(1);

                                                                                final TextView addressAndCount = new TextView(activity);
                                                                                Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LowestScreenSize * 4 / 100);
                                                                                if (isTablet) {
                                                                                    Rparams.setMargins(LowestScreenSize * 1 / 100, LowestScreenSize * 7 / 200, LowestScreenSize * 11 / 200, 0);
                                                                                    addressAndCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, LowestScreenSize * 11 / 200, 0);
                                                                                    addressAndCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
                                                                                }
                                                                                addressAndCount.setLayoutParams(Rparams);

                                                                                // count is compared as a string. "0" means the
                                                                                // street has no buildings to list, so tapping the
                                                                                // row puts the street itself on the map instead of
                                                                                // opening a panel. Example: count "12" shows
                                                                                // "<parentName>, 12" followed by the localized word
                                                                                // for houses.
                                                                                String houseCount = object.get("count").toString();
                                                                                if (houseCount.equals("0")) {
                                                                                    addressAndCount.setText(object.get("parentName").toString());
                                                                                } else {
                                                                                    addressAndCount.setText(object.get("parentName").toString() + ", " + houseCount + " " + functions.getLocaledString(R.string.houses, language));
                                                                                }
                                                                                addressAndCount.setTypeface(Arial);
                                                                                addressAndCount.setTextColor(Color.parseColor("#474d59"));
                                                                                addressAndCount.setMaxLines(1);

                                                                                relativeLayout.addView(name);
                                                                                relativeLayout.addView(addressAndCount);
                                                                                layout_result_streets.addView(relativeLayout);

                                                                                // A street with buildings gets a down arrow and a
                                                                                // hidden panel under its row. The panel starts with
                                                                                // a spinner and is filled the first time the row is
                                                                                // opened.
                                                                                if (!houseCount.equals("0")) {
                                                                                    final ImageView arrow = new ImageView(activity);
                                                                                    RelativeLayout.LayoutParams params45 = null;
                                                                                    // Arrow size scales with Rate: 38 × 28 times Rate on
                                                                                    // phones, half that on tablets. With Rate 1.5 a
                                                                                    // phone arrow is 57 × 42 px.
                                                                                    if (isTablet)
                                                                                        params45 = new RelativeLayout.LayoutParams((int) (19 * Rate), (int) (14 * Rate));
                                                                                    else
                                                                                        params45 = new RelativeLayout.LayoutParams((int) (38 * Rate), (int) (28 * Rate));
                                                                                    params45.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                                                    params45.addRule(RelativeLayout.CENTER_VERTICAL);
                                                                                    if (isTablet)
                                                                                        params45.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
                                                                                    else
                                                                                        params45.setMargins(0, 0, LowestScreenSize * 5 / 100, 0);
                                                                                    arrow.setLayoutParams(params45);
                                                                                    arrow.setBackgroundResource(R.drawable.arrow_down);

                                                                                    relativeLayout.addView(arrow);

                                                                                    final LinearLayout linearLayout = new LinearLayout(activity);

                                                                                    LinearLayout.LayoutParams Lparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                                    if (isTablet)
                                                                                        Lparams2.setMargins(LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100, 0);
                                                                                    else
                                                                                        Lparams2.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);

                                                                                    // The rows of building buttons stack downward.
                                                                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                                                                                    linearLayout.setLayoutParams(Lparams2);
                                                                                    linearLayout.setBackgroundResource(R.drawable.background_round);
                                                                                    // The panel stays hidden until its street row is
                                                                                    // tapped. It is added right after the row in
                                                                                    // layout_result_streets, so opening it pushes later
                                                                                    // streets down.
                                                                                    linearLayout.setVisibility(View.GONE);
                                                                                    linearLayout.setGravity(Gravity.CENTER);

                                                                                    final ProgressBar roundProgressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                                                                                    LinearLayout.LayoutParams Lparams3 = null;
                                                                                    if (isTablet)
                                                                                        Lparams3 = new LinearLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 6 / 100), functions.MakeSize(LowestScreenSize * 6 / 100));
                                                                                    else
                                                                                        Lparams3 = new LinearLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 10 / 100), functions.MakeSize(LowestScreenSize * 10 / 100));
                                                                                    roundProgressBar.setLayoutParams(Lparams3);
                                                                                    linearLayout.addView(roundProgressBar);

                                                                                    if (isTablet)
                                                                                        linearLayout.setPadding(LowestScreenSize * 1 / 200, LowestScreenSize * 1 / 200, LowestScreenSize * 1 / 200, LowestScreenSize * 1 / 200);
                                                                                    else
                                                                                        linearLayout.setPadding(LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100);

                                                                                    layout_result_streets.addView(linearLayout);

                                                                                    // Tapping a street toggles its building panel. Only
                                                                                    // one panel is open at a time.
                                                                                    // lastcategorysearchlayout and
                                                                                    // lastcategorysearchbutton remember the open pair
                                                                                    // and are collapsed before another one opens.
                                                                                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                                                        public void onClick(View view) {
                                                                                            HideKeyboard();
                                                                                            if (linearLayout.isShown()) {
                                                                                                linearLayout.setVisibility(View.GONE);
                                                                                                arrow.setBackgroundResource(R.drawable.arrow_down);
                                                                                                relativeLayout.setBackgroundResource(R.drawable.background_line);
                                                                                            } else {
                                                                                                if (lastcategorysearchlayout != null)
                                                                                                    lastcategorysearchlayout.setVisibility(View.GONE);
                                                                                                if (lastcategorysearchbutton != null)
                                                                                                    lastcategorysearchbutton.setBackgroundResource(R.drawable.background_line);

                                                                                                // From here on, these two fields point at the row
                                                                                                // just opened and its panel.
                                                                                                lastcategorysearchlayout = linearLayout;
                                                                                                lastcategorysearchbutton = relativeLayout;

                                                                                                linearLayout.setVisibility(View.VISIBLE);
                                                                                                arrow.setBackgroundResource(R.drawable.arrow_up);
                                                                                                relativeLayout.setBackgroundResource(R.drawable.background_noline);


                                                                                                // The spinner stays the panel's first child only
                                                                                                // until a fetch succeeds, because removeAllViews
                                                                                                // then replaces it. Buildings are therefore
                                                                                                // downloaded once per row. If the fetch throws, the
                                                                                                // spinner stays, and the next opening tries again.
                                                                                                if (linearLayout.getChildAt(0) == roundProgressBar) {
                                                                                                    String url = null;

                                                                                                    // street_id is the street's "id" from the search
                                                                                                    // response.
                                                                                                    url = "http://maps.site.example/webmap/map_get_buildings_mobile?street_id=" +
                                                                                                            object_id;

                                                                                                    if (Debug)
                                                                                                        Log.d("Map", url);
                                                                                                    final String finalUrl = url;


                                                                                                    new Thread(new Runnable() {
                                                                                                        public void run() {
                                                                                                            String info = null;
                                                                                                            try {
                                                                                                                Log.d("Map", "Loading data...");

                                                                                                                // If a newer search has started, the download is
                                                                                                                // skipped and info stays null.
                                                                                                                if (gettingAndParsingSearch) {
                                                                                                                    info = functions.getText(finalUrl);
                                                                                                                }

                                                                                                                // Each building object carries a "name" and a
                                                                                                                // two-element "lat_lon" array. Element 0 becomes the
                                                                                                                // GeoPoint latitude and element 1 the longitude.
                                                                                                                final JSONArray jsonArray = (JSONArray) JSONValue.parse(info);

                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    public void run() {
                                                                                                                        // The spinner was centred; the button rows are laid
                                                                                                                        // out from the left.
                                                                                                                        linearLayout.setGravity(Gravity.LEFT);
                                                                                                                        linearLayout.removeAllViews();

                                                                                                                        // rowToEnter is the row being filled. A new row
                                                                                                                        // starts once it holds 5 buttons on phones or 6 on
                                                                                                                        // tablets.
                                                                                                                        LinearLayout rowToEnter = new LinearLayout(activity);
                                                                                                                        for (int i = 0; i < jsonArray.size(); i++) {
                                                                                                                            final JSONObject object = (JSONObject) jsonArray.get(i);

                                                                                                                            final JSONArray coords = (JSONArray) object.get("lat_lon");
                                                                                                                            String name = object.get("name").toString();

                                                                                                                            final String OVname = functions.getLocaledString(R.string.street, language) + " " + streetName + " " + name;
                                                                                                                            final double x_coord = Double.parseDouble(coords.get(0).toString());
                                                                                                                            final double y_coord = Double.parseDouble(coords.get(1).toString());

                                                                                                                            // Weight 1 on every cell gives all cells in a row
                                                                                                                            // the same width.
                                                                                                                            LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                                                                                                            if (isTablet)
                                                                                                                                Lparams.setMargins(LowestScreenSize * 1 / 200, LowestScreenSize * 1 / 200, LowestScreenSize * 1 / 200, LowestScreenSize * 1 / 200);
                                                                                                                            else
                                                                                                                                Lparams.setMargins(LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100);

                                                                                                                            Button btn = new Button(activity);
                                                                                                                            btn.setLayoutParams(Lparams);
                                                                                                                            btn.setText(name);
                                                                                                                            btn.setTypeface(ArialBold);
                                                                                                                            btn.setBackgroundResource(R.drawable.simple_back);
                                                                                                                            if (isTablet)
                                                                                                                                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
                                                                                                                            else
                                                                                                                                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
                                                                                                                            // Horizontal padding is removed, and the top padding
                                                                                                                            // value is used for the bottom as well, so vertical
                                                                                                                            // padding is even.
                                                                                                                            btn.setPadding(0, btn.getPaddingTop(), 0, btn.getPaddingTop());


                                                                                                                            btn.setOnClickListener(new OnClickListener() {
                                                                                                                                public void onClick(View arg0) {
                                                                                                                                    int centerOffsetY = 0;

                                                                                                                                    // Order matters. The open bubble is hidden and
                                                                                                                                    // earlier points are deleted before the building is
                                                                                                                                    // set as the long point and its bubble shown, so
                                                                                                                                    // only this marker remains.
                                                                                                                                    BmapView.itemizedOverlayPoints.hideBubble();
                                                                                                                                    GeoPoint point = new GeoPoint(x_coord, y_coord);

                                                                                                                                    ExtendedOverlayItem item = new ExtendedOverlayItem(streetTown, OVname, point, activity);
                                                                                                                                    item.setTypeface(Arial);
                                                                                                                                    // SubDescription3 holds the coordinates as text
                                                                                                                                    // "lat;lon", for example "10.5;20.25".
                                                                                                                                    item.setSubDescription3(x_coord + ";" + y_coord);

                                                                                                                                    BmapView.deletePoints();

                                                                                                                                    // title_name is cleared every time a search result
                                                                                                                                    // is put on the map.
                                                                                                                                    title_name = null;

                                                                                                                                    BmapView.setLongPoint(item);
                                                                                                                                    BmapView.itemizedOverlayLongPoints.showBubbleOnItem(item, BmapView, false);


                                                                                                                                    if (isTablet) {
                                                                                                                                        centerOffsetY = 0;
                                                                                                                                    } else {
                                                                                                                                        // On phones the centre is offset by a sixth of the
                                                                                                                                        // screen height, negated; a 1920 px high screen
                                                                                                                                        // gives -320. Tablets use 0. The value is passed as
                                                                                                                                        // the vertical scroll after setCenter.
                                                                                                                                        centerOffsetY = -getScreenHeight() / 6;
                                                                                                                                    }
                                                                                                                                    // The zoom level is set before centring, and results
                                                                                                                                    // always open at level 16.
                                                                                                                                    BmapView.getController().setZoom(16);
                                                                                                                                    BmapView.getController().setCenter(point); BmapView.getController().scrollBy(0, centerOffsetY);
                                                                                                                                    // Any drawn route overlay is removed and the field
                                                                                                                                    // is nulled, so a later result click finds nothing
                                                                                                                                    // to remove.
                                                                                                                                    if (pathOverlay != null) {
                                                                                                                                        BmapView.getOverlayManager().remove(pathOverlay);
                                                                                                                                        pathOverlay = null;
                                                                                                                                    }

                                                                                                                                    // Every result click ends the same way:
                                                                                                                                    // ShowWindow(WINDOW_NONE), then icon_close is made visible.
                                                                                                                                    ShowWindow(WINDOW_NONE);
                                                                                                                                    icon_close.setVisibility(View.VISIBLE);
                                                                                                                                }
                                                                                                                            });

                                                                                                                            // The first button starts the first row and attaches
                                                                                                                            // it. After that, a full row (5 on phones, 6 on
                                                                                                                            // tablets) starts a new one. Example: 13 buildings
                                                                                                                            // on a phone give rows of 5, 5 and 3.
                                                                                                                            if (rowToEnter.getChildCount() == 0) {
                                                                                                                                rowToEnter.addView(btn);
                                                                                                                                linearLayout.addView(rowToEnter);
                                                                                                                            } else {
                                                                                                                                if (rowToEnter.getChildCount() < (isTablet ? 6 : 5)) {
                                                                                                                                    rowToEnter.addView(btn);
                                                                                                                                } else {
                                                                                                                                    rowToEnter = new LinearLayout(activity);
                                                                                                                                    rowToEnter.addView(btn);
                                                                                                                                    linearLayout.addView(rowToEnter);
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }

                                                                                                                        // The last row is padded with empty weighted views,
                                                                                                                        // so its buttons keep the width they have in full
                                                                                                                        // rows; the 3-button row above gets 2 blanks. With
                                                                                                                        // no buildings at all, rowToEnter was never
                                                                                                                        // attached, so the blanks go into a row that is not
                                                                                                                        // shown and the panel stays empty.
                                                                                                                        while (rowToEnter.getChildCount() < (isTablet ? 6 : 5)) {
                                                                                                                            LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                                                                                                            Lparams.setMargins(LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100, LowestScreenSize * 1 / 100);
                                                                                                                            View nullView = new View(activity);
                                                                                                                            nullView.setLayoutParams(Lparams);
                                                                                                                            nullView.setBackgroundResource(R.drawable.background_noline);
                                                                                                                            rowToEnter.addView(nullView);
                                                                                                                        }
                                                                                                                    }
                                                                                                                });
                                                                                                            } catch (Exception e) {
                                                                                                                e.printStackTrace();
                                                                                                            }
                                                                                                        }
                                                                                                    }).start();
                                                                                                }
                                                                                                // After a panel opens, its street row is scrolled to
                                                                                                // the top of the results. The thread calls
                                                                                                // postInvalidate, then polls BetterScrollView's
                                                                                                // Invalidated flag every 100 ms. Only then does it
                                                                                                // read relativeLayout.getTop() on the UI thread and
                                                                                                // scroll there.
                                                                                                final BetterScrollView scroll = (BetterScrollView) findViewById(R.id.scroll_search_result_streets);
                                                                                                new Thread(new Runnable() {
                                                                                                    public void run() {
                                                                                                        scroll.postInvalidate();
                                                                                                        while (scroll.Invalidated == false) {
                                                                                                            try {
                                                                                                                Thread.sleep(100);
                                                                                                            } catch (InterruptedException e) {
                                                                                                                e.printStackTrace();
                                                                                                            }
                                                                                                        }
                                                                                                        runOnUiThread(new Runnable() {
                                                                                                            public void run() {
                                                                                                                scroll.planScrollTo(0, relativeLayout.getTop());
                                                                                                                scroll.doPlannedScroll();
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                }).start();
                                                                                            }
                                                                                        }
                                                                                    });
                                                                                } else {
                                                                                    // A street without buildings uses its own "lat_lon"
                                                                                    // for the marker, latitude first, as for buildings.
                                                                                    final JSONArray coords = (JSONArray) object.get("lat_lon");
                                                                                    final double x_coord = Double.parseDouble(coords.get(0).toString());
                                                                                    final double y_coord = Double.parseDouble(coords.get(1).toString());

                                                                                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                                                        public void onClick(View view) {

                                                                                            GeoPoint point = new GeoPoint(x_coord, y_coord);

                                                                                            ExtendedOverlayItem item = new ExtendedOverlayItem(streetTown, streetName, point, activity);
                                                                                            item.setTypeface(Arial);
                                                                                            item.setSubDescription3(x_coord + ";" + y_coord);

                                                                                            // Same steps as for a building, except that the
                                                                                            // street goes into the ordinary points overlay with
                                                                                            // a bubble_point info window instead of the long
                                                                                            // point.
                                                                                            BmapView.itemizedOverlayPoints.hideBubble();
                                                                                            BmapView.deletePoints();

                                                                                            title_name = null;

                                                                                            BmapView.setPoints(item);
                                                                                            item.setBubble(new DefaultInfoWindow(R.layout.bubble_point, BmapView));
                                                                                            BmapView.itemizedOverlayPoints.showBubbleOnItem(item, BmapView, false);

                                                                                            int centerOffsetY = 0;
                                                                                            if (isTablet) {
                                                                                                centerOffsetY = 0;
                                                                                            } else {
                                                                                                centerOffsetY = -getScreenHeight() / 6;
                                                                                            }
                                                                                            BmapView.getController().setZoom(16);
                                                                                            BmapView.getController().setCenter(point); BmapView.getController().scrollBy(0, centerOffsetY);

                                                                                            if (pathOverlay != null) {
                                                                                                BmapView.getOverlayManager().remove(pathOverlay);
                                                                                                pathOverlay = null;
                                                                                            }


                                                                                            ShowWindow(WINDOW_NONE);
                                                                                            icon_close.setVisibility(View.VISIBLE);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        }

                                                                        // On phones, a blank row as tall as the bottom bar
                                                                        // ends each list, so the last result can scroll
                                                                        // above the bar. That blank row also counts as one
                                                                        // child, which is why the result check further down
                                                                        // needs more than one child on phones.
                                                                        if (gettingAndParsingSearch) {
                                                                            if (!isTablet) {
                                                                                LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                        bottom_bar_height);
                                                                                LinearLayout linearLayout = new LinearLayout(activity);
                                                                                linearLayout.setLayoutParams(Lparams);
                                                                                linearLayout.setBackgroundResource(R.drawable.background_noline);
                                                                                layout_result_streets.addView(linearLayout);
                                                                            }

                                                                            // Set only if no keystroke cancelled the build.
                                                                            // Setting it wakes the search thread waiting further
                                                                            // down.
                                                                            SearchLoaded[0] = true;
                                                                        }
                                                                    }
                                                                });
                                                            } else if (name.equals("Города")) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        //находим нужное нам количество и сами елементы
                                                                        final JSONArray jsonArrayObjects = (JSONArray) jsonObject.get("items");

                                                                        btn_cities.setText(Html.fromHtml(functions.getLocaledString(R.string.cities, language) + " " + "<sup>" + jsonObject.get("count") + "</sup>"));
                                                                        btn_cities.setClickable(true);

                                                                        for (int k = 0; k < jsonArrayObjects.size(); k++) {
                                                                            if (gettingAndParsingSearch) {
                                                                                final JSONObject object = (JSONObject) jsonArrayObjects.get(k);


                                                                                final JSONArray coords = (JSONArray) object.get("lat_lon");

                                                                                final String Sname = object.get("name").toString().trim();
                                                                                final String Sparent = object.get("parentName").toString().trim();
                                                                                final double x_coord = Double.parseDouble(coords.get(0).toString().trim());
                                                                                final double y_coord = Double.parseDouble(coords.get(1).toString().trim());


                                                                                LinearLayout.LayoutParams Lparams = null;
                                                                                if (isTablet) {
                                                                                    Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
                                                                                } else {
                                                                                    Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
                                                                                }
                                                                                final RelativeLayout relativeLayout = new RelativeLayout(activity);
                                                                                relativeLayout.setLayoutParams(Lparams);
                                                                                relativeLayout.setBackgroundResource(R.drawable.background_line);

                                                                                final TextView name = new TextView(activity);

                                                                                RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LowestScreenSize * 5 / 100);
                                                                                if (isTablet) {
                                                                                    Rparams.setMargins(LowestScreenSize * 1 / 100, 0, LowestScreenSize * 6 / 100, 0);
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, 0);
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
                                                                                }
                                                                                name.setLayoutParams(Rparams);
                                                                                name.setText(Sname);
                                                                                name.setTypeface(ArialBold);
                                                                                name.setTextColor(Color.parseColor("#474d59"));
                                                                                name.setMaxLines(1);

                                                                                final TextView parent_name = new TextView(activity);
                                                                                Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LowestScreenSize * 4 / 100);
                                                                                if (isTablet) {
                                                                                    Rparams.setMargins(LowestScreenSize * 1 / 100, LowestScreenSize * 7 / 200, LowestScreenSize * 6 / 100, 0);
                                                                                    parent_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, LowestScreenSize * 6 / 100, 0);
                                                                                    parent_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
                                                                                }
                                                                                parent_name.setLayoutParams(Rparams);
                                                                                parent_name.setText(Sparent);
                                                                                parent_name.setTypeface(Arial);
                                                                                parent_name.setTextColor(Color.parseColor("#474d59"));
                                                                                parent_name.setMaxLines(1);

                                                                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                                                    public void onClick(View arg0) {
                                                                                        int centerOffsetY = 0;

                                                                                        GeoPoint point = new GeoPoint(x_coord, y_coord);

                                                                                        // For cities, the parent name is the item's title
                                                                                        // and the city name its description.
                                                                                        ExtendedOverlayItem item = new ExtendedOverlayItem(Sparent, Sname, point, activity);
                                                                                        item.setTypeface(Arial);


                                                                                        BmapView.itemizedOverlayPoints.hideBubble();
                                                                                        BmapView.deletePoints();

                                                                                        title_name = null;

                                                                                        BmapView.setPoints(item);
                                                                                        BmapView.itemizedOverlayPoints.showBubbleOnItem(item, BmapView, false);

                                                                                        if (isTablet) {
                                                                                            centerOffsetY = 0;
                                                                                        } else {
                                                                                            centerOffsetY = -getScreenHeight() / 6;
                                                                                        }
                                                                                        BmapView.getController().setZoom(16);
                                                                                        BmapView.getController().setCenter(point); BmapView.getController().scrollBy(0, centerOffsetY);
                                                                                        if (pathOverlay != null) {
                                                                                            BmapView.getOverlayManager().remove(pathOverlay);
                                                                                            pathOverlay = null;
                                                                                        }

                                                                                        ShowWindow(WINDOW_NONE);
                                                                                        icon_close.setVisibility(View.VISIBLE);
                                                                                    }
                                                                                });

                                                                                relativeLayout.addView(name);
                                                                                relativeLayout.addView(parent_name);
                                                                                layout_result_cities.addView(relativeLayout);
                                                                            }
                                                                        }

                                                                        if (gettingAndParsingSearch) {
                                                                            if (!isTablet) {
                                                                                LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                        bottom_bar_height);
                                                                                LinearLayout linearLayout = new LinearLayout(activity);
                                                                                linearLayout.setLayoutParams(Lparams);
                                                                                linearLayout.setBackgroundResource(R.drawable.background_noline);
                                                                                layout_result_cities.addView(linearLayout);
                                                                            }
                                                                            SearchLoaded[1] = true;
                                                                        }
                                                                    }
                                                                });
                                                            } else if (name.equals("Точки")) {
                                                                // Places are built on the search thread itself. The
                                                                // tab label is posted to the UI thread; database
                                                                // reads, sorting and view creation run here, and
                                                                // each finished row is posted on its own.
                                                                if (gettingAndParsingSearch) {
                                                                    final JSONArray jsonArrayObjects = (JSONArray) jsonObject.get("items");

                                                                    activity.runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            btn_places.setText(Html.fromHtml(functions.getLocaledString(R.string.places, language) + " " + "<sup>" + jsonObject.get("count") + "</sup>"));
                                                                            btn_places.setClickable(true);
                                                                        }
                                                                    });

                                                                    // The array is sized to the number of items. A slot
                                                                    // stays null when a place is not in the local
                                                                    // database, and the nulls are dropped after sorting.
                                                                    final ExtendedOverlayItem[] points = new ExtendedOverlayItem[jsonArrayObjects.size()];
                                                                    // Read once, so the same location drives both the
                                                                    // sort and the distance labels. A null location (no
                                                                    // fix yet) leaves the list unsorted and without
                                                                    // distances.
                                                                    final GeoPoint startPos = BmapView.myLocationOverlay.getMyLocation();
                                                                    int num = 0;
                                                                    for (int k = 0; k < jsonArrayObjects.size(); k++) {
                                                                        if (gettingAndParsingSearch) {
                                                                            final JSONObject object = (JSONObject) jsonArrayObjects.get(k);

                                                                            final int object_id = Integer.parseInt(object.get("id").toString());
                                                                            int object_category_id = Integer.parseInt(object.get("category_id").toString());

                                                                            String[] objects = new String[]{"_id", "name", "desc_ru", "desc_ro", "desc_en", "address", "website", "phone", "x_coord", "y_coord"};
                                                                            // Places are read from the local table
                                                                            // "objects_<category_id>" by _id. The column order
                                                                            // in objects fixes the cursor indexes below: 1 name,
                                                                            // 2 to 4 the ru/ro/en descriptions, 5 address, 6
                                                                            // website, 7 phone, 8 and 9 the coordinates.
                                                                            Cursor cursor = Database.getData("objects_" + object_category_id, objects, "_id = " + object_id, null, null, null, "_id");                        //берем точку из локальной базы


                                                                            if (cursor.getCount() > 0) {
                                                                                cursor.moveToFirst();
                                                                                String category = null;
                                                                                String nameO = cursor.getString(1).trim();
                                                                                // Example: a 50-character name is cut to its first
                                                                                // 40 characters plus "...", 43 characters in all.
                                                                                // The address is cut the same way at 80.
                                                                                if (nameO.length() > 40) {
                                                                                    nameO = nameO.substring(0, 40) + "...";
                                                                                }
                                                                                String type;

                                                                                // "ro" and "en" pick their own description column;
                                                                                // any other language falls back to desc_ru.
                                                                                if (language.equals("ro")) {
                                                                                    type = cursor.getString(3).trim();
                                                                                } else if (language.equals("en")) {
                                                                                    type = cursor.getString(4).trim();
                                                                                } else {
                                                                                    type = cursor.getString(2).trim();
                                                                                }
                                                                                String address = cursor.getString(5).trim();
                                                                                if (address.length() > 80) {
                                                                                    address = address.substring(0, 80) + "...";
                                                                                }
                                                                                String site = cursor.getString(6).trim();
                                                                                String phone = cursor.getString(7).trim();
                                                                                double latitude = cursor.getDouble(8);
                                                                                double longitude = cursor.getDouble(9);

                                                                                GeoPoint location = new GeoPoint(latitude, longitude);

                                                                                ExtendedOverlayItem tempItem = new ExtendedOverlayItem(category, nameO, address, phone, location, activity);
                                                                                tempItem.setDescription4(site);
                                                                                tempItem.setMoreInfo(type);
                                                                                // The phone number is always passed to the
                                                                                // constructor, but goes into the sub-description
                                                                                // only when CanCall is set.
                                                                                if (CanCall)
                                                                                    tempItem.setSubDescription(phone);
                                                                                tempItem.setSubDescription2(site);
                                                                                tempItem.setSubDescription3(latitude + ";" + longitude);
                                                                                tempItem.setTypeface(Arial);

                                                                                points[num] = tempItem;
                                                                            }
                                                                            cursor.close();
                                                                            // num advances for every item processed, whether or
                                                                            // not it was found, so a place missing from the
                                                                            // database leaves a null hole at its index.
                                                                            num++;
                                                                        }
                                                                    }

                                                                    // сортируем точки по расстоянию от текущего положения
                                                                    if (startPos != null) {
                                                                        // Exchange sort by distance from startPos: after
                                                                        // pass ii, the nearest remaining point sits at index
                                                                        // ii. Distances [900, 300, 500] end up as [300, 500,
                                                                        // 900]. A null slot makes getPoint throw; the catch
                                                                        // skips only that comparison, and the nulls are
                                                                        // removed in the next step.
                                                                        for (int ii = 0; ii < (points.length - 1); ii++) {
                                                                            for (int j = ii + 1; j < points.length; j++) {
                                                                                try {
                                                                                    if (startPos.distanceTo(points[ii].getPoint()) > startPos.distanceTo(points[j].getPoint())) {
                                                                                        ExtendedOverlayItem tempItem = points[ii];
                                                                                        points[ii] = points[j];
                                                                                        points[j] = tempItem;
                                                                                    }
                                                                                } catch (NullPointerException e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                    final ArrayList<ExtendedOverlayItem> sortedPoints = new ArrayList<ExtendedOverlayItem>();
                                                                    final ArrayList<Canvas> directionCanvases = new ArrayList<Canvas>();
                                                                    final ArrayList<RelativeLayout> objectLayouts = new ArrayList<RelativeLayout>();

                                                                    // Copies the non-null entries in sorted order. An
                                                                    // item's index here is also the index of its canvas
                                                                    // and its row in the two lists below.
                                                                    for (int iii = 0; iii < points.length; iii++) {
                                                                        if (points[iii] != null) sortedPoints.add(points[iii]);
                                                                    }

                                                                    for (final ExtendedOverlayItem item : sortedPoints) {    // создаем строку списка для каждой точки
                                                                        // create layout for object
                                                                        final RelativeLayout objectLayout = new RelativeLayout(activity);
                                                                        LinearLayout.LayoutParams Lparams = null;
                                                                        if (isTablet) {
                                                                            int rowHeight = LowestScreenSize * 7 / 100;
                                                                            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
                                                                        } else {
                                                                            int rowHeight = LowestScreenSize * 13 / 100;
                                                                            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
                                                                        }
                                                                        // Same row heights as the street and city results:
                                                                        // 7% of LowestScreenSize on tablets, 13% on phones.
                                                                        objectLayout.setLayoutParams(Lparams);
                                                                        objectLayout.setBackgroundResource(R.drawable.background_line);

                                                                        // text object name
                                                                        final TextView object_name = new TextView(activity);
                                                                        RelativeLayout.LayoutParams Rparams = null;
                                                                        if (isTablet) {
                                                                            int nameHeight = LowestScreenSize * 5 / 100;
                                                                            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nameHeight);
                                                                            // On tablets a negative top margin lifts the name by
                                                                            // half a percent of LowestScreenSize.
                                                                            Rparams.setMargins(LowestScreenSize * 1 / 100, -LowestScreenSize * 1 / 200, LowestScreenSize * 7 / 100, 0);
                                                                            object_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
                                                                        } else {
                                                                            int nameHeight = LowestScreenSize * 5 / 100;
                                                                            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nameHeight);
                                                                            Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 2 / 100, LowestScreenSize * 4 / 100, 0);
                                                                            object_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
                                                                        }
                                                                        object_name.setLayoutParams(Rparams);
                                                                        object_name.setGravity(Gravity.LEFT);
                                                                        object_name.setGravity(Gravity.CENTER_VERTICAL);
                                                                        object_name.setTextColor(Color.parseColor("#474d59"));
                                                                        // Empty text is shown when the item has no
                                                                        // description.
                                                                        String objName = item.getDescription() != null ? item.getDescription() : "";
                                                                        object_name.setText(objName);
                                                                        object_name.setTypeface(ArialBold);
                                                                        object_name.setMaxLines(1);

                                                                        // text object address
                                                                        final TextView object_address = new TextView(activity);
                                                                        int addressHeight = LowestScreenSize * 4 / 100;
                                                                        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, addressHeight);
                                                                        if (isTablet) {
                                                                            // The address line sits under the name only because
                                                                            // of its top margin: 3% of LowestScreenSize on
                                                                            // tablets, 6% on phones.
                                                                            Rparams.setMargins(LowestScreenSize * 1 / 100, LowestScreenSize * 6 / 200, LowestScreenSize * 7 / 100, 0);
                                                                            object_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
                                                                        } else {
                                                                            Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, LowestScreenSize * 10 / 100, 0);
                                                                            object_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
                                                                        }
                                                                        object_address.setLayoutParams(Rparams);
                                                                        object_address.setGravity(Gravity.LEFT);
                                                                        object_address.setGravity(Gravity.CENTER_VERTICAL);
                                                                        object_address.setTextColor(Color.parseColor("#474d59"));
                                                                        String objAddress = item.getDescription2() != null ? item.getDescription2() : "";
                                                                        object_address.setText(objAddress);
                                                                        object_address.setTypeface(Arial);
                                                                        object_address.setMaxLines(1);


                                                                        // text distance
                                                                        final TextView object_distance = new TextView(activity);
                                                                        int distanceHeight = LowestScreenSize * 3 / 100;
                                                                        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, distanceHeight);
                                                                        if (isTablet) {
                                                                            // The distance is right-aligned on the same height
                                                                            // as the address line, with the arrow image above
                                                                            // it.
                                                                            Rparams.setMargins(0, LowestScreenSize * 7 / 200, LowestScreenSize * 1 / 100, 0);
                                                                            object_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
                                                                        } else {
                                                                            Rparams.setMargins(0, LowestScreenSize * 6 / 100, LowestScreenSize * 2 / 100, 0);
                                                                            object_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
                                                                        }
                                                                        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                                        object_distance.setLayoutParams(Rparams);
                                                                        object_distance.setGravity(Gravity.RIGHT);
                                                                        object_distance.setGravity(Gravity.CENTER_VERTICAL);
                                                                        object_distance.setTextColor(Color.parseColor("#474d59"));
                                                                        object_distance.setTypeface(Arial);
                                                                        // Without a location fix the distance text stays
                                                                        // empty.
                                                                        if (startPos != null) {
                                                                            float distance = startPos.distanceTo(item.getPoint());
                                                                            String Sdistance;

                                                                            // Under 1000 m the distance is shown in whole
                                                                            // metres. From 1000 m on it is rounded down to a
                                                                            // multiple of 100 m and shown in km. Examples:
                                                                            // 1234.5 m gives (1234.5 - 34.5) / 1000 = 1.2 km,
                                                                            // and 999.9 m gives 999 m.
                                                                            if (distance < 1000) {
                                                                                Sdistance = String.valueOf((int) distance) + " " + functions.getLocaledString(R.string.meters, language);
                                                                            } else {
                                                                                distance = (distance - (distance % 100)) / 1000;
                                                                                Sdistance = String.valueOf(distance) + " " + functions.getLocaledString(R.string.kilometers, language);
                                                                            }
                                                                            object_distance.setText(Sdistance);
                                                                        }


                                                                        final ImageView direction = new ImageView(activity);
                                                                        direction.setBackgroundResource(R.drawable.background_noline);
                                                                        Bitmap tempBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_direction);
                                                                        // Bitmaps decoded from resources are immutable, and
                                                                        // a Canvas needs a mutable bitmap. The arrow loop
                                                                        // draws into this ARGB_8888 copy through
                                                                        // directionCanvases.
                                                                        tempBmp = tempBmp.copy(Bitmap.Config.ARGB_8888, true);

                                                                        int directionHeight = LowestScreenSize * 3 / 100;
                                                                        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, directionHeight);
                                                                        if (isTablet)
                                                                            Rparams.setMargins(0, LowestScreenSize * 1 / 200, LowestScreenSize * 2 / 100, 0);
                                                                        else
                                                                            Rparams.setMargins(0, LowestScreenSize * 3 / 100, LowestScreenSize * 2 / 100, 0);
                                                                        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                                                        direction.setLayoutParams(Rparams);
                                                                        direction.setImageBitmap(tempBmp);
                                                                        // directionCanvases and objectLayouts are filled in
                                                                        // sortedPoints order, so one index picks an item,
                                                                        // its arrow canvas and its row.
                                                                        directionCanvases.add(new Canvas(tempBmp));
                                                                        objectLayouts.add(objectLayout);

                                                                        // Only attaching the views is posted to the UI
                                                                        // thread; the views themselves were built here on
                                                                        // the search thread.
                                                                        runOnUiThread(new Runnable() {
                                                                            public void run() {
                                                                                objectLayout.addView(object_name);
                                                                                objectLayout.addView(object_address);
                                                                                objectLayout.addView(object_distance);
                                                                                objectLayout.addView(direction);
                                                                                layout_result_places.addView(objectLayout);
                                                                            }
                                                                        });

                                                                        // Same placing steps as for a street without
                                                                        // buildings: hide the bubble, clear the points, set
                                                                        // this item, zoom to 16, centre with the phone
                                                                        // offset, then drop any route.
                                                                        objectLayout.setOnClickListener(new View.OnClickListener() {
                                                                            public void onClick(View view) {
                                                                                int centerOffsetY = 0;

                                                                                BmapView.itemizedOverlayPoints.hideBubble();
                                                                                BmapView.deletePoints();

                                                                                title_name = null;

                                                                                BmapView.setPoints(item);
                                                                                BmapView.itemizedOverlayPoints.showBubbleOnItem(item, BmapView, false);

                                                                                if (isTablet) {
                                                                                    centerOffsetY = 0;
                                                                                } else {
                                                                                    centerOffsetY = -getScreenHeight() / 6;
                                                                                }
                                                                                BmapView.getController().setZoom(16);
                                                                                BmapView.getController().setCenter(item.getPoint()); BmapView.getController().scrollBy(0, centerOffsetY);
                                                                                if (pathOverlay != null) {
                                                                                    BmapView.getOverlayManager().remove(pathOverlay);
                                                                                    pathOverlay = null;
                                                                                }

                                                                                ShowWindow(WINDOW_NONE);
                                                                                icon_close.setVisibility(View.VISIBLE);
                                                                            }
                                                                        });
                                                                    }


                                                                    // The arrow loop starts only when WINDOW is WINDOW_SEARCH and
                                                                    // this search is still current. Otherwise
                                                                    // refreshingDistance is set false, so no earlier
                                                                    // loop keeps running.
                                                                    if (gettingAndParsingSearch && WINDOW == WINDOW_SEARCH) {
                                                                        refreshingDistance = true;
                                                                        final Runnable RunDistance = new Runnable() {
                                                                            public void run() {

                                                                                Matrix matrix = new Matrix();
                                                                                Bitmap direction_normal = BitmapFactory.decodeResource(getResources(), R.drawable.icon_direction);
                                                                                Bitmap direction_white = BitmapFactory.decodeResource(getResources(), R.drawable.icon_direction_white);
                                                                                Paint paint = new Paint();
                                                                                paint.setFilterBitmap(true);
                                                                                // Both sensors are registered with the activity as
                                                                                // listener for the life of the loop. They are
                                                                                // unregistered once refreshingDistance goes false,
                                                                                // for example on the next keystroke.
                                                                                sensorManager.registerListener(activity, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                                                                                sensorManager.registerListener(activity, magnetometer, SensorManager.SENSOR_DELAY_GAME);

                                                                                while (refreshingDistance) {
                                                                                    final long startTime = System.currentTimeMillis();
                                                                                    try {
                                                                                        Bitmap tempBmp;
                                                                                        Canvas tempCanvas;
                                                                                        GeoPoint location;

                                                                                        // Read every frame. Without a location fix, the
                                                                                        // getLatitudeE6 call below throws; the catch skips
                                                                                        // that whole frame and the loop keeps going.
                                                                                        float direction = getDirection();
                                                                                        location = BmapView.myLocationOverlay.getMyLocation();
                                                                                        for (final ExtendedOverlayItem item : sortedPoints) {
                                                                                            int position = sortedPoints.indexOf(item);
                                                                                            // atan2 of the latitude and longitude differences
                                                                                            // (in microdegrees) gives the angle to the place,
                                                                                            // counter-clockwise from east; a place due north
                                                                                            // gives 90. Adding direction - 90 combines that
                                                                                            // angle with getDirection() before the bitmap is
                                                                                            // rotated by the negated sum.
                                                                                            float angle = (float) Math.toDegrees(Math.atan2(item.getPoint().getLatitudeE6() - location.getLatitudeE6(), item.getPoint().getLongitudeE6() - location.getLongitudeE6()));
                                                                                            angle += direction - 90f;
                                                                                            RelativeLayout tempLayout = objectLayouts.get(position);
                                                                                            // A pressed row gets the white arrow on an orange
                                                                                            // background; other rows get the normal arrow on
                                                                                            // white.
                                                                                            tempBmp = tempLayout.isPressed() ? direction_white : direction_normal;

                                                                                            tempCanvas = directionCanvases.get(position);

                                                                                            matrix.setRotate(-angle, tempBmp.getWidth() / 2, tempBmp.getHeight() / 2);

                                                                                            // The canvas is filled with a solid colour first, so
                                                                                            // the previous frame's arrow does not show under the
                                                                                            // new one. The rotation is about the bitmap's
                                                                                            // centre.
                                                                                            tempCanvas.drawColor(tempLayout.isPressed() ? Color.parseColor("#ff8a3b") : Color.WHITE);
                                                                                            tempCanvas.drawBitmap(tempBmp, matrix, paint);
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }

                                                                                    // The canvases were drawn off the UI thread, so
                                                                                    // postInvalidate is used to ask the list to redraw
                                                                                    // with the new bitmaps.
                                                                                    layout_result_places.postInvalidate();

                                                                                    final long endTime = System.currentTimeMillis();

                                                                                    // Holds the loop to about ten frames a second. A
                                                                                    // frame that took 30 ms sleeps 70 ms; a frame over
                                                                                    // 100 ms does not sleep.
                                                                                    int completeTime = (int) (endTime - startTime);
                                                                                    long sleepTime = completeTime < 100 ? 100 - completeTime : 0;
                                                                                    try {
                                                                                        Thread.sleep(sleepTime);
                                                                                    } catch (InterruptedException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                                sensorManager.unregisterListener(activity);
                                                                            }
                                                                        };
                                                                        (new Thread(RunDistance)).start();
                                                                    } else {
                                                                        refreshingDistance = false;
                                                                    }
                                                                }
                                                                // Posted for the places category even when parsing
                                                                // was cancelled. The flag is checked again on the UI
                                                                // thread before the spacer row is added and
                                                                // SearchLoaded[2] is set.
                                                                runOnUiThread(new Runnable() {
                                                                    public void run() {
                                                                        if (gettingAndParsingSearch) {

                                                                            if (!isTablet) {
                                                                                LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                        bottom_bar_height);
                                                                                LinearLayout linearLayout = new LinearLayout(activity);
                                                                                linearLayout.setLayoutParams(Lparams);
                                                                                linearLayout.setBackgroundResource(R.drawable.background_noline);
                                                                                layout_result_places.addView(linearLayout);
                                                                            }

                                                                            SearchLoaded[2] = true;
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // A failed request or answer ends the wait below
                                                // as nothing found.
                                                SearchLoaded[0] = true;
                                            }

                                            // Waits while none of the three flags is true: until
                                            // the first category finishes or was pre-marked as
                                            // absent, or until a keystroke cancels. It does not
                                            // wait for all three; a response without cities, for
                                            // example, ends the wait at once.
                                            while (gettingAndParsingSearch &&
                                                    !SearchLoaded[0] && !SearchLoaded[1] && !SearchLoaded[2]) {
                                                try {
                                                    Thread.sleep(50);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (gettingAndParsingSearch) {
                                                runOnUiThread(new Runnable() {
                                                    public void run() {

                                                        // shouldCount is the child count an empty list still
                                                        // has. On phones the spacer row makes it 1; tablets
                                                        // have no spacer, so it is 0. A tab with more
                                                        // children than that has results.
                                                        int shouldCount;
                                                        int windowToShow = 0;
                                                        if (isTablet)
                                                            shouldCount = 0;
                                                        else
                                                            shouldCount = 1;


                                                        findViewById(R.id.search_buttons).setVisibility(View.VISIBLE);

                                                        int count_streets = layout_result_streets.getChildCount();
                                                        int count_cities = layout_result_cities.getChildCount();
                                                        int count_places = layout_result_places.getChildCount();

                                                        // Tabs whose lists hold nothing beyond the spacer
                                                        // are made unclickable.
                                                        if (count_streets > shouldCount)
                                                            findViewById(R.id.search_Streets).setClickable(true);
                                                        else
                                                            findViewById(R.id.search_Streets).setClickable(false);

                                                        if (count_cities > shouldCount)
                                                            findViewById(R.id.search_Cities).setClickable(true);
                                                        else
                                                            findViewById(R.id.search_Cities).setClickable(false);

                                                        if (count_places > shouldCount)
                                                            findViewById(R.id.search_Places).setClickable(true);
                                                        else
                                                            findViewById(R.id.search_Places).setClickable(false);


                                                        // Preference order starts from the tab shown before
                                                        // the search: streets, cities, places; cities,
                                                        // places, streets; or places, streets, cities. If
                                                        // none has results, the "nothing found" text is
                                                        // shown and windowToShow stays 0, so the streets tab
                                                        // is highlighted.
                                                        switch (lastSearchWindow) {
                                                            case 0:
                                                                if (count_streets > shouldCount)
                                                                    windowToShow = 0;
                                                                else if (count_cities > shouldCount)
                                                                    windowToShow = 1;
                                                                else if (count_places > shouldCount)
                                                                    windowToShow = 2;
                                                                else
                                                                    findViewById(R.id.search_nothingfound).setVisibility(View.VISIBLE);
                                                                break;
                                                            case 1:
                                                                if (count_cities > shouldCount)
                                                                    windowToShow = 1;
                                                                else if (count_places > shouldCount)
                                                                    windowToShow = 2;
                                                                else if (count_streets > shouldCount)
                                                                    windowToShow = 0;
                                                                else
                                                                    findViewById(R.id.search_nothingfound).setVisibility(View.VISIBLE);
                                                                break;
                                                            case 2:
                                                                if (count_places > shouldCount)
                                                                    windowToShow = 2;
                                                                else if (count_streets > shouldCount)
                                                                    windowToShow = 0;
                                                                else if (count_cities > shouldCount)
                                                                    windowToShow = 1;
                                                                else
                                                                    findViewById(R.id.search_nothingfound).setVisibility(View.VISIBLE);
                                                                break;
                                                        }


                                                        // Same look as the tab buttons' own click handlers:
                                                        // the chosen tab gets white text on
                                                        // search_cell_orange, the others orange text on
                                                        // search_cell, and only its scroll view is visible.
                                                        switch (windowToShow) {
                                                            case 0:
                                                                ((Button) findViewById(R.id.search_Streets)).setTextColor(Color.WHITE);
                                                                ((Button) findViewById(R.id.search_Cities)).setTextColor(Color.parseColor("#ff8a3b"));
                                                                ((Button) findViewById(R.id.search_Places)).setTextColor(Color.parseColor("#ff8a3b"));

                                                                findViewById(R.id.search_Streets).setBackgroundResource(R.drawable.search_cell_orange);
                                                                findViewById(R.id.search_Cities).setBackgroundResource(R.drawable.search_cell);
                                                                findViewById(R.id.search_Places).setBackgroundResource(R.drawable.search_cell);

                                                                findViewById(R.id.scroll_search_result_streets).setVisibility(View.VISIBLE);
                                                                findViewById(R.id.scroll_search_result_cities).setVisibility(View.GONE);
                                                                findViewById(R.id.scroll_search_result_places).setVisibility(View.GONE);
                                                                break;
                                                            case 1:
                                                                ((Button) findViewById(R.id.search_Streets)).setTextColor(Color.parseColor("#ff8a3b"));
                                                                ((Button) findViewById(R.id.search_Cities)).setTextColor(Color.WHITE);
                                                                ((Button) findViewById(R.id.search_Places)).setTextColor(Color.parseColor("#ff8a3b"));

                                                                findViewById(R.id.search_Streets).setBackgroundResource(R.drawable.search_cell);
                                                                findViewById(R.id.search_Cities).setBackgroundResource(R.drawable.search_cell_orange);
                                                                findViewById(R.id.search_Places).setBackgroundResource(R.drawable.search_cell);

                                                                findViewById(R.id.scroll_search_result_streets).setVisibility(View.GONE);
                                                                findViewById(R.id.scroll_search_result_cities).setVisibility(View.VISIBLE);
                                                                findViewById(R.id.scroll_search_result_places).setVisibility(View.GONE);
                                                                break;
                                                            case 2:

                                                                ((Button) findViewById(R.id.search_Streets)).setTextColor(Color.parseColor("#ff8a3b"));
                                                                ((Button) findViewById(R.id.search_Cities)).setTextColor(Color.parseColor("#ff8a3b"));
                                                                ((Button) findViewById(R.id.search_Places)).setTextColor(Color.WHITE);

                                                                findViewById(R.id.search_Streets).setBackgroundResource(R.drawable.search_cell);
                                                                findViewById(R.id.search_Cities).setBackgroundResource(R.drawable.search_cell);
                                                                findViewById(R.id.search_Places).setBackgroundResource(R.drawable.search_cell_orange);

                                                                findViewById(R.id.scroll_search_result_streets).setVisibility(View.GONE);
                                                                findViewById(R.id.scroll_search_result_cities).setVisibility(View.GONE);
                                                                findViewById(R.id.scroll_search_result_places).setVisibility(View.VISIBLE);
                                                                break;
                                                        }

                                                        // window_search is sized each time a search
                                                        // finishes. On tablets it is half of
                                                        // LowestScreenSize wide and two thirds of the screen
                                                        // high, above the bottom bar, with a 5% left margin.
                                                        // On phones it fills the screen below the top bar
                                                        // with the options background.
                                                        if (isTablet) {
                                                            RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, ScreenHeight * 2 / 3);
                                                            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
                                                            Rparams.setMargins(ScreenWidth * 5 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
                                                            window_search.setLayoutParams(Rparams);
                                                        } else {
                                                            RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                            Rparams.addRule(RelativeLayout.BELOW, R.id.top_bar);
                                                            window_search.setLayoutParams(Rparams);
                                                            window_search.setBackgroundResource(R.drawable.background_options);
                                                        }

                                                        findViewById(R.id.search_buttons).setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


        });

        final EditText objects_result_search = (EditText) findViewById(R.id.objects_result_search);
        objects_result_search.setOnTouchListener(new RightDrawableOnTouchListener(objects_result_search) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                objects_result_search.setText("");
                return false;
            }
        });


        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isTablet) {
            Lparams.setMargins(LowestScreenSize * 3 / 200, LowestScreenSize * 3 / 200, LowestScreenSize * 3 / 200, LowestScreenSize * 3 / 200);
            objects_result_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
        } else {
            // On phones the field is inset by top_bar_height on both sides, which leaves the
            // square spaces that icon_allobjects and icon_info use.
            Lparams.setMargins(top_bar_height, LowestScreenSize * 3 / 200, top_bar_height, LowestScreenSize * 3 / 200);
            objects_result_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        objects_result_search.setTypeface(Arial);
        objects_result_search.setLayoutParams(Lparams);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.06), functions.MakeSize(LowestScreenSize * 0.06));
            Rparams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.window_objects_result);
            Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.window_objects_result);
            icon_allobjects.setBackgroundResource(R.drawable.icon_allobjects_back_white);
        } else {
            // On phones icon_allobjects is sized from the same parts as the search field's height:
            // the MakeSize(5.5%) clear icon, twice the field's top padding, and its 1.5% top and
            // bottom margins (3% together). The right margin of top_bar_height / 2 minus about
            // half that size (MakeSize(2.7%) + padding + 1.5%) centres it in the top_bar_height
            // gap to the right of the field.
            Rparams = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 0.055) + (findViewById(R.id.objects_result_search).getPaddingTop() * 2) + LowestScreenSize * 3 / 100,
                    functions.MakeSize(LowestScreenSize * 0.055) + (findViewById(R.id.objects_result_search).getPaddingTop() * 2) + LowestScreenSize * 3 / 100);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            Rparams.setMargins(0, 0, top_bar_height / 2 - functions.MakeSize(LowestScreenSize * 0.027) - findViewById(R.id.objects_result_search).getPaddingTop() - LowestScreenSize * 3 / 200, 0);
        }
        icon_allobjects.setLayoutParams(Rparams);

        if (!isTablet) {
            // On phones icon_info fills a top_bar_height square at the right end of the bar.
            Rparams = new RelativeLayout.LayoutParams(top_bar_height, top_bar_height);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            icon_info.setLayoutParams(Rparams);
        }


        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Rparams.addRule(RelativeLayout.BELOW, R.id.search_buttons);
        if (isTablet)
            Rparams.setMargins(LowestScreenSize * 4 / 100, 0, LowestScreenSize * 4 / 100, 0);
        else
            Rparams.setMargins(LowestScreenSize * 10 / 100, 0, LowestScreenSize * 10 / 100, 0);
        TextView tempTextView = (TextView) findViewById(R.id.search_nothingfound);
        tempTextView.setLayoutParams(Rparams);
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.040));
        tempTextView.setTypeface(Arial);


        // Panel headers (*_name_text) exist only on tablets. They are MakeSize(6%) tall, use the
        // 4% SkolarCyrillic_BoldItalic face on one line, and are inset by top_bar_height. Phones
        // hide them.
        tempTextView = (TextView) findViewById(R.id.search_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.objects_name_text);
        if (isTablet) {
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Lparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.objects_result_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.routes_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);

            // On tablets the route categories are placed under the routes header.
            RelativeLayout.LayoutParams Rparams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams2.addRule(RelativeLayout.BELOW, R.id.routes_name_text);
            findViewById(R.id.layout_routecategories).setLayoutParams(Rparams2);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.howtoreach_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.settings_name_text);
        if (isTablet) {
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Lparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.update_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.language_name_text);
        if (isTablet) {
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Lparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.about_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setTypeface(SkolarCyrillic_BoldItalic);
            tempTextView.setMaxLines(1);
            tempTextView.setPadding(top_bar_height, 0, top_bar_height, 0);
        } else {
            tempTextView.setVisibility(View.GONE);
        }

        tempTextView = (TextView) findViewById(R.id.sputnik_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        final CheckBox tempChk = (CheckBox) findViewById(R.id.sputnik_check);
        if (isTablet)
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 4 / 100, LowestScreenSize * 4 / 100);
        else
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 6 / 100, LowestScreenSize * 6 / 100);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 2 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        tempChk.setLayoutParams(Rparams);
        // The checkbox ignores direct taps; the whole row toggles it with setChecked, which fires
        // the listener below.
        tempChk.setClickable(false);

        tempChk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    if (BmapView != null) {
                        // Satellite tiles cover zoom 8 to 19 as 256 px PNGs. clearTileCache drops the
                        // tiles kept for the old source before the switch. With
                        // BmapView null, the box still changes but the map does not.
                        ITileSource tileSource = new XYTileSource("Satelite", null, 8, 19, 256, ".png",
                                new String[]{"http://khm1.google.com/kh/"});
                        BmapView.getTileProvider().clearTileCache();
                        BmapView.setTileSource(tileSource);
                    }
                } else if (BmapView != null) {
                    // Unchecking goes back to the "Point" tiles, with the same zoom range and tile
                    // size.
                    ITileSource tileSource = new XYTileSource("Point", null, 8, 19, 256, ".png",
                            new String[]{"http://tiles.site.example/map/1/"});
                    BmapView.getTileProvider().clearTileCache();
                    BmapView.setTileSource(tileSource);
                }
            }
        });

        if (isTablet)
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
        else Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
        RelativeLayout tempRlayout = (RelativeLayout) findViewById(R.id.layout_settings_sputnik);
        tempRlayout.setLayoutParams(Lparams);
        tempRlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                tempChk.setChecked(!tempChk.isChecked());
            }
        });


        tempTextView = (TextView) findViewById(R.id.zoombuttons_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        final CheckBox tempChk2 = (CheckBox) findViewById(R.id.zoombuttons_check);
        if (isTablet)
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 4 / 100, LowestScreenSize * 4 / 100);
        else
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 6 / 100, LowestScreenSize * 6 / 100);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 2 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        tempChk2.setLayoutParams(Rparams);
        tempChk2.setClickable(false);

        tempChk2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The choice is stored in other_info.zoom_enabled. If the database is null or
                // closed, only the buttons change.
                if (isChecked) {
                    findViewById(R.id.layout_zoombuttons).setVisibility(View.VISIBLE);
                    String sql = "UPDATE other_info SET zoom_enabled = 1;";
                    if (Debug)
                        Log.d("Map", sql);
                    if (Database != null && Database.isOpen()) {
                        Database.execSQL(sql);
                    }
                } else {
                    findViewById(R.id.layout_zoombuttons).setVisibility(View.GONE);
                    String sql = "UPDATE other_info SET zoom_enabled = 0;";
                    if (Debug)
                        Log.d("Map", sql);
                    if (Database != null && Database.isOpen()) {
                        Database.execSQL(sql);
                    }
                }
            }
        });

        if (isTablet)
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
        else Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
        tempRlayout = (RelativeLayout) findViewById(R.id.layout_settings_zoomoptions);
        tempRlayout.setLayoutParams(Lparams);
        tempRlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                tempChk2.setChecked(!tempChk2.isChecked());
            }
        });


        tempTextView = (TextView) findViewById(R.id.language_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        tempTextView = (TextView) findViewById(R.id.language_language);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Rparams.addRule(RelativeLayout.LEFT_OF, R.id.language_button);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 4 / 100, 0);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        }
        // The left padding scales with Rate: 60 × Rate px.
        tempTextView.setPadding((int) (60 * Rate), 0, 0, 0);
        tempTextView.setTypeface(Arial);

        ImageView tempImgView = (ImageView) findViewById(R.id.language_button);
        // Arrow image width is 2.59156% of LowestScreenSize and height is 4%; 720 gives 18 × 28
        // px, the width cut down from 18.66.
        Rparams = new RelativeLayout.LayoutParams((int) (LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 4 / 100, 0);
        tempImgView.setLayoutParams(Rparams);

        if (isTablet)
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
        else Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
        tempRlayout = (RelativeLayout) findViewById(R.id.layout_settings_language);
        tempRlayout.setLayoutParams(Lparams);
        tempRlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ShowWindow(WINDOW_LANGUAGE);
            }
        });


        tempTextView = (TextView) findViewById(R.id.update_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        tempImgView = (ImageView) findViewById(R.id.update_button);
        Rparams = new RelativeLayout.LayoutParams((int) (LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 4 / 100, 0);
        tempImgView.setLayoutParams(Rparams);

        if (isTablet)
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
        else Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
        tempRlayout = (RelativeLayout) findViewById(R.id.layout_settings_update);
        tempRlayout.setLayoutParams(Lparams);
        tempRlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ShowWindow(WINDOW_UPDATE);
            }
        });


        tempTextView = (TextView) findViewById(R.id.rotation_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        final CheckBox tempChk3 = (CheckBox) findViewById(R.id.rotation_check);
        if (isTablet)
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 4 / 100, LowestScreenSize * 4 / 100);
        else
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 6 / 100, LowestScreenSize * 6 / 100);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 2 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        tempChk3.setLayoutParams(Rparams);
        tempChk3.setClickable(false);

        tempChk3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    String sql = "UPDATE other_info SET autorotate_enabled = 1;";
                    if (Debug)
                        Log.d("Map", sql);
                    if (Database != null && Database.isOpen()) {
                        Database.execSQL(sql);
                    }
                    // Turning autorotate on releases the orientation lock. Turning it off writes 0
                    // and locks to portrait or landscape according to Portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    String sql = "UPDATE other_info SET autorotate_enabled = 0;";
                    if (Debug)
                        Log.d("Map", sql);
                    if (Database != null && Database.isOpen()) {
                        Database.execSQL(sql);
                    }
                    if (Portrait) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        });

        // The rotation row is shown only on tablets.
        tempRlayout = (RelativeLayout) findViewById(R.id.layout_settings_rotation);
        if (isTablet) {
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
            tempRlayout.setLayoutParams(Lparams);
            tempRlayout.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    tempChk3.setChecked(!tempChk3.isChecked());
                }
            });
        } else {
            tempRlayout.setVisibility(View.GONE);
        }


        tempTextView = (TextView) findViewById(R.id.about_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        tempImgView = (ImageView) findViewById(R.id.about_button);
        Rparams = new RelativeLayout.LayoutParams((int) (LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isTablet)
            Rparams.setMargins(0, 0, LowestScreenSize * 3 / 100, 0);
        else
            Rparams.setMargins(0, 0, LowestScreenSize * 4 / 100, 0);
        tempImgView.setLayoutParams(Rparams);

        if (isTablet)
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
        else Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
        tempRlayout = (RelativeLayout) findViewById(R.id.layout_settings_about);
        tempRlayout.setLayoutParams(Lparams);
        tempRlayout.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ShowWindow(WINDOW_ABOUT);
            }
        });

        final LinearLayout layout_language = (LinearLayout) findViewById(R.id.layout_language);
        // On phones the language list gets the same 3% inset and rounded background as
        // layout_settings, and its last row loses the separator line through background_noline.
        if (!isTablet) {
            Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Lparams.setMargins(LowestScreenSize * 3 / 100, LowestScreenSize * 3 / 100, LowestScreenSize * 3 / 100, 0);
            layout_language.setLayoutParams(Lparams);
            layout_language.setBackgroundResource(R.drawable.background_round);
            layout_language.getChildAt(layout_language.getChildCount() - 1).setBackgroundResource(R.drawable.background_noline);
        }
        // Every language row gets the standard row height: 7% of LowestScreenSize on tablets, 13%
        // on phones.
        for (int i = 0; i < layout_language.getChildCount(); i++) {
            if (isTablet)
                Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
            else
                Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 13 / 100);
            layout_language.getChildAt(i).setLayoutParams(Lparams);
        }

        Button tempBtn = (Button) findViewById(R.id.language_russian);
        if (isTablet) {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempBtn.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 3 / 100, 0);
        } else {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempBtn.setPadding(LowestScreenSize * 4 / 100, 0, LowestScreenSize * 4 / 100, 0);
        }
        tempBtn.setTypeface(ArialBold);
        tempBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // setLanguage runs on a new background thread for each tap, so two quick taps
                // start two threads.
                new Thread(new Runnable() {
                    public void run() {
                        setLanguage("ru");
                    }
                }).start();
            }
        });
        tempBtn = (Button) findViewById(R.id.language_romanian);
        if (isTablet) {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempBtn.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 3 / 100, 0);
        } else {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempBtn.setPadding(LowestScreenSize * 4 / 100, 0, LowestScreenSize * 4 / 100, 0);
        }
        tempBtn.setTypeface(ArialBold);
        tempBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                new Thread(new Runnable() {
                    public void run() {
                        setLanguage("ro");
                    }
                }).start();
            }
        });
        tempBtn = (Button) findViewById(R.id.language_english);
        if (isTablet) {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
            tempBtn.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 3 / 100, 0);
        } else {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
            tempBtn.setPadding(LowestScreenSize * 4 / 100, 0, LowestScreenSize * 4 / 100, 0);
        }
        tempBtn.setTypeface(ArialBold);
        tempBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                new Thread(new Runnable() {
                    public void run() {
                        setLanguage("en");
                    }
                }).start();
            }
        });

        if (isTablet) {
            // The tablet image is a quarter of LowestScreenSize wide and 40% of that tall; 800
            // gives 200 × 80. Its left margin of 27% minus 12.5% comes to 116 px for 800.
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 4, (int) (LowestScreenSize * 1 / 4 * 0.40));
            Rparams.addRule(RelativeLayout.BELOW, R.id.about_name_text);
            Rparams.setMargins(LowestScreenSize * 27 / 100 - LowestScreenSize * 1 / 8, LowestScreenSize * 2 / 100, 0, 0);
        } else {
            // Height is 0.4056 times the width before MakeSize; 720 gives 360 × 0.4056 = 146.016.
            Rparams = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 50 / 100), functions.MakeSize(LowestScreenSize * 50 / 100 * 0.4056));
            // On phones LowestScreenSize equals ScreenWidth, so the left margin is 55% - 25% = 30%
            // of the width; 720 gives 396 - 180 = 216.
            Rparams.setMargins(ScreenWidth * 22 / 40 - LowestScreenSize * 25 / 100, ScreenHeight * 2 / 20, 0, 0);
        }
        findViewById(R.id.about_map).setLayoutParams(Rparams);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.BELOW, R.id.about_map);
            Rparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ScreenWidth * 14 / 20, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.BELOW, R.id.about_map);
            Rparams.setMargins(0, ScreenHeight * 8 / 100, 0, 0);
        }
        tempTextView = (TextView) findViewById(R.id.about_about);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.05));
        }
        tempTextView.setTypeface(Arial);

        // The version line is centred directly above about_dalmelin.
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.addRule(RelativeLayout.ABOVE, R.id.about_dalmelin);
        tempTextView = (TextView) findViewById(R.id.about_version);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version name comes from the package manager. If the package lookup throws, the
            // text keeps its default.
            tempTextView.setText("ver " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        tempTextView.setTextColor(Color.GRAY);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempTextView.setTypeface(Arial);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 1 / 7), functions.MakeSize(LowestScreenSize * 1 / 7 * 0.41));
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Rparams.setMargins(0, 0, 0, LowestScreenSize * 2 / 100);
        } else {
            // On phones the image is MakeSize(2/7 of LowestScreenSize) wide and 0.41 of that tall;
            // 720 gives 205 × 84.05 before MakeSize. It is raised above the bottom bar by a
            // further 5% of the screen height.
            Rparams = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 2 / 7), functions.MakeSize(LowestScreenSize * 2 / 7 * 0.41));
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Rparams.setMargins(0, 0, 0, bottom_bar_height + ScreenHeight * 2 / 40);
        }
        findViewById(R.id.about_dalmelin).setLayoutParams(Rparams);


        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 4, (int) (LowestScreenSize * 1 / 4 * 0.40));
            Rparams.setMargins(LowestScreenSize * 14 / 100, LowestScreenSize * 2 / 100, 0, 0);
            Rparams.addRule(RelativeLayout.BELOW, R.id.update_name_text);
        } else {
            // Same size and left offset as about_map on phones, so both panels show the image in
            // the same place.
            Rparams = new RelativeLayout.LayoutParams(functions.MakeSize(LowestScreenSize * 50 / 100), functions.MakeSize(LowestScreenSize * 50 / 100 * 0.4056));
            Rparams.setMargins(ScreenWidth * 22 / 40 - LowestScreenSize * 25 / 100, ScreenHeight * 2 / 20, 0, 0);
        }
        findViewById(R.id.update_map).setLayoutParams(Rparams);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.BELOW, R.id.update_map);
            Rparams.setMargins(0, LowestScreenSize * 1 / 200, 0, 0);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.BELOW, R.id.update_map);
            Rparams.setMargins(0, ScreenHeight * 1 / 200, 0, 0);
        }
        tempTextView = (TextView) findViewById(R.id.update_pointmap);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.055));
        }
        tempTextView.setTypeface(ArialBold);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.BELOW, R.id.update_pointmap);
            // On tablets a negative top margin of 1% pulls the version text up against
            // update_pointmap.
            Rparams.setMargins(0, -LowestScreenSize * 1 / 100, 0, 0);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.BELOW, R.id.update_pointmap);
        }
        tempTextView = (TextView) findViewById(R.id.update_version);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.025));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.035));
        }
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tempTextView.setText("ver " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        tempTextView.setTypeface(Arial);


        if (!isTablet) {
            // The phone gray backdrop is 80% of the width and 30% of the height plus 3% of the
            // width tall, 10% of the height above the bottom. On a 720 × 1280 screen that is 576 ×
            // 405, 128 px from the bottom.
            Rparams = new RelativeLayout.LayoutParams(ScreenWidth * 80 / 100, ScreenHeight * 30 / 100 + ScreenWidth * 3 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.setMargins(0, 0, 0, ScreenHeight * 10 / 100);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (isTablet) {
            findViewById(R.id.update_grayback).setVisibility(View.GONE);
        } else {
            findViewById(R.id.update_grayback).setLayoutParams(Rparams);
        }

        if (isTablet) {
            // update_progress is a thin bar 2% of LowestScreenSize high, directly above
            // update_startupdate; on phones it is inset 18% of the width on each side.
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 2 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_startupdate);
            Rparams.setMargins(LowestScreenSize * 6 / 100, 0, LowestScreenSize * 6 / 100, LowestScreenSize * 2 / 100);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 2 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_startupdate);
            Rparams.setMargins(ScreenWidth * 18 / 100, 0, ScreenWidth * 18 / 100, ScreenHeight * 5 / 100);
        }
        update_progress.setLayoutParams(Rparams);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Rparams.addRule(RelativeLayout.BELOW, R.id.update_pointmap);
            Rparams.setMargins(LowestScreenSize * 4 / 100, 0, LowestScreenSize * 4 / 100, 0);
        } else {
            // On phones update_info has the same height and bottom offset as the gray backdrop but
            // 70% of the width, so it sits inside it.
            Rparams = new RelativeLayout.LayoutParams(ScreenWidth * 70 / 100, ScreenHeight * 30 / 100 + ScreenWidth * 3 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Rparams.setMargins(0, 0, 0, ScreenHeight * 10 / 100);
        }
        tempTextView = (TextView) findViewById(R.id.update_info);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setPadding(0, 0, 0, 0);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempTextView.setTypeface(Arial);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Stacking above the start button: update_recommend sits above update_startupdate and
            // update_available above update_recommend. The download status stacks update_loading
            // above update_loadedsize above update_progress.
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_recommend);
            Rparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenHeight * 7 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_recommend);
            Rparams.setMargins(ScreenWidth * 15 / 100, 0, ScreenWidth * 15 / 100, 0);
        }
        tempTextView = (TextView) findViewById(R.id.update_available);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setPadding(0, 0, 0, 0);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempTextView.setTypeface(Arial);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_startupdate);
            Rparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, LowestScreenSize * 1 / 100);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenHeight * 4 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_startupdate);
            Rparams.setMargins(0, 0, 0, ScreenHeight * 5 / 100);
        }
        tempTextView = (TextView) findViewById(R.id.update_recommend);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setPadding(0, 0, 0, 0);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempTextView.setTypeface(Arial);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_loadedsize);
            Rparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenHeight * 4 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_loadedsize);
            Rparams.setMargins(ScreenWidth * 15 / 100, 0, ScreenWidth * 15 / 100, 0);
        }
        tempTextView = (TextView) findViewById(R.id.update_loading);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setPadding(0, 0, 0, 0);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempTextView.setTypeface(Arial);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_progress);
            Rparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 2 / 100, 0);
        } else {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenHeight * 4 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ABOVE, R.id.update_progress);
            Rparams.setMargins(0, 0, 0, ScreenHeight * 1 / 100);
        }
        tempTextView = (TextView) findViewById(R.id.update_loadedsize);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempTextView.setTypeface(Arial);

        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 7 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Rparams.setMargins(LowestScreenSize * 3 / 200, 0, LowestScreenSize * 3 / 200, LowestScreenSize * 2 / 100);
        } else {
            // The phone start button is 74% of the width and 10% of the height, with a bottom
            // margin of 10% of the height plus 3% of the width. That lifts it 3% of the width
            // above the backdrop's bottom edge. A 720 × 1280 screen gives 532 × 128, 149 px from
            // the bottom.
            Rparams = new RelativeLayout.LayoutParams(ScreenWidth * 74 / 100, ScreenHeight * 10 / 100);
            Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            Rparams.setMargins(0, 0, 0, ScreenHeight * 10 / 100 + ScreenWidth * 3 / 100);
        }
        tempBtn = (Button) findViewById(R.id.update_startupdate);
        if (isTablet) {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        } else {
            tempBtn.setPadding(0, 0, 0, 0);
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.045));
        }
        tempBtn.setTypeface(Arial);
        tempBtn.setLayoutParams(Rparams);


        final Drawable avtobus = getResources().getDrawable(R.drawable.autobus);
        final Drawable avtobus_active = getResources().getDrawable(R.drawable.autobus_active);
        final Drawable trolleibus = getResources().getDrawable(R.drawable.trolleybus);
        final Drawable trolleibus_active = getResources().getDrawable(R.drawable.trolleybus_active);
        final Drawable microbus = getResources().getDrawable(R.drawable.microbus);
        final Drawable microbus_active = getResources().getDrawable(R.drawable.microbus_active);
        // setCompoundDrawables draws a drawable only within its bounds, so each icon gets its
        // intrinsic size before use.
        avtobus.setBounds(0, 0, avtobus.getIntrinsicWidth(), avtobus.getIntrinsicHeight());
        avtobus_active.setBounds(0, 0, avtobus_active.getIntrinsicWidth(), avtobus_active.getIntrinsicHeight());
        trolleibus.setBounds(0, 0, trolleibus.getIntrinsicWidth(), trolleibus.getIntrinsicHeight());
        trolleibus_active.setBounds(0, 0, trolleibus_active.getIntrinsicWidth(), trolleibus_active.getIntrinsicHeight());
        microbus.setBounds(0, 0, microbus.getIntrinsicWidth(), microbus.getIntrinsicHeight());
        microbus_active.setBounds(0, 0, microbus_active.getIntrinsicWidth(), microbus_active.getIntrinsicHeight());

        if (isTablet) {
            // The tablet routes list has a fixed height of 48% of LowestScreenSize below
            // routes_line; 800 gives 384. How-to-reach uses 49%, which is 392.
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 96 / 200);
            Rparams.addRule(RelativeLayout.BELOW, R.id.routes_line);
            findViewById(R.id.routes_scroll).setLayoutParams(Rparams);
        }

        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tempTextView = (TextView) findViewById(R.id.text_avtobusi);
        tempTextView.setPadding(0, LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100);
        // A top drawable that is already set is kept; only a missing one gets the default. Buses
        // start as the active tab.
        if (tempTextView.getCompoundDrawables()[1] == null)
            tempTextView.setCompoundDrawables(null, avtobus_active, null, null);
        tempTextView.setLayoutParams(Lparams);
        tempTextView.setTypeface(ArialBold);
        if (isTablet)
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        // Choosing a vehicle type swaps all three icons and colours, so exactly one shows its
        // _active icon and orange text, and only that type's route list is shown.
        tempTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((TextView) findViewById(R.id.text_avtobusi)).setCompoundDrawables(null, avtobus_active, null, null);
                ((TextView) findViewById(R.id.text_trolleibusi)).setCompoundDrawables(null, trolleibus, null, null);
                ((TextView) findViewById(R.id.text_marshrutki)).setCompoundDrawables(null, microbus, null, null);

                ((TextView) findViewById(R.id.text_avtobusi)).setTextColor(Color.parseColor("#ff8a3b"));
                ((TextView) findViewById(R.id.text_trolleibusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.text_marshrutki)).setTextColor(Color.BLACK);

                findViewById(R.id.routes_layout_avtobusi).setVisibility(View.VISIBLE);
                findViewById(R.id.routes_layout_trolleibusi).setVisibility(View.GONE);
                findViewById(R.id.routes_layout_marshrutki).setVisibility(View.GONE);
            }
        });
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tempTextView = (TextView) findViewById(R.id.text_trolleibusi);
        tempTextView.setPadding(0, LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100);
        tempTextView.setLayoutParams(Lparams);
        tempTextView.setTypeface(ArialBold);
        if (tempTextView.getCompoundDrawables()[1] == null)
            tempTextView.setCompoundDrawables(null, trolleibus, null, null);
        if (isTablet)
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((TextView) findViewById(R.id.text_avtobusi)).setCompoundDrawables(null, avtobus, null, null);
                ((TextView) findViewById(R.id.text_trolleibusi)).setCompoundDrawables(null, trolleibus_active, null, null);
                ((TextView) findViewById(R.id.text_marshrutki)).setCompoundDrawables(null, microbus, null, null);

                ((TextView) findViewById(R.id.text_avtobusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.text_trolleibusi)).setTextColor(Color.parseColor("#ff8a3b"));
                ((TextView) findViewById(R.id.text_marshrutki)).setTextColor(Color.BLACK);

                findViewById(R.id.routes_layout_avtobusi).setVisibility(View.GONE);
                findViewById(R.id.routes_layout_trolleibusi).setVisibility(View.VISIBLE);
                findViewById(R.id.routes_layout_marshrutki).setVisibility(View.GONE);
            }
        });
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tempTextView = (TextView) findViewById(R.id.text_marshrutki);
        tempTextView.setPadding(0, LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100);
        tempTextView.setLayoutParams(Lparams);
        tempTextView.setTypeface(ArialBold);
        if (tempTextView.getCompoundDrawables()[1] == null)
            tempTextView.setCompoundDrawables(null, microbus, null, null);
        if (isTablet)
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((TextView) findViewById(R.id.text_avtobusi)).setCompoundDrawables(null, avtobus, null, null);
                ((TextView) findViewById(R.id.text_trolleibusi)).setCompoundDrawables(null, trolleibus, null, null);
                ((TextView) findViewById(R.id.text_marshrutki)).setCompoundDrawables(null, microbus_active, null, null);

                ((TextView) findViewById(R.id.text_avtobusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.text_trolleibusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.text_marshrutki)).setTextColor(Color.parseColor("#ff8a3b"));

                findViewById(R.id.routes_layout_avtobusi).setVisibility(View.GONE);
                findViewById(R.id.routes_layout_trolleibusi).setVisibility(View.GONE);
                findViewById(R.id.routes_layout_marshrutki).setVisibility(View.VISIBLE);
            }
        });


        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LowestScreenSize * 98 / 200);
            Rparams.addRule(RelativeLayout.BELOW, R.id.howtoreach_line);
            findViewById(R.id.howtoreach_scroll).setLayoutParams(Rparams);
        }

        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tempTextView = (TextView) findViewById(R.id.howtoreach_text_avtobusi);
        tempTextView.setPadding(0, LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100);
        tempTextView.setLayoutParams(Lparams);
        tempTextView.setTypeface(ArialBold);
        if (tempTextView.getCompoundDrawables()[1] == null)
            tempTextView.setCompoundDrawables(null, avtobus_active, null, null);
        if (isTablet)
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        // Same tab switching as the routes panel, on the howtoreach_* views.
        tempTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((TextView) findViewById(R.id.howtoreach_text_avtobusi)).setCompoundDrawables(null, avtobus_active, null, null);
                ((TextView) findViewById(R.id.howtoreach_text_trolleibusi)).setCompoundDrawables(null, trolleibus, null, null);
                ((TextView) findViewById(R.id.howtoreach_text_marshrutki)).setCompoundDrawables(null, microbus, null, null);

                ((TextView) findViewById(R.id.howtoreach_text_avtobusi)).setTextColor(Color.parseColor("#ff8a3b"));
                ((TextView) findViewById(R.id.howtoreach_text_trolleibusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.howtoreach_text_marshrutki)).setTextColor(Color.BLACK);

                findViewById(R.id.howtoreach_layout_avtobusi).setVisibility(View.VISIBLE);
                findViewById(R.id.howtoreach_layout_trolleibusi).setVisibility(View.GONE);
                findViewById(R.id.howtoreach_layout_marshrutki).setVisibility(View.GONE);
            }
        });
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tempTextView = (TextView) findViewById(R.id.howtoreach_text_trolleibusi);
        tempTextView.setPadding(0, LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100);
        tempTextView.setLayoutParams(Lparams);
        tempTextView.setTypeface(ArialBold);
        if (tempTextView.getCompoundDrawables()[1] == null)
            tempTextView.setCompoundDrawables(null, trolleibus, null, null);
        if (isTablet)
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((TextView) findViewById(R.id.howtoreach_text_avtobusi)).setCompoundDrawables(null, avtobus, null, null);
                ((TextView) findViewById(R.id.howtoreach_text_trolleibusi)).setCompoundDrawables(null, trolleibus_active, null, null);
                ((TextView) findViewById(R.id.howtoreach_text_marshrutki)).setCompoundDrawables(null, microbus, null, null);

                ((TextView) findViewById(R.id.howtoreach_text_avtobusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.howtoreach_text_trolleibusi)).setTextColor(Color.parseColor("#ff8a3b"));
                ((TextView) findViewById(R.id.howtoreach_text_marshrutki)).setTextColor(Color.BLACK);

                findViewById(R.id.howtoreach_layout_avtobusi).setVisibility(View.GONE);
                findViewById(R.id.howtoreach_layout_trolleibusi).setVisibility(View.VISIBLE);
                findViewById(R.id.howtoreach_layout_marshrutki).setVisibility(View.GONE);
            }
        });
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tempTextView = (TextView) findViewById(R.id.howtoreach_text_marshrutki);
        tempTextView.setPadding(0, LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100);
        tempTextView.setLayoutParams(Lparams);
        tempTextView.setTypeface(ArialBold);
        if (tempTextView.getCompoundDrawables()[1] == null)
            tempTextView.setCompoundDrawables(null, microbus, null, null);
        if (isTablet)
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((TextView) findViewById(R.id.howtoreach_text_avtobusi)).setCompoundDrawables(null, avtobus, null, null);
                ((TextView) findViewById(R.id.howtoreach_text_trolleibusi)).setCompoundDrawables(null, trolleibus, null, null);
                ((TextView) findViewById(R.id.howtoreach_text_marshrutki)).setCompoundDrawables(null, microbus_active, null, null);

                ((TextView) findViewById(R.id.howtoreach_text_avtobusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.howtoreach_text_trolleibusi)).setTextColor(Color.BLACK);
                ((TextView) findViewById(R.id.howtoreach_text_marshrutki)).setTextColor(Color.parseColor("#ff8a3b"));

                findViewById(R.id.howtoreach_layout_avtobusi).setVisibility(View.GONE);
                findViewById(R.id.howtoreach_layout_trolleibusi).setVisibility(View.GONE);
                findViewById(R.id.howtoreach_layout_marshrutki).setVisibility(View.VISIBLE);
            }
        });

        // The search tabs are three equal-weight buttons. The outer margins are 2% and the inner
        // ones 1%, so each gap between tabs is also 2% (1% + 1%). Streets starts selected.
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        Lparams.setMargins(LowestScreenSize * 2 / 100, 0, LowestScreenSize * 1 / 100, LowestScreenSize * 2 / 100);
        tempBtn = (Button) findViewById(R.id.search_Streets);
        tempBtn.setLayoutParams(Lparams);
        tempBtn.setBackgroundResource(R.drawable.search_cell_orange);
        if (isTablet)
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        tempBtn.setTextColor(Color.WHITE);
        tempBtn.setTypeface(ArialBold);
        // A tab click only switches which list is visible; it does not run the search again.
        // Clickability is reset after each search, so empty tabs ignore taps.
        tempBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((Button) findViewById(R.id.search_Streets)).setTextColor(Color.WHITE);
                ((Button) findViewById(R.id.search_Cities)).setTextColor(Color.parseColor("#ff8a3b"));
                ((Button) findViewById(R.id.search_Places)).setTextColor(Color.parseColor("#ff8a3b"));
                findViewById(R.id.search_Streets).setBackgroundResource(R.drawable.search_cell_orange);
                findViewById(R.id.search_Cities).setBackgroundResource(R.drawable.search_cell);
                findViewById(R.id.search_Places).setBackgroundResource(R.drawable.search_cell);
                findViewById(R.id.scroll_search_result_streets).setVisibility(View.VISIBLE);
                findViewById(R.id.scroll_search_result_cities).setVisibility(View.GONE);
                findViewById(R.id.scroll_search_result_places).setVisibility(View.GONE);
            }
        });
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        Lparams.setMargins(LowestScreenSize * 1 / 100, 0, LowestScreenSize * 1 / 100, LowestScreenSize * 2 / 100);
        tempBtn = (Button) findViewById(R.id.search_Cities);
        tempBtn.setLayoutParams(Lparams);
        tempBtn.setBackgroundResource(R.drawable.search_cell);
        if (isTablet)
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        tempBtn.setTextColor(Color.parseColor("#ff8a3b"));
        tempBtn.setTypeface(ArialBold);
        tempBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((Button) findViewById(R.id.search_Streets)).setTextColor(Color.parseColor("#ff8a3b"));
                ((Button) findViewById(R.id.search_Cities)).setTextColor(Color.WHITE);
                ((Button) findViewById(R.id.search_Places)).setTextColor(Color.parseColor("#ff8a3b"));
                findViewById(R.id.search_Streets).setBackgroundResource(R.drawable.search_cell);
                findViewById(R.id.search_Cities).setBackgroundResource(R.drawable.search_cell_orange);
                findViewById(R.id.search_Places).setBackgroundResource(R.drawable.search_cell);
                findViewById(R.id.scroll_search_result_streets).setVisibility(View.GONE);
                findViewById(R.id.scroll_search_result_cities).setVisibility(View.VISIBLE);
                findViewById(R.id.scroll_search_result_places).setVisibility(View.GONE);
            }
        });
        Lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        Lparams.setMargins(LowestScreenSize * 1 / 100, 0, LowestScreenSize * 2 / 100, LowestScreenSize * 2 / 100);
        tempBtn = (Button) findViewById(R.id.search_Places);
        tempBtn.setLayoutParams(Lparams);
        tempBtn.setBackgroundResource(R.drawable.search_cell);
        if (isTablet)
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.02));
        else tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        tempBtn.setTextColor(Color.parseColor("#ff8a3b"));
        tempBtn.setTypeface(ArialBold);
        tempBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                ((Button) findViewById(R.id.search_Streets)).setTextColor(Color.parseColor("#ff8a3b"));
                ((Button) findViewById(R.id.search_Cities)).setTextColor(Color.parseColor("#ff8a3b"));
                ((Button) findViewById(R.id.search_Places)).setTextColor(Color.WHITE);
                findViewById(R.id.search_Streets).setBackgroundResource(R.drawable.search_cell);
                findViewById(R.id.search_Cities).setBackgroundResource(R.drawable.search_cell);
                findViewById(R.id.search_Places).setBackgroundResource(R.drawable.search_cell_orange);
                findViewById(R.id.scroll_search_result_streets).setVisibility(View.GONE);
                findViewById(R.id.scroll_search_result_cities).setVisibility(View.GONE);
                findViewById(R.id.scroll_search_result_places).setVisibility(View.VISIBLE);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> pages = new ArrayList<View>();
        TextView tempTextView1;

        // The help ViewPager gets two pages inflated without a parent. Their views are sized below
        // from bottom_bar_height and the screen size, and the pager starts on the first page.
        RelativeLayout page1 = (RelativeLayout) inflater.inflate(R.layout.window_help1, null);
        pages.add(page1);

        RelativeLayout page2 = (RelativeLayout) inflater.inflate(R.layout.window_help2, null);
        pages.add(page2);

        SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(pages);
        ViewPager viewPager = (ViewPager) window_help.findViewById(R.id.window_help_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Help sizes scale with bottom_bar_height; a 100 px bar gives an 80 × 160 image placed 1/8
        // of the screen height from the top.
        Rparams = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 0.8), (int) (bottom_bar_height * 1.6));
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.setMargins(0, ScreenHeight / 8, 0, 0);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_longtouch);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_longtouch);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_longtouch);
        // Each caption is aligned to its image's top-left corner and pushed right by a fraction of
        // bottom_bar_height, here half a bar.
        Rparams.setMargins((int) (bottom_bar_height * 0.5), 0, 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_longtouch_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // A 100 px bar gives a 150 × 250 image, 5% of the width from the left and 35% of the
        // height from the top.
        Rparams = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 1.5), (int) (bottom_bar_height * 7.5 / 3.0));
        Rparams.setMargins(ScreenWidth * 5 / 100, ScreenHeight * 35 / 100, 0, 0);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_location);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_location);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_location);
        // The caption starts 85 px right and 7% of the image height down; with a 100 px bar that
        // is (int) 17.5 = 17 px.
        Rparams.setMargins((int) (bottom_bar_height * 0.85), (int) (bottom_bar_height * 7.5 / 3.0 * 7.0 / 100.0), 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_location_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // A 100 px bar gives an 80 × 182 image (80 × 16 / 7 = 182.86, cut down), 30% of the width
        // from the right edge.
        Rparams = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 0.8), (int) (bottom_bar_height * 0.8 * 16.0 / 7.0));
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.setMargins(0, ScreenHeight * 50 / 100, ScreenWidth * 30 / 100, 0);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_internet);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_internet);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_internet);
        Rparams.setMargins((int) (bottom_bar_height * 0.5), 0, 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_internet_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_locate);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_locate);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_locate);
        Rparams.setMargins((int) (bottom_bar_height * 0.6), bottom_bar_height * 10 / 100, 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_locate_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // Integer steps: a 100 px bar gives a height of 100 × 15 / 7 = 214.
        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 15 / 7);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.setMargins(0, ScreenHeight * 15 / 100, ScreenWidth * 20 / 100, 0);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_getroutes);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.help2_getroutes);
        Rparams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.help2_getroutes);
        // This caption is anchored to the image's bottom-right corner instead of its top-left. Its
        // bottom margin is 8% of the image height, 214 × 8 / 100 = 17 px.
        Rparams.setMargins(0, 0, (int) (bottom_bar_height * 0.6), bottom_bar_height * 15 / 7 * 8 / 100);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_getroutes_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // A 100 px bar gives 150 × 204 (150 × 15 / 11 = 204.5, cut down), centred, 45% of the
        // height from the top.
        Rparams = new RelativeLayout.LayoutParams((int) (bottom_bar_height * 1.5), (int) (bottom_bar_height * 1.5 * 15 / 11));
        Rparams.setMargins(0, ScreenHeight * 45 / 100, 0, 0);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_location2);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_location2);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_location2);
        // The top offset is 5% of that image height, (int) 10.2 = 10 px.
        Rparams.setMargins((int) (bottom_bar_height * 0.85), (int) ((bottom_bar_height * 1.5 * 15 / 11 * 5) / 100), 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_location2_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // The bottom row of help images is one bar wide and two bars tall: search at the left edge
        // (7/8 of a bar wide), places 18% in, compass centred, routes 18% from the right.
        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height * 7 / 8, bottom_bar_height * 2);
        Rparams.setMargins(0, 0, 0, 0);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_search);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_search);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_search);
        // Bottom-row captions start 60% of a bar right (half a bar for search) and 14% of a bar
        // down (bottom_bar_height × 2 × 7 / 100); a 100 px bar gives 14 px.
        Rparams.setMargins((int) (bottom_bar_height * 0.5), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_search_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.setMargins(ScreenWidth * 18 / 100, 0, 0, 0);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_places);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_places);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_places);
        Rparams.setMargins((int) (bottom_bar_height * 0.6), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_places_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_compass);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_compass);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_compass);
        Rparams.setMargins((int) (bottom_bar_height * 0.6), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_compass_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.setMargins(0, 0, ScreenWidth * 18 / 100, 0);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_routes);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_routes);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_routes);
        Rparams.setMargins((int) (bottom_bar_height * 0.6), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_routes_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize(LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);
    }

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
								256, ".png", new String[] { "http://khm1.google.com/kh/" });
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
							// other than WINDOW_NONE).
							if (!compassView) BmapView.Touched = true;
							if (WINDOW != WINDOW_NONE) ShowWindow(WINDOW_NONE);							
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
		Cursor cursor;
		String[] columnsToGet1 = { "database_version" };
		cursor = Database.getData("other_info", columnsToGet1,
				null, null, null, null, "locale");
		cursor.moveToFirst();
		// Recreate the database when its version is not the expected one
		if (DatabaseVersion != cursor.getInt(0)) {
			cursor.close();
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
			cursor = Database.getData("other_info", columnsToGet, null,
					null, null, null, "locale");
			cursor.moveToFirst();
			// The getInt/getString indexes follow the order of columnsToGet.
			language = cursor.getString(0);
			if (Debug)
				Log.d("Map", "WINDOW: " + WINDOW);
			
			if (cursor.getInt(1) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						((CheckBox) findViewById(R.id.zoombuttons_check)).setChecked(true);
					}
				});
			}
			// When autorotate is on, the rotation checkbox is checked only on tablets and no
			// orientation is forced. The stored orientation applies only when autorotate is off.
			if (cursor.getInt(2) == 1) {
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
			} else if (cursor.getInt(3) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				});
			}			
			if (cursor.getInt(4) == 1) {
				runOnUiThread(new Runnable() {
					public void run() {
						((CheckBox) findViewById(R.id.sputnik_check)).setChecked(true);
					}
				});
			}
			DataVersion = cursor.getInt(5);
			cursor.close();
		}
	}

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
												ShowWindow(WINDOW_OBJECTS_RESULT);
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
															Sdistance = String.valueOf((int) distance)
																	+ " "
																	+ functions.getLocaledString(R.string.meters,
																			language);
														} else {
															// Truncates to whole hundreds of metres before
															// converting. For example, 2345.6 m becomes 2300 /
															// 1000 = 2.3 km. Below 1000 m the whole number of
															// metres is shown.
															distance = (distance - distance % 100) / 1000;
															Sdistance = String.valueOf(distance)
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
															BmapView.getController().setZoom(16);
															BmapView.getController().setCenter(item.getPoint()); BmapView.getController().scrollBy(0, centerOffsetY);
															// Any drawn route is removed, so it does not stay on
															// the map next to the newly selected point.
															if (pathOverlay != null) {
																BmapView.getOverlayManager().remove(pathOverlay);
																pathOverlay = null;
															}

															icon_locate.setBackgroundResource(R.drawable.icon_locate_back);

															ShowWindow(WINDOW_NONE);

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
													// is set and WINDOW is still WINDOW_OBJECTS_RESULT, the value passed to
													// ShowWindow when the list opened. The sensor
													// listeners registered above are released when the
													// loop exits.
													while (refreshingDistance && WINDOW == WINDOW_OBJECTS_RESULT) {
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
											LinearLayout.LayoutParams barLparams = new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT, bottom_bar_height);
											nullTextView.setLayoutParams(barLparams);
											nullTextView.setBackgroundResource(R.drawable.background_noline);
											runOnUiThread(new Runnable() {
												public void run() {
													layout_result.addView(nullTextView);
												}
											});
										}

										// Every load removes its own spinner. A cancelled load leaves
										// the placeholder icon state to the load that replaced it.
										runOnUiThread(new Runnable() {
											public void run() {
												window_objects_result.removeView(roundProgressBar);
											}
										});
										if (LoadingSubcategoryObjects) {
											runOnUiThread(new Runnable() {
												public void run() {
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
															BmapView.getController().setZoom(11);
															title_name = subCategoryName;

															ShowWindow(WINDOW_NONE);

															icon_close.setVisibility(View.VISIBLE);
														}
													});

													EditText objects_result_search = (EditText) findViewById(R.id.objects_result_search);
													objects_result_search.removeTextChangedListener(objectsSearchWatcher);
													objects_result_search.addTextChangedListener(objectsSearchWatcher = new TextWatcher() {
														public void onTextChanged(CharSequence s, int start,
																int before, int count) {
															final String textToSearch = objects_result_search
																	.getText().toString().toLowerCase(locale);
															final int thisSearchNumber = ++objectsSearchNumber;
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
																	// contains "". A thread whose text was overtaken
																	// while it waited for the lock ends at once.
																	synchronized (sortedSearchedPoints) {
																		if (thisSearchNumber != objectsSearchNumber) {
																			return;
																		}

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
											final PathOverlay oldOverlay = pathOverlay;
											if (oldOverlay != null)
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
											while (oldOverlay != null && pathOverlay == oldOverlay) {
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
													// A route drawn by another button meanwhile goes first
													if (pathOverlay != null)
														BmapView.getOverlayManager().remove(pathOverlay);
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

													ShowWindow(WINDOW_NONE);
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
		// An object with several phones holds them as "a, b"; the first is dialled.
		String uri = "tel:"
				+ description.split(",")[0].replace("(", "").replace(")", "").replace(" ", "");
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
										
										final PathOverlay oldOverlay = pathOverlay;
										if(oldOverlay != null)	runOnUiThread(new Runnable() {@Override public void run(){ BmapView.getOverlayManager().remove(pathOverlay);	 pathOverlay = null;	}});
										
										while(oldOverlay != null && pathOverlay == oldOverlay)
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
												// A route drawn by another button meanwhile goes first.
												if(pathOverlay != null)	BmapView.getOverlayManager().remove(pathOverlay);
												
												pathOverlay = RoadManager.buildRoadOverlay(road, paint, activity);
												
												// Index 0 puts the route first in the overlay list,
												// so it is drawn beneath overlays added later.
												BmapView.getOverlayManager().add(0, pathOverlay);
												BmapView.postInvalidate();
												
												ShowWindow(WINDOW_NONE);
												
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
			        	ShowWindow(WINDOW_HOWTOREACH);
			        	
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
                        String loadedSize = String.format("%.2f", loaded);

                        loaded_size.setText(loadedSize + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
                    }
                });

               ++i;
            }
         }
      }
      categories.clear();

      String tempSQL = "DROP TABLE IF EXISTS categories_temp";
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
                    String loadedSize = String.format("%.2f", loaded);

                    loaded_size.setText(loadedSize + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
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

         final float categoryProgressShare = json.isEmpty() ? 0 : 10f / json.size();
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

                        String header = con.getHeaderField("ETag");
                        if (header != null)
                           etag = header.replace("\"", "");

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
                               int progress = (int) (10 * doneCategories / json.size() +
                                     categoryProgressShare * doneItems / jsonArr.size());
                               update_progress.setProgress(progress);

                               mBuilder.setProgress(100, progress, false);
                               if (Paused)
                                   mNotifyManager.notify(0, mBuilder.build());
                               else
                                   mNotifyManager.cancel(0);

                               float loaded = updateSizeFloat * progress / 100f;
                               String loadedSize = String.format("%.2f", loaded);

                               loaded_size.setText(loadedSize + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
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
                        String loadedSize = String.format("%.2f", loaded);

                        loaded_size.setText(loadedSize + " Mb " + functions.getLocaledString(R.string.of, language) + " " + updateSize + " Mb");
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
					            	
					            	if (j > 0) phone += ", ";
					        		tempObj2 = b.get("prefix");
					        		if (tempObj2 != null) phone += tempObj2.toString().replace("'", "''");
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
						throw e;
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
			// failed download, parse or batch leaves the previous objects in place.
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
			
			// Share of the 10 progress points for each route type: 3 types give 3.33 each, and
			// an empty array gives none.
			final float typeProgressShare = json.isEmpty() ? 0 : 10f / json.size();
			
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
						// If the request fails or the response has no ETag, etag stays "nope".
						String header = conn.getHeaderField("ETag");
						if (header != null) etag = header.replace("\"", "");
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
								int progress = (int) (50 + ii * 10 / json.size() + typeProgressShare * (jj + 1) / json2.size());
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
							BmapView.setMapOrientation(newDirection);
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
						BmapView.setMapOrientation(0);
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
