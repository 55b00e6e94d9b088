package md.point.map;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

/**
 * Main map screen. It receives location and sensor callbacks itself; the arrow loop for place
 * results registers this activity with both sensors.
 */
public class MainActivity extends BetterActivity implements LocationListener, SensorEventListener {

    /**
     * When true, search and settings steps are logged under the tag "Map". A few log lines ignore
     * it.
     */
    static boolean Debug = false;

    private BoundedMapView BmapView;

    /**
     * The orientation that is locked in when autorotate is switched off.
     */
    private boolean Portrait;
    /**
     * When false, a place's phone number is not set as the item's sub-description.
     */
    private boolean CanCall;
    private boolean isTablet;
    private String language;
    private Typeface Arial, ArialBold, SkolarCyrillic_BoldItalic;
    /**
     * On phones CreateWindows sets LowestScreenSize to ScreenWidth, and every later size derives
     * from it.
     */
    private int ScreenHeight, ScreenWidth, LowestScreenSize;
    private int top_bar_height, bottom_bar_height;
    /**
     * Multiplier for fixed pixel sizes, such as the 38 × 28 street arrow and the 60 px padding of
     * the language label.
     */
    private float Rate;
    private MainActivity activity;
    private DataBase Database;
    private Functions functions;
    private ImageView bar_bottom;

    private LinearLayout window_objects;
    private RelativeLayout window_search;
    private RelativeLayout window_objects_result;
    private LinearLayout window_settings;
    private LinearLayout window_language;
    private RelativeLayout window_update;
    private RelativeLayout window_routes;
    private RelativeLayout window_howtoreach;
    private RelativeLayout window_help;

    private RelativeLayout window_about;

    /**
     * The arrow loop for places starts only when WINDOW is 1 at the end of parsing.
     */
    private int WINDOW;

    /**
     * The building panel and street row that are currently open in the street results. They are
     * collapsed when another street opens.
     */
    private LinearLayout lastcategorysearchlayout;
    private RelativeLayout lastcategorysearchbutton;

    /**
     * Route overlay on the map. Every search result click removes it from the overlay manager and
     * sets it to null.
     */
    private PathOverlay pathOverlay;

    /**
     * Keeps the arrow thread for places looping; each keystroke clears it.
     */
    private boolean refreshingDistance;
    /**
     * True while the current search may keep working. Every keystroke sets it false, and every
     * step of the search thread and its UI runnables checks it before going on.
     */
    private boolean gettingAndParsingSearch;
    /**
     * Generation count of the search text, raised on each keystroke on the UI thread and compared
     * by the search threads.
     */
    private int searchNumber;
    /**
     * Done flags for the current search, one per category: index 0 streets, 1 cities, 2 places.
     */
    private boolean[] SearchLoaded;

    private ImageView icon_allobjects;

    private Locale locale;

    private SensorManager sensorManager;

    private ProgressBar update_progress; //бегунок прогресса обновления

    private TextView bar_top;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private ImageView icon_close;
    private ImageView icon_info;
    /**
     * Set to null every time a search result is put on the map.
     */
    private String title_name;


