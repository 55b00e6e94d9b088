/*
 * Runs a search screen in which each non-empty edit of the text field sends the text to
 * QuerySearch, and the JSON reply is parsed into SearchStreet and split into three category tabs
 * that feed a single shared list shown by AdapterPopup. When the field is empty, that list holds
 * only a "my location" entry built from the device's last known position. Tapping an entry does
 * one of three things: it requests coordinates through QuerySearch.getLocationRequest, it opens a
 * RoundedDialog targeted at this fragment, or it reverse-geocodes the device position. Location
 * replies come back through the listener registered in onCreate, are parsed into UniversalPoint
 * and passed to sendPoint. Depending on typeParam, sendPoint either hands the points to
 * MainActivity and pops the whole back stack, or returns the first point to the target fragment.
 */
package md.point.map.fragment.search;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.dalmelin.map.md.network.query.QuerySearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import md.point.map.R;
import md.point.map.activity.MainActivity;
import md.point.map.adapter.AdapterPopup;
import md.point.map.dialog.DialogFactory;
import md.point.map.dialog.RoundedDialog;
import md.point.map.fragment.FragmentBase;
import md.point.map.listener.StaticListener;
import md.point.map.model.SearchList;
import md.point.map.model.SearchStreet;
import md.point.map.model.category.Points;
import md.point.map.model.search.UniversalPoint;
import md.point.map.utils.LocationAddress;
import md.point.map.utils.StringUtils;
import md.point.map.view.VerticalSpaceItemDecoration;

/**
 * Receives search-text replies through onSuccess/onFailure and address choices through
 * onChooseAddress; location replies use a separate listener registered in listener().
 */
public class FragmentGlobalSearch extends FragmentBase implements QuerySearch.OnCallbackResult, StaticListener.OnChooseAddressListener {

    @BindView(R.id.ev_point_a)
    EditText mEvPointA;

    @BindView(R.id.tv_object_category)
    TextView mTvObjectCat;

    @BindView(R.id.tv_object_category_count)
    TextView mTvObjectCatCount;

    @BindView(R.id.tv_auto_category)
    TextView mTvAutoCat;

    @BindView(R.id.tv_city_category_count)
    TextView mTvCityCatCount;

    @BindView(R.id.tv_city_category)
    TextView mTvCityCat;

    @BindView(R.id.tv_auto_category_count)
    TextView mTvAutoCatCount;

    @BindView(R.id.clearText)
    LinearLayout mLvClose;

    @BindView(R.id.city)
    CardView mCvCity;

    @BindView(R.id.object)
    CardView mCvObject;

    @BindView(R.id.street)
    CardView mCvStreet;

