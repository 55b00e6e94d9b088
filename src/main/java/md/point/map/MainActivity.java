package md.point.map;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.List;
import java.util.Locale;
import org.osmdroid.views.overlay.PathOverlay;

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
    
    private PathOverlay pathOverlay;
    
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
    private int WINDOW = 9;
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
    
    private int searchNumber = 0;
    
    private boolean Created = false;
    
    private boolean CategoriesLoaded = false;
    
    // Запущена ли уже загрузка в onResume?
    private boolean AlreadyLoading = false;
    
    // Может ли устройство совершать звонки?
    private boolean CanCall = false;
    
    // Идёт ли обновление данных?
    public boolean Updating = false;
    
    private boolean LoadingSubcategoryObjects = false;
    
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
        
        setContentView(R.layout.activity_main);
        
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
         		// WINDOW starts as 9 (WINDOW_LOADER), so only the first finished load replaces the
         		// loader with the map. Later resumes keep whatever window the user had open.
         		if(WINDOW == 9) activity.runOnUiThread(new Runnable() { public void run() {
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
	
}