    private RelativeLayout window_loader;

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
            search_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.025));
        else search_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.045));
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
                                    // Still true means no newer keystroke came during the pause.
                                    // The text is then taken as final and the request is sent.
                                    if (gettingAndParsingSearch) {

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

                                            // The lowercased text is appended to the query as
                                            // typed.
                                            String url = "http://site.example/" + "ru" +
                                                    "/map/webmap/map_search_mobile_new?q=" + textToSearch;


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
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 3 / 200, LowestScreenSize * 6 / 100, 0);
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
                                                                                    addressAndCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, LowestScreenSize * 11 / 200, 0);
                                                                                    addressAndCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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

                                                                                    // 1 is LinearLayout.VERTICAL, so the rows of
                                                                                    // building buttons stack downward.
                                                                                    linearLayout.setOrientation(1);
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
                                                                                                                                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.025));
                                                                                                                            else
                                                                                                                                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.035));
                                                                                                                            // Horizontal padding is removed, and the top padding
                                                                                                                            // value is used for the bottom as well, so vertical
                                                                                                                            // padding is even.
                                                                                                                            btn.setPadding(0, btn.getPaddingTop(), 0, btn.getPaddingTop());


                                                                                                                            btn.setOnClickListener(new OnClickListener() {
                                                                                                                                public void onClick(View arg0) {
                                                                                                                                    int i3 = 0;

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
                                                                                                                                        i3 = 0;
                                                                                                                                    } else {
                                                                                                                                        // On phones the centre is offset by a sixth of the
                                                                                                                                        // screen height, negated; a 1920 px high screen
                                                                                                                                        // gives -320. Tablets use 0. The value is passed as
                                                                                                                                        // the third argument of setCenter.
                                                                                                                                        i3 = -getScreenHeight() / 6;
                                                                                                                                    }
                                                                                                                                    // The zoom level is set before centring, and results
                                                                                                                                    // always open at level 16.
                                                                                                                                    BmapView.setZoomLevel(16);
                                                                                                                                    BmapView.getController().setCenter(point, 0, i3);
                                                                                                                                    // Any drawn route overlay is removed and the field
                                                                                                                                    // is nulled, so a later result click finds nothing
                                                                                                                                    // to remove.
                                                                                                                                    if (pathOverlay != null) {
                                                                                                                                        BmapView.getOverlayManager().remove(pathOverlay);
                                                                                                                                        pathOverlay = null;
                                                                                                                                    }

                                                                                                                                    // Every result click ends the same way:
                                                                                                                                    // ShowWindow(0), then icon_close is made visible.
                                                                                                                                    ShowWindow(0);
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

                                                                                            int i3 = 0;
                                                                                            if (isTablet) {
                                                                                                i3 = 0;
                                                                                            } else {
                                                                                                i3 = -getScreenHeight() / 6;
                                                                                            }
                                                                                            BmapView.setZoomLevel(16);
                                                                                            BmapView.getController().setCenter(point, 0, i3);

                                                                                            if (pathOverlay != null) {
                                                                                                BmapView.getOverlayManager().remove(pathOverlay);
                                                                                                pathOverlay = null;
                                                                                            }


                                                                                            ShowWindow(0);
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
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, 0);
                                                                                    name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.035));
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
                                                                                    parent_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
                                                                                } else {
                                                                                    Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, LowestScreenSize * 6 / 100, 0);
                                                                                    parent_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
                                                                                }
                                                                                parent_name.setLayoutParams(Rparams);
                                                                                parent_name.setText(Sparent);
                                                                                parent_name.setTypeface(Arial);
                                                                                parent_name.setTextColor(Color.parseColor("#474d59"));
                                                                                parent_name.setMaxLines(1);

                                                                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                                                    public void onClick(View arg0) {
                                                                                        int i3 = 0;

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
                                                                                            i3 = 0;
                                                                                        } else {
                                                                                            i3 = -getScreenHeight() / 6;
                                                                                        }
                                                                                        BmapView.setZoomLevel(16);
                                                                                        BmapView.getController().setCenter(point, 0, i3);
                                                                                        if (pathOverlay != null) {
                                                                                            BmapView.getOverlayManager().remove(pathOverlay);
                                                                                            pathOverlay = null;
                                                                                        }

                                                                                        ShowWindow(0);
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


                                                                                cursor.close();
                                                                            }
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
                                                                            object_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
                                                                        } else {
                                                                            int nameHeight = LowestScreenSize * 5 / 100;
                                                                            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, nameHeight);
                                                                            Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 2 / 100, LowestScreenSize * 4 / 100, 0);
                                                                            object_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.035));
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
                                                                        {
                                                                            int addressHeight = LowestScreenSize * 4 / 100;
                                                                            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, addressHeight);
                                                                        }
                                                                        if (isTablet) {
                                                                            // The address line sits under the name only because
                                                                            // of its top margin: 3% of LowestScreenSize on
                                                                            // tablets, 6% on phones.
                                                                            Rparams.setMargins(LowestScreenSize * 1 / 100, LowestScreenSize * 6 / 200, LowestScreenSize * 7 / 100, 0);
                                                                            object_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
                                                                        } else {
                                                                            Rparams.setMargins(LowestScreenSize * 2 / 100, LowestScreenSize * 6 / 100, LowestScreenSize * 10 / 100, 0);
                                                                            object_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
                                                                        {
                                                                            int distanceHeight = LowestScreenSize * 3 / 100;
                                                                            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, distanceHeight);
                                                                        }
                                                                        if (isTablet) {
                                                                            // The distance is right-aligned on the same height
                                                                            // as the address line, with the arrow image above
                                                                            // it.
                                                                            Rparams.setMargins(0, LowestScreenSize * 7 / 200, LowestScreenSize * 1 / 100, 0);
                                                                            object_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
                                                                        } else {
                                                                            Rparams.setMargins(0, LowestScreenSize * 6 / 100, LowestScreenSize * 2 / 100, 0);
                                                                            object_distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.025));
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
                                                                                Sdistance = String.valueOf(String.valueOf((int) distance)) + " " + functions.getLocaledString(R.string.meters, language);
                                                                            } else {
                                                                                distance = (distance - (distance % 100)) / 1000;
                                                                                Sdistance = String.valueOf(String.valueOf(distance)) + " " + functions.getLocaledString(R.string.kilometers, language);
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

                                                                        {
                                                                            int directionHeight = LowestScreenSize * 3 / 100;
                                                                            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, directionHeight);
                                                                        }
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
                                                                                int i = 0;

                                                                                BmapView.itemizedOverlayPoints.hideBubble();
                                                                                BmapView.deletePoints();

                                                                                title_name = null;

                                                                                BmapView.setPoints(item);
                                                                                BmapView.itemizedOverlayPoints.showBubbleOnItem(item, BmapView, false);

                                                                                if (isTablet) {
                                                                                    i = 0;
                                                                                } else {
                                                                                    i = -getScreenHeight() / 6;
                                                                                }
                                                                                BmapView.setZoomLevel(16);
                                                                                BmapView.getController().setCenter(item.getPoint(), 0, i);
                                                                                if (pathOverlay != null) {
                                                                                    BmapView.getOverlayManager().remove(pathOverlay);
                                                                                    pathOverlay = null;
                                                                                }

                                                                                ShowWindow(0);
                                                                                icon_close.setVisibility(View.VISIBLE);
                                                                            }
                                                                        });
                                                                    }


                                                                    // The arrow loop starts only when WINDOW is 1 and
                                                                    // this search is still current. Otherwise
                                                                    // refreshingDistance is set false, so no earlier
                                                                    // loop keeps running.
                                                                    if (gettingAndParsingSearch && WINDOW == 1) {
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
                                                                                    long l = completeTime < 100 ? 100 - completeTime : 0;
                                                                                    try {
                                                                                        Thread.sleep(l);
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
                                                // Copied into a final local so the UI runnable can
                                                // read it.
                                                final int i = lastSearchWindow;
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
                                                        switch (i) {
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
                                                        // On phones it fills the screen with the options
                                                        // background.
                                                        if (isTablet) {
                                                            RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(LowestScreenSize * 1 / 2, ScreenHeight * 2 / 3);
                                                            Rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
                                                            Rparams.setMargins(ScreenWidth * 5 / 100, ScreenWidth * 2 / 100, 0, ScreenWidth * 2 / 100);
                                                            window_search.setLayoutParams(Rparams);
                                                        } else {
                                                            RelativeLayout.LayoutParams Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
            objects_result_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.025));
        } else {
            // On phones the field is inset by top_bar_height on both sides, which leaves the
            // square spaces that icon_allobjects and icon_info use.
            Lparams.setMargins(top_bar_height, LowestScreenSize * 3 / 200, top_bar_height, LowestScreenSize * 3 / 200);
            objects_result_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.045));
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
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.040));
        tempTextView.setTypeface(Arial);


        // Panel headers (*_name_text) exist only on tablets. They are MakeSize(6%) tall, use the
        // 4% SkolarCyrillic_BoldItalic face on one line, and are inset by top_bar_height. Phones
        // hide them.
        tempTextView = (TextView) findViewById(R.id.search_name_text);
        if (isTablet) {
            Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, functions.MakeSize(LowestScreenSize * 0.06));
            tempTextView.setLayoutParams(Rparams);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
                        // Satellite tiles cover zoom 8 to 19 as 256 px PNGs. clearQueue drops the
                        // tile requests still pending for the old source before the switch. With
                        // BmapView null, the box still changes but the map does not.
                        ITileSource tileSource = new XYTileSource("Satelite", null, 8, 19, 256, ".png", false,
                                new String[]{"http://khm1.google.com/kh/"});
                        BmapView.getTileProvider().clearQueue();
                        BmapView.setTileSource(tileSource);
                    }
                } else if (BmapView != null) {
                    // Unchecking goes back to the "Point" tiles, with the same zoom range and tile
                    // size.
                    ITileSource tileSource = new XYTileSource("Point", null, 8, 19, 256, ".png", true,
                            new String[]{"http://tiles.site.example/map/1/"});
                    BmapView.getTileProvider().clearQueue();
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        }
        // The left padding scales with Rate: 60 × Rate px.
        tempTextView.setPadding((int) (60 * Rate), 0, 0, 0);
        tempTextView.setTypeface(Arial);

        ImageView tempImgView = (ImageView) findViewById(R.id.language_button);
        // Arrow image width is 2.59156% of LowestScreenSize and height is 4%; 720 gives 18 × 28
        // px, the width cut down from 18.66.
        Rparams = new RelativeLayout.LayoutParams((int) ((double) LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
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
                ShowWindow(5);
            }
        });


        tempTextView = (TextView) findViewById(R.id.update_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        tempImgView = (ImageView) findViewById(R.id.update_button);
        Rparams = new RelativeLayout.LayoutParams((int) ((double) LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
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
                ShowWindow(8);
            }
        });


        tempTextView = (TextView) findViewById(R.id.rotation_text);
        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTextView.setLayoutParams(Rparams);
        if (isTablet) {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempTextView.setPadding(LowestScreenSize * 5 / 200, 0, 0, 0);
        } else {
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
            tempTextView.setPadding(LowestScreenSize * 4 / 100, 0, 0, 0);
        }
        tempTextView.setTypeface(ArialBold);

        tempImgView = (ImageView) findViewById(R.id.about_button);
        Rparams = new RelativeLayout.LayoutParams((int) ((double) LowestScreenSize * 2.59156 / 100), LowestScreenSize * 4 / 100);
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
                ShowWindow(10);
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempBtn.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 3 / 100, 0);
        } else {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempBtn.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 3 / 100, 0);
        } else {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
            tempBtn.setPadding(LowestScreenSize * 5 / 200, 0, LowestScreenSize * 3 / 100, 0);
        } else {
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.025));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.035));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.025));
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
        }
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.02));
        else tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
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
        Rparams = new RelativeLayout.LayoutParams((int) ((double) bottom_bar_height * 0.8), (int) ((double) bottom_bar_height * 1.6));
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.setMargins(0, ScreenHeight / 8, 0, 0);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_longtouch);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_longtouch);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_longtouch);
        // Each caption is aligned to its image's top-left corner and pushed right by a fraction of
        // bottom_bar_height, here half a bar.
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.5), 0, 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_longtouch_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // A 100 px bar gives a 150 × 250 image, 5% of the width from the left and 35% of the
        // height from the top.
        Rparams = new RelativeLayout.LayoutParams((int) ((double) bottom_bar_height * 1.5), (int) ((double) bottom_bar_height * 7.5 / 3.0));
        Rparams.setMargins(ScreenWidth * 5 / 100, ScreenHeight * 35 / 100, 0, 0);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_location);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_location);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_location);
        // The caption starts 85 px right and 7% of the image height down; with a 100 px bar that
        // is (int) 17.5 = 17 px.
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.85), (int) ((double) bottom_bar_height * 7.5 / 3.0 * 7.0 / 100.0), 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_location_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // A 100 px bar gives an 80 × 182 image (80 × 16 / 7 = 182.86, cut down), 30% of the width
        // from the right edge.
        Rparams = new RelativeLayout.LayoutParams((int) ((double) bottom_bar_height * 0.8), (int) ((double) bottom_bar_height * 0.8 * 16.0 / 7.0));
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Rparams.setMargins(0, ScreenHeight * 50 / 100, ScreenWidth * 30 / 100, 0);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_internet);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_internet);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_internet);
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.5), 0, 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_internet_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page1.findViewById(R.id.help1_locate);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help1_locate);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help1_locate);
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.6), bottom_bar_height * 10 / 100, 0, 0);
        tempTextView1 = (TextView) page1.findViewById(R.id.help1_locate_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
        Rparams.setMargins(0, 0, (int) ((double) bottom_bar_height * 0.6), bottom_bar_height * 15 / 7 * 8 / 100);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_getroutes_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        // A 100 px bar gives 150 × 204 (150 × 15 / 11 = 204.5, cut down), centred, 45% of the
        // height from the top.
        Rparams = new RelativeLayout.LayoutParams((int) ((double) bottom_bar_height * 1.5), (int) ((double) bottom_bar_height * 1.5 * 15 / 11));
        Rparams.setMargins(0, ScreenHeight * 45 / 100, 0, 0);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_location2);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_location2);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_location2);
        // The top offset is 5% of that image height, (int) 10.2 = 10 px.
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.85), (int) (((double) bottom_bar_height * 1.5 * 15 / 11 * 5) / 100), 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_location2_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.5), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_search_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.setMargins(ScreenWidth * 18 / 100, 0, 0, 0);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_places);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_places);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_places);
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.6), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_places_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);


        Rparams = new RelativeLayout.LayoutParams(bottom_bar_height, bottom_bar_height * 2);
        Rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tempImgView = (ImageView) page2.findViewById(R.id.help2_compass);
        tempImgView.setLayoutParams(Rparams);

        Rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Rparams.addRule(RelativeLayout.ALIGN_TOP, R.id.help2_compass);
        Rparams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help2_compass);
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.6), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_compass_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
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
        Rparams.setMargins((int) ((double) bottom_bar_height * 0.6), bottom_bar_height * 2 * 7 / 100, 0, 0);
        tempTextView1 = (TextView) page2.findViewById(R.id.help2_routes_text);
        tempTextView1.setTextColor(Color.WHITE);
        tempTextView1.setTypeface(Arial);
        if (isTablet)
            tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.03));
        else tempTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, functions.MakeSize((double) LowestScreenSize * 0.04));
        tempTextView1.setLayoutParams(Rparams);
    }
}