    @BindView(R.id.ll_search_)
    CardView mCvSearch;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.txt_empty_search)
    TextView mTvEmpty;

    @BindView(R.id.count_layout)
    View mLvCountStreet;

    /**
     * Created in onCreate with this fragment as the reply callback, so it exists before any text
     * change can reach getStreet.
     */
    private QuerySearch search;

    /**
     * Selected category tab: 1 is streets, 2 is companies ("object"), 3 is cities. verifyEmpty can
     * move it away from the tab the user picked when that tab has no results.
     */
    private int positionSelected = 1;

    /**
     * The value "search_type_g" sends results to MainActivity and clears the back stack; any other
     * value returns a result Intent to the target fragment. onCreate overwrites it whenever
     * arguments exist.
     */
    private String typeParam = "search_type_g";

    /**
     * Last parsed search reply; it stays null until the first successful reply, and the category
     * clicks re-filter from it.
     */
    private SearchStreet searchStreet = null;

    /**
     * The one list instance the adapter was built with; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged is enough to show new contents.
     */
    private List<SearchList> arrayListPoint = new ArrayList<>();

    private String lang = "ru";

    private RoundedDialog myDialogFragment;

    private AdapterPopup mAdapterPopup;

    /**
     * Set only when getLocation finds non-zero coordinates; the "my location" tap reverse-geocodes
     * it and skips geocoding while it is still null.
     */
    private LatLng mylatLng = null;

    /**
     * Taken from the "title" argument and written back into the field in onViewCreated.
     */
    private String searchWord = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_global_search, container, false);
        // Binding must follow inflation, because every @BindView field and @OnClick/@OnTextChanged
        // handler is wired to this inflated view.
        ButterKnife.bind(this, view);

        // Built before initRecycle, which attaches this adapter to the RecyclerView.
        mAdapterPopup = new AdapterPopup(Objects.requireNonNull(getActivity()), arrayListPoint, lang);

        initRecycle();

        // Gaining focus with an empty list shows the single "my location" entry, so the list is
        // never blank when typing starts.
        mEvPointA.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && arrayListPoint.size() == 0) {
                setFocusList();
            }
        });

        startFocused();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty search word fires onSearchPointA through the text binding and so starts a
        // request straight away.
        mEvPointA.setText(searchWord);
        mEvPointA.setSelection(searchWord.length());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // 1204 is the request code openLocation uses; only the first result is read because only
        // one permission is requested.
        if (requestCode == 1204 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The first entry is recognised as the location placeholder only by its name
                // matching the myLocation string, and it is rebuilt now that the last known
                // position can be read.
                SearchList loc = arrayListPoint.isEmpty() ? null : arrayListPoint.get(0);
                if (loc != null && loc.getName().equals(getString(R.string.myLocation))) {
                    arrayListPoint.remove(loc);
                    arrayListPoint.add(0, getLocation());
                    mAdapterPopup.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language preference "language_" falls back to "ru"; it is passed to the adapter when the
        // view is created.
        lang = StringUtils.getSharePref("language_", "ru", getActivity());

        if (getArguments() != null) {
            if (getArguments().containsKey("title")) {
                searchWord = getArguments().getString("title");
            }

            typeParam = getArguments().getString("search_type_");

        }

        // Must run before listener(), which registers the location callback only when search is
        // non-null.
        search = new QuerySearch(this);

        listener();
    }

    private void startFocused() {
        // Deferred with post so that focus and the soft keyboard are requested once the field is
        // in the window.
        mEvPointA.post(() -> {
            mEvPointA.setFocusableInTouchMode(true);
            mEvPointA.requestFocus();
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.showSoftInput(mEvPointA, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    /**
     * Replaces whatever results are shown with the single "my location" entry and makes the
     * results card visible.
     */
    private void setFocusList() {
        mCvSearch.setVisibility(View.VISIBLE);
        arrayListPoint.clear();
        arrayListPoint.add(getLocation());
        setAdapterClick();
        mAdapterPopup.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(JsonObject respond) {
        // A reply that arrives after the field was cleared is dropped, so a late answer cannot
        // overwrite the "my location" list.
        if (!isEmpty(mEvPointA) && respond != null) {
            searchStreet = convertToObject(respond);
            filterAdapter(searchStreet, positionSelected);
            mLvCountStreet.setVisibility(View.VISIBLE);
        }
    }

    private void getStreet(String query) {
        search.sendRequest(query);
    }

    /**
     * If the current tab has no results, switches to the first non-empty category in the order
     * streets, companies, cities; if all are empty, positionSelected stays. Example: streets 0,
     * companies 4, cities 2 with current tab 1 gives positionSelected 2.
     */
    private void verifyEmpty(SearchStreet streetList, int currentPosition) {
        int street = streetList.getStreets().size();
        int city = streetList.getCity().size();
        int company = streetList.getCompany().size();

        if ((street == 0 && currentPosition == 1) || (company == 0 && currentPosition == 2)
                || (city == 0 && currentPosition == 3)) {
            for (int i = 1; i < 4; i++) {
                if (street > 0) {
                    positionSelected = 1;
                    break;
                } else if (company > 0) {
                    positionSelected = 2;
                    break;
                } else if (city > 0) {
                    positionSelected = 3;
                    break;
                }
            }
        }
        mTvCityCatCount.setText(String.valueOf(city));
        mTvObjectCatCount.setText(String.valueOf(company));
        mTvAutoCatCount.setText(String.valueOf(street));

        // Recolours only when the tab changed here; any exception from recolouring is dropped so
        // the list still updates.
        if (currentPosition != positionSelected) {
            try {
                changeCategoryColor(positionSelected);
            } catch (final Exception ignore) {

            }
        }
    }

    /**
     * The list is cleared before verifyEmpty, and the switch reads positionSelected rather than
     * category, because verifyEmpty may have moved the selection to a non-empty tab.
     */
    private void filterAdapter(SearchStreet streetList, int category) {
        arrayListPoint.clear();
        verifyEmpty(streetList, category);

        switch (positionSelected) {
            case 1:
                arrayListPoint.addAll(streetList.getStreets());
                break;
            case 2:
                arrayListPoint.addAll(streetList.getCompany());
                break;
            case 3:
                arrayListPoint.addAll(streetList.getCity());
                break;
            default:
                break;
        }

        // The empty label shows only when the chosen category, after any fallback, has no entries.
        if (arrayListPoint.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
        mAdapterPopup.notifyDataSetChanged();
        setAdapterClick();
    }

    /**
     * The click handler reads arrayListPoint by position at click time, so it always acts on the
     * list's current contents rather than those present when it was registered.
     */
    private void setAdapterClick() {
        try {
            mAdapterPopup.SetOnItemClickListener((position, itemView) -> {
                hideKeyboard();

                switch (arrayListPoint.get(position).getType()) {
                    // Cities and companies are resolved by id through getLocationRequest; the
                    // reply arrives in the callback registered in listener() and then goes to
                    // verifyPoint.
                    case "city": {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", arrayListPoint.get(position).getId());
                        search.getLocationRequest("city", params);
                        break;
                    }
                    case "street": {
                        // The dialog is targeted at this fragment with request code 1.
                        myDialogFragment = RoundedDialog.newInstance(arrayListPoint.get(position));
                        myDialogFragment.setTargetFragment(this, 1);
                        myDialogFragment.show(getFragmentManager(), "DialogFragment");
                        break;
                    }
                    // An empty type takes the device-location path: first permission and GPS
                    // checks, then reverse geocoding of the last stored position. The result
                    // arrives in GeocodeHandler.
                    case "": {
                        openLocation();
                        hideKeyboard();
                        if (mylatLng != null) {
                            LocationAddress.getAddressFromLocation(mylatLng.getLatitude(),
                                    mylatLng.getLongitude(), getActivity(), new GeocodeHandler());
                        }
                        break;
                    }
                    case "object": {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", String.valueOf(arrayListPoint.get(position).getCompanyId()));
                        search.getLocationRequest("get_object", params);
                        break;
                    }
                    default:
                        break;

                }
            });
        } catch (final ArrayIndexOutOfBoundsException ignore) {
        }
    }

    /**
     * The permission request and the GPS check are independent, so the enable-location dialog can
     * appear while the permission prompt is still pending. A denied permission is answered in
     * onRequestPermissionsResult with code 1204.
     */
    private void openLocation() {
        Context mContext = getContext();

        if (mContext != null) {
            int hasFineLocationPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);

            if (hasFineLocationPermission == PackageManager.PERMISSION_DENIED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1204);
            }
        }

        String provider = Settings.Secure.getString(Objects.requireNonNull(getActivity()).getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // GPS counts as on only when the legacy allowed-providers setting string contains "gps";
        // null or empty counts as off.
        if (provider == null || provider.equals("") || !provider.contains("gps")) { // if gps is disabled
            DialogFactory.enableLoc(getActivity(), true);
        }
    }

    /**
     * Builds the "my location" entry. A fix from the best enabled coarse provider, read only with
     * fine permission, wins; otherwise the last provider in getAllProviders order that has a fix
     * supplies the coordinates.
     */
    private SearchList getLocation() {
        double gpsLat = 0;
        double gpsLong = 0;

        try {
            LocationManager locationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            String provider = Objects.requireNonNull(locationManager).getBestProvider(criteria, true);
            Location location = null;

            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = locationManager.getLastKnownLocation(Objects.requireNonNull(provider));
            }

            List<String> providers = locationManager.getAllProviders();
            for (String pr : providers) {
                Location l = locationManager.getLastKnownLocation(pr);
                if (l == null) {
                    continue;
                }
                gpsLat = l.getLatitude();
                gpsLong = l.getLongitude();
            }
            if (location != null) {
                gpsLat = location.getLatitude();
                gpsLong = location.getLongitude();
            }
        } catch (Throwable ignored) {

        }

        SearchList searchList = new SearchList();
        searchList.setName(getString(R.string.myLocation));
        // A zero coordinate is treated as "no fix". Example: lat 10.5 and long 20.25 give the
        // subtitle "10.5 , 20.25" and set mylatLng; lat 0 gives the generic geolocation text
        // instead.
        if ((gpsLat != 0 && gpsLong != 0)) {
            searchList.setParentName(gpsLat + " , " + gpsLong);
            mylatLng = new LatLng(gpsLat, gpsLong);
        } else {
            searchList.setParentName(getString(R.string.text_my_geolocation));
        }

        return searchList;
    }

    @OnTextChanged(R.id.ev_point_a)
    void onSearchPointA(CharSequence text, int start, int before, int count) {
        // Clearing the text restores the location entry and hides the clear button, the counts row
        // and the empty label. Every other edit sends a new request at once, one per keystroke.
        if (text.length() == 0) {
            setFocusList();
            mLvClose.setVisibility(View.INVISIBLE);
            mLvCountStreet.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
        } else if (text.length() > 0) {
            getStreet(String.valueOf(text));
            mLvClose.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycle() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds 5 of vertical spacing between rows; the unit is decided by
        // VerticalSpaceItemDecoration.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapterPopup);

        mEvPointA.setHint(R.string.search);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) hide the keyboard.
                if (dy > 0)
                    hideKeyboard();
            }
        });
    }

    /**
     * Highlights the chosen tab's card with selected_color and white text and greys the other two.
     * The "auto" text views belong to the street card, and any value other than 1 to 3 leaves all
     * colours unchanged.
     */
    private void changeCategoryColor(int position) {
        FragmentActivity activity = getActivity();
        switch (position) {
            case 1:
                mCvStreet.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.selected_color));
                mCvObject.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
                mCvCity.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.gray));

                mTvAutoCat.setTextColor(ContextCompat.getColor(activity, R.color.white));
                mTvObjectCat.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvCityCat.setTextColor(ContextCompat.getColor(activity, R.color.text_333));

                mTvAutoCatCount.setTextColor(ContextCompat.getColor(activity, R.color.white));
                mTvObjectCatCount.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvCityCatCount.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                break;
            case 2:
                mCvStreet.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
                mCvObject.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.selected_color));
                mCvCity.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.gray));

                mTvAutoCat.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvObjectCat.setTextColor(ContextCompat.getColor(activity, R.color.white));
                mTvCityCat.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_333));

                mTvAutoCatCount.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvObjectCatCount.setTextColor(ContextCompat.getColor(activity, R.color.white));
                mTvCityCatCount.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                break;
            case 3:
                mCvStreet.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
                mCvObject.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
                mCvCity.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.selected_color));

                mTvAutoCat.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvObjectCat.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvCityCat.setTextColor(ContextCompat.getColor(activity, R.color.white));

                mTvAutoCatCount.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvObjectCatCount.setTextColor(ContextCompat.getColor(activity, R.color.text_333));
                mTvCityCatCount.setTextColor(ContextCompat.getColor(activity, R.color.white));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.street)
    void clickCategoryStreet() {
        // The tab is set before filtering, and filterAdapter may still move it if this category
        // turns out to be empty.
        positionSelected = 1;
        changeCategoryColor(positionSelected);
        filterAdapter(searchStreet, positionSelected);
    }

    @OnClick(R.id.object)
    void clickCategoryObject() {
        positionSelected = 2;
        changeCategoryColor(positionSelected);
        filterAdapter(searchStreet, positionSelected);
    }

    @OnClick(R.id.city)
    void clickCategoryCity() {
        positionSelected = 3;
        changeCategoryColor(positionSelected);
        filterAdapter(searchStreet, positionSelected);
    }

    @OnClick(R.id.buttonBack)
    void clickButtonBack() {
        hideKeyboard();
        // In global mode the target fragment is told the search was cancelled before this fragment
        // is popped once.
        if (typeParam.equals("search_type_g")) {
            sendDataBack(null, Activity.RESULT_CANCELED);
        }
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.clearText)
    void clickClear() {
        // Clearing the field, and the explicit reset that follows, leave only the "my location"
        // entry in the list.
        mEvPointA.setText("");
        arrayListPoint.clear();
        setFocusList();
    }

    /**
     * Calls the target's onActivityResult directly with its request code; nothing happens when
     * there is no target.
     */
    private void sendDataBack(@Nullable Intent data, int RESULT_CODE) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), RESULT_CODE, data);
        }
    }

    /**
     * A failed search leaves the current list and counts as they are.
     */
    @Override
    public void onFailure(Throwable t) {
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void ProgressLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning true consumes the back key; other keys fall through.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (typeParam.equals("search_type_g")) {
                    sendDataBack(new Intent(), Activity.RESULT_OK);
                }
                clickButtonBack();
                return true;
            }
            return false;
        });
    }

    /**
     * Re-parses the JSON through its string form into SearchStreet; null input gives null.
     */
    private SearchStreet convertToObject(JsonObject respond) {
        SearchStreet catalog = null;
        if (respond != null) {
            catalog = new Gson().fromJson(respond.toString(), SearchStreet.class);
        }

        return catalog;
    }

    private UniversalPoint convertToLocation(JsonObject respond) {
        UniversalPoint catalog = null;
        if (respond != null) {
            catalog = new Gson().fromJson(respond.toString(), UniversalPoint.class);
        }

        return catalog;
    }

    /**
     * The method argument is not used; every chosen address is resolved with a get_street request,
     * whose reply reaches verifyPoint.
     */
    @Override
    public void onChooseAddress(Map<String, String> params, String method) {
        search.getLocationRequest("get_street", params);
    }

    @SuppressLint("HandlerLeak")
    private class GeocodeHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Points point;
            switch (message.what) {
                case 1:
                    // Skipped once the fragment is detached, because getString and sendPoint need
                    // an attached activity.
                    if (isAdded()) {
                        Bundle bundle = message.getData();
                        point = (Points) bundle.getSerializable("point");
                        if (point != null) {
                            // The point's brand is cleared and the myLocation label is used as
                            // both its address text and the title sent on.
                            point.setBrand("");
                            point.setAddressText(getString(R.string.myLocation));
                            List<Points> pointList = new ArrayList<>();
                            pointList.add(point);
                            sendPoint(pointList, point.getAddressText());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void listener() {
        if (search != null) {
            // Handles replies to every getLocationRequest call (city, get_object and get_street);
            // failures are ignored.
            search.registerOnPointListener(new QuerySearch.OnCallbackLocation() {
                @Override
                public void onSuccess(JsonObject respond) {
                    UniversalPoint universalPoint = convertToLocation(respond);
                    verifyPoint(universalPoint);
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    private void verifyPoint(UniversalPoint point) {
        // Both branches read the first point, so a response without points is ignored. The title
        // is that point's brand.
        if (point.getType().equals("company") && point.getPoints().size() > 0) {
            Points pointLocation1 = point.getPoints().get(0);
            sendPoint(point.getPoints(), pointLocation1.getBrand());
        } else if (point.getPoints().size() > 0) {
            List<Points> pointLocation = new ArrayList<>(point.getPoints());
            Points pointLocation1 = pointLocation.get(0);
            sendPoint(pointLocation, pointLocation1.getBrand());
        }
    }

    /**
     * In global mode this writes load_route_position -5 and the title into this fragment's own
     * arguments, passes the points and the whole title array to MainActivity.setCluster, and then
     * pops as many entries as the back stack held when counted.
     */
    private void sendPoint(List<Points> pointLocation, String... title) {
        if (typeParam.equals("search_type_g") && pointLocation != null) {
            Bundle bundle = getArguments();
            assert bundle != null;
            bundle.putInt("load_route_position", -5);
            if (title.length > 0) {
                bundle.putString("title", title[0]);
            }
            assert getActivity() != null;
            ((MainActivity) getActivity()).setCluster(pointLocation, title);
            // The count is read once up front, so the loop pops exactly that many entries whatever
            // the stack looks like afterwards.
            int count = Objects.requireNonNull(getFragmentManager()).getBackStackEntryCount();
            hideKeyboard();
             for(int i = 0; i < count; ++i) {
                 getFragmentManager().popBackStack();
             }
        } else {
            // In any other mode only the first point is returned, as "search_result" with
            // RESULT_OK, so the list must hold at least one point; this fragment is then popped
            // once.
            Intent intent = new Intent();
            assert pointLocation != null;
            intent.putExtra("search_result", pointLocation.get(0).getPointForAuto());
            sendDataBack(intent, Activity.RESULT_OK);

            hideKeyboard();
            Objects.requireNonNull(getFragmentManager()).popBackStack();
        }
    }

}
