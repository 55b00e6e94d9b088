/*
 * A route screen that shows transport routes of one type (car, trolleybus, bus or minibus) near a
 * selected point, near the device, or for a whole country, and swaps a matching child fragment
 * into R.id.fragment. onCreate reads the arguments and preferences. onCreateView inflates once and
 * wires the QueryRoutes callbacks. onActivityCreated requests location permission and builds the
 * tabs. lazyLoad starts the first query. Each network callback, or its local-database fallback,
 * fills the shared requestRoutes and then calls setViewClick, which recolors the type buttons and
 * replaces the child.
 */
package md.point.map.fragment.route;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.dalmelin.map.md.network.query.QueryRoutes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import md.point.map.R;
import md.point.map.activity.MainActivity;
import md.point.map.db.query.RouteQuery;
import md.point.map.dialog.DialogFactory;
import md.point.map.fragment.FragmentBase;
import md.point.map.fragment.setting.FragmentSetting;
import md.point.map.listener.StaticListener;
import md.point.map.model.category.Points;
import md.point.map.model.routes.ItemRout;
import md.point.map.model.routes.RequestRoutes;
import md.point.map.model.routes.RoutesMap;
import md.point.map.utils.PermissionManager;
import md.point.map.utils.StringUtils;

/**
 * Receives route data from children and location services, and keeps the selection state (lat/lon,
 * loadRoutPosition, selectedPoint) that each rebuilt child depends on.
 */
@SuppressWarnings("deprecation")
public class FragmentRoute extends FragmentBase implements StaticListener.IRouterView, StaticListener.IRoutesWithMyLocation, FragmentAuto.OnChildFragmentInteractionListener, LocationListener {

    /**
     * ButterKnife binds these views in onCreateView, so they stay null until the first inflation.
     */
    @BindView(R.id.ib_auto)
    ImageButton mIbAuto;

    @BindView(R.id.tabs)
    TabLayout tab_layout;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.progressBar)
    ProgressBar mProgress;
    /**
     * Holds the newest fix delivered to either location callback.
     */
    private Location mLastLocation;

    @BindView(R.id.ib_trolbus)
    ImageButton mIbTrolleybus;

    @BindView(R.id.ib_autobus)
    ImageButton mIbAutoBuses;

    @BindView(R.id.title_action)
    TextView mTvTitleActionBar;

    @BindView(R.id.iv_road)
    View mViewRoad;

    @BindView(R.id.ib__mini_bus)
    ImageButton mIbMiniBuses;

    @BindView(R.id.img_back)
    ImageView mIvBack;

    @BindView(R.id.iv_left_action)
    ImageView mIvSettingIcon;

    private LatLng myLocation;
    /**
     * Device latitude and longitude, set only by refreshLocation. They stay 0.0 until then, and
     * the near-location fallback passes them to setOfflineRoute.
     */
    private double myX, myY;
    private FusedLocationProviderClient mFusedLocationClient;

    private QueryRoutes queryRoutes;
    /**
     * Replaced from preferences in onCreate and again in each requestRoute, so a country chosen in
     * settings takes effect on the next load.
     */
    private String idCountry = "129991407";
    /**
     * The selected point from the arguments. Several checks treat lat equal to lon as "no point",
     * most often both 0.0, which is also the state after a settings result resets them.
     */
    private Double lat = 0.0, lon = 0.0;
    private Resources res;
    private LocationRequest mLocationRequest;
    /**
     * loadRoutPosition picks the transport type: 0 car, 1 trolleybus, 2 bus, 3 minibus, following
     * setViewClick. countLoaded counts verifyLoadPosition calls, and the value 121 set by
     * onActivityResult makes lazyLoad do nothing.
     */
    private int loadRoutPosition = 3, countLoaded = 0;

    @BindView(R.id.fragment)
    FrameLayout mFragmentLayout;

    /**
     * Current route data. A successful network response replaces the whole object, while the
     * offline paths keep the object and only swap its route list.
     */
    private RequestRoutes requestRoutes = null;
    /**
     * Point passed to the car child; it comes from the arguments, a child message, an activity
     * result or routerReady.
     */
    private Points selectedPoint;

    /**
     * One-shot fix: keeps the newest location of the batch and removes itself, so the 2-minute
     * interval in getLocationL never repeats. A result arriving while detached is dropped and the
     * update stays registered until onDestroy removes it.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (isAdded() && locationList.size() > 0) {
                Location location = locationList.get(locationList.size() - 1);

                mLastLocation = location;
                myLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        }
    };
    /**
     * One-shot request for routes between the selected point and the device. It stores the fix,
     * sends the query, and unregisters itself after the first non-empty batch. A batch arriving
     * while detached is ignored and the request stays registered.
     */
    private LocationCallback refreshLocation = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            if (isAdded() && locationList.size() > 0) {
                Location location = locationList.get(locationList.size() - 1);

                mLastLocation = location;
                myLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                myX = myLocation.getLatitude();
                myY = myLocation.getLongitude();

                // Both arguments are "latitude,longitude" strings. For example, lat 47.0 and lon
                // 28.8 become "47.0,28.8". The answer arrives in the near-location listener.
                queryRoutes.getNearMyLocation(lat + "," + lon, myLocation.getLatitude() + "," + myLocation.getLongitude());

                mFusedLocationClient.removeLocationUpdates(refreshLocation);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view is kept across calls, so inflation, binding and listener setup happen
        // once per fragment instance; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_route_home, container, false);
            ButterKnife.bind(this, view);
            res = getResources();

            listenerQuery();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first so lat, lon, loadRoutPosition and selectedPoint are set before
        // any view or query uses them.
        getDataRoute();
        lang = StringUtils.getSharePref("language_", "ru", getActivity());
        idCountry = StringUtils.getSharePref("country_id", "129991407", getActivity());
        // requireNonNull throws if there is no activity; at onCreate the fragment is already
        // attached.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(Objects.requireNonNull(getActivity()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the one-shot location fix that fills myLocation, if permission allows.
        getPermissionLocation(true);
        // When the view is reused the tabs already exist, so this check keeps them from being
        // added twice.
        if (tab_layout != null && tab_layout.getTabCount() < 1) {
            initTab();
        }
    }

    /**
     * Empty-list message for children: tab 0 ("with me") gets the nearby-route text, and any other
     * tab the all-routes text.
     */
    String getTextEmpty() {
        if (tab_layout.getSelectedTabPosition() == 0) {
            return getString(R.string.txt_not_found_route);
        }

        return getString(R.string.txt_not_found_all_routes);
    }

    /**
     * Tab 0 lists routes near the device and tab 1 all routes. Tab 1 is selected before the
     * listener is added, so this first selection sends no request.
     */
    private void initTab() {
        tab_layout.addTab(tab_layout.newTab().setText(R.string.txt_with_me));
        tab_layout.addTab(tab_layout.newTab().setText(R.string.all_routes));

        Objects.requireNonNull(tab_layout.getTabAt(1)).select();
        mTvHint.setText(R.string.txt_hint_all_routes);

        // The drawables mark the right tab as selected, matching the initial tab 1.
        setTabBG(R.drawable.tab_left_unselect, R.drawable.tab_right_select);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 asks for a fresh device fix, which leads to getNearMyLocation. Tab 1
                // queries routes near the selected point again.
                if (tab_layout.getSelectedTabPosition() == 0) {
                    setTabBG(R.drawable.tab_left_selected, R.drawable.tab_right_unselected);

                    requestMyLocation();
                    mTvHint.setText(getString(R.string.txt_hint_my_location_routes));

                } else {
                    setTabBG(R.drawable.tab_left_unselect, R.drawable.tab_right_select);

                    requestRoutePoint();

                    mTvHint.setText(R.string.txt_hint_all_routes);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The TabLayout's first child is the strip that holds the tab views; its child 0 is the
        // "with me" tab.
        LinearLayout vg = (LinearLayout) tab_layout.getChildAt(0);

        // The "with me" tab is blocked while GPS is off; releasing the touch asks to enable it
        vg.getChildAt(0).setOnTouchListener((v, event) -> {
            boolean gpsOn = verifyGps(false);
            // Returning true consumes the touch, so the tab is not
            // selected. With GPS off, every event is consumed and only the release opens the
            // enable dialog. With GPS on, nothing is consumed and the tab selects normally.
            if (event.getActionMasked() != MotionEvent.ACTION_UP || !verifyGps(true)) {
                return !gpsOn;
            }
            return false;
        });
    }


    @SuppressWarnings("deprecation")
    private void setTabBG(int idDrawableLeft, int idDrawableRight) {
        // getPaddingStart and getPaddingEnd need API 17, so older devices keep the default tab
        // backgrounds. Padding is read before and restored after setBackground because a new
        // background drawable can replace the view's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewGroup vg = (ViewGroup) tab_layout.getChildAt(0);

            View tabLeft = vg.getChildAt(0);
            View tabRight = vg.getChildAt(1);

            if (tabLeft != null) {
                int paddingStart = tabLeft.getPaddingStart();
                int paddingTop = tabLeft.getPaddingTop();
                int paddingEnd = tabLeft.getPaddingEnd();
                int paddingBottom = tabLeft.getPaddingBottom();
                ViewCompat.setBackground(tabLeft, AppCompatResources.getDrawable(tabLeft.getContext(), idDrawableLeft));
                ViewCompat.setPaddingRelative(tabLeft, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

            if (tabRight != null) {
                int paddingStart = tabRight.getPaddingStart();
                int paddingTop = tabRight.getPaddingTop();
                int paddingEnd = tabRight.getPaddingEnd();
                int paddingBottom = tabRight.getPaddingBottom();
                ViewCompat.setBackground(tabRight, AppCompatResources.getDrawable(tabRight.getContext(), idDrawableRight));
                ViewCompat.setPaddingRelative(tabRight, paddingStart, paddingTop, paddingEnd, paddingBottom);
            }

        }

    }

    /**
     * Reads the legacy LOCATION_PROVIDERS_ALLOWED setting, a comma-separated provider list. For
     * example, "network,gps" gives true; "network" gives false and, when showAlert is true, opens
     * the enable dialog.
     */
    private boolean verifyGps(boolean showAlert) {
        String provider = Settings.Secure.getString(Objects.requireNonNull(getActivity()).getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (provider != null && !provider.equals("") && provider.contains("gps")) {
            return true;
        }

        if (showAlert) {
            DialogFactory.enableLoc(getActivity(), true);
        }

        return false;
    }

    /**
     * Builds a 2-minute, balanced-power request and registers mLocationCallback, which removes
     * itself after the first fix. On API 23 and up it registers only if fine location is granted;
     * below that, permissions are granted at install.
     */
    private void getLocationL() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(120000);
        mLocationRequest.setFastestInterval(120000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        } else {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * Reuses mLocationRequest built by getLocationL, so getLocationL must have run first. Without
     * fine location permission nothing is requested.
     */
    private void requestMyLocation() {
        if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Looper.myLooper delivers the callback on the calling thread's looper, here the main
        // thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, refreshLocation, Looper.myLooper());
    }

    /**
     * With an arguments bundle, a missing position key gives 0 and missing coordinates give 0.0.
     * Without a bundle the defaults stay: position 3 and lat/lon 0.0.
     */
    private void getDataRoute() {
        Bundle extra = getArguments();

        if (extra != null) {
            loadRoutPosition = extra.getInt("load_route_position", 0);
            lat = extra.getDouble("load_route_lat");
            lon = extra.getDouble("load_route_lon");

            Points objectParcelable = (Points) extra.getSerializable("send_road_point");

            if (objectParcelable != null) {
                selectedPoint = objectParcelable;
            }

        }

    }

    /**
     * Position 0 loads the country routes. A positive position with lat equal to lon also loads
     * them, and shows the title bar instead of the tabs. Otherwise the tabs are shown and tab 0 is
     * selected; if tab 1 was selected, this fires the tab listener's device-location request.
     */
    @Override
    protected void lazyLoad() {

        if (countLoaded != 121) {
            if (loadRoutPosition == 0) {
                requestRoute();

            } else if (loadRoutPosition > 0 && verifyExistLatLg()) {
                requestRoute();
                mTvTitleActionBar.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.GONE);
                mTvHint.setVisibility(View.GONE);
            } else {
                mTvTitleActionBar.setVisibility(View.GONE);
                mTvHint.setVisibility(View.VISIBLE);
                tab_layout.setVisibility(View.VISIBLE);
                tab_layout.getTabAt(0).select();
            }
        }

        isAdded();
    }

    /**
     * Double.compare returns 0 for equal values, so this is true when lat and lon are equal, for
     * example both 0.0; 0.0 and -0.0 compare as unequal.
     */
    protected boolean verifyExistLatLg() {
        return (Double.compare(lat, lon) == 0);
    }

    protected LatLng getSelectedLatLng() {
        return new LatLng(lat, lon);
    }

    /**
     * Fills the route list from the local database for the country; a null result becomes an empty
     * list. Other fields of an existing requestRoutes are kept.
     */
    private void setDataOffline(String idContry) {
        if (requestRoutes == null) {
            requestRoutes = new RequestRoutes();
        }

        List<RoutesMap> map = new RouteQuery().getRoutes(getActivity(), idContry);
        requestRoutes.setRoutes(map != null ? map : new ArrayList<>());
    }

    @SuppressWarnings("ConstantConditions")
    private void listenerQuery() {
        // Created once per fragment instance, so the listeners below are set once and replaced on
        // a new instance.
        if (queryRoutes == null) {
            queryRoutes = new QueryRoutes();
        }

        // Country routes: code 200 replaces requestRoutes with the parsed body. Any other code
        // keeps the object and swaps in the database routes for idCountry. Success, other codes
        // and failure all end in verifyLoadPosition.
        queryRoutes.setOnRoutesListener(new QueryRoutes.OnCallbackRoutesResult() {
            @Override
            public void onSuccess(JsonObject object, int code) {
                if (code == 200) {
                    requestRoutes = new Gson().fromJson(object, RequestRoutes.class);
                } else {
                    if (requestRoutes == null) {
                        requestRoutes = new RequestRoutes();
                    }
                    requestRoutes.setRoutes(new RouteQuery().getRoutes(getActivity(), idCountry));
                }

                verifyLoadPosition();
            }

            @Override
            public void onFailure(Throwable t) {
                setDataOffline(idCountry);
                verifyLoadPosition();
            }
        });

        // Routes near the selected point. A null body leaves the state and progress unchanged.
        // Otherwise the data is replaced and the child for the stored position is rebuilt.
        queryRoutes.setOnNearListener(new QueryRoutes.OnCallbackNearResult() {
            @Override
            public void onSuccess(JsonObject jsonObject, int code) {
                if (jsonObject != null) {
                    requestRoutes = new Gson().fromJson(jsonObject, RequestRoutes.class);
                    setViewClick(loadRoutPosition);

                    mProgress.setVisibility(View.GONE);

                    disableButtonBack();
                }

            }

            @Override
            public void onFailure(Throwable t, LatLng latLng) {
                if (requestRoutes == null) {
                    requestRoutes = new RequestRoutes();
                }
                // Offline fallback: database routes near the selected point; a null result becomes
                // an empty list.
                List<RoutesMap> map = new RouteQuery().getRoutes(getActivity(), lat, lon);
                requestRoutes.setRoutes(map != null ? map : new ArrayList<>());

                mProgress.setVisibility(View.GONE);
                setViewClick(loadRoutPosition);
                disableButtonBack();
            }

        });

        // Routes that pass both the selected point and the device. A non-200 code, a null body or
        // a failure uses the database intersection from setOfflineRoute instead. Each path ends in
        // routeMyLocation.
        queryRoutes.setOnNearLocationListener(new QueryRoutes.OnCallbackNearLocationArray() {
            @Override
            public void onSuccess(JsonArray jsonObject, int code) {
                mProgress.setVisibility(View.GONE);

                if (code == 200 && jsonObject != null) {
                    // TypeToken keeps the List<RoutesMap> element type, which List.class alone
                    // would lose to erasure.
                    Type type = new TypeToken<List<RoutesMap>>() {
                    }.getType();
                    List<RoutesMap> map = new Gson().fromJson(jsonObject, type);

                    routeMyLocation(map);
                } else {
                    List<RoutesMap> map = setOfflineRoute(getActivity(), lat, lon, myX, myY, null);
                    routeMyLocation(map);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                mProgress.setVisibility(View.GONE);
                List<RoutesMap> map = setOfflineRoute(getActivity(), lat, lon, myX, myY, null);
                routeMyLocation(map);
            }

        });

    }

    /**
     * Keeps, type by type, the routes near the selected point that also pass near the device, in
     * the order of the first list (ItemRout.equals compares ids). For example, buses [A, B, C] near
     * the point and [C, A] near the device give buses [A, C]; a type left empty is dropped.
     */
    private List<RoutesMap> setOfflineRoute(Context context, double lat, double lon, double myX, double myY, Points pointFrom) {
        List<RoutesMap> mapList = new ArrayList<>();
        List<RoutesMap> routesMapList = new RouteQuery().getRoutes(context, lat, lon);
        List<RoutesMap> myLocation = new RouteQuery().getRoutes(context, myX, myY);

        for (RoutesMap map : routesMapList) {
            for (RoutesMap near : myLocation) {
                if (near.getmType() == map.getmType()) {
                    map.getItems().retainAll(near.getItems());
                    if (!map.getItems().isEmpty()) mapList.add(map);
                }
            }
        }

        return mapList;
    }

    /**
     * Returns the distinct items of list1 that do not occur in list2, in
     * HashSet order. For example, list1 [a, b, c, a] and list2 [b] give [a, c] in any order.
     * ItemRout needs consistent equals and hashCode.
     */
    public static List<ItemRout> difference(List<ItemRout> list1, List<ItemRout> list2) {
        Set<ItemRout> list = new HashSet<>(list1);
        List<ItemRout> list3 = new ArrayList<>();

        // Each list1.contains is a linear scan that relies on ItemRout.equals, so the cost grows
        // with the size of list1 times the size of list2.
        for (ItemRout t : list2) {
            if (list1.contains(t)) {
                list3.add(t);
                list.remove(t);
            }

        }

        return new ArrayList<>(list);
    }

    /**
     * Walks list1 followed by list2 and keeps each element found in both, so a shared item appears
     * once per occurrence across the two lists. For example, [a, b] and [b, c] give [b, b].
     */
    public static List<ItemRout> intersection(List<ItemRout> list1, List<ItemRout> list2) {
        List<ItemRout> list = new ArrayList<>(list1);

        list.addAll(list2);
        List<ItemRout> intersection = new ArrayList<>();

        for (ItemRout t : list) {
            if (list1.contains(t) && list2.contains(t)) {
                intersection.add(t);
            }
        }

        return new ArrayList<>(intersection);
    }

    /**
     * With null input, builds a new object from database routes near lat/lon and sets pointFrom.
     * With an object, its own convertToPoint result wins and pointFrom is the fallback. Either way
     * lat/lon are stored and the same object is returned.
     */
    private RequestRoutes setOfflineRoute(Context context, double lat, double lon, Points pointFrom, RequestRoutes requestRoutes) {
        if (requestRoutes == null) {
            requestRoutes = new RequestRoutes();

            List<RoutesMap> map = new RouteQuery().getRoutes(context, lat, lon);
            requestRoutes.setRoutes(map != null ? map : new ArrayList<>());
            requestRoutes.setPoints(pointFrom);
        } else {
            Points points = requestRoutes.convertToPoint();
            // pointFrom is set first so it remains only when convertToPoint returns null.
            requestRoutes.setPoints(pointFrom);

            if (points != null) {
                requestRoutes.setPoints(points);
            }

        }

        requestRoutes.setLat(lat);
        requestRoutes.setLon(lon);

        return requestRoutes;
    }

    /**
     * Shows progress and requests the country's routes; the answer arrives in the routes listener.
     */
    private void requestRoute() {
        idCountry = StringUtils.getSharePref("country_id", "129991407", getActivity());
        mProgress.setVisibility(View.VISIBLE);

        if (queryRoutes != null) {
            queryRoutes.getRoute(idCountry);
        }
    }

    /**
     * Unequal lat/lon start a near query, and its listener later rebuilds the child. Equal values
     * hide the progress and rebuild the child for any nonzero position. On the first call a child
     * is also shown: the stored position if positive, else car. For example, equal coordinates
     * with position 2 call setViewClick(2) twice on the first load.
     */
    private void verifyLoadPosition() {
        int compare = Double.compare(lat, lon);
        if (compare != 0) {
            requestRoutePoint();
        } else if (compare == 0) {
            if (loadRoutPosition != 0) {
                setViewClick(loadRoutPosition);

                mProgress.setVisibility(View.GONE);
            } else {
                mProgress.setVisibility(View.GONE);
            }
        } else {
            mProgress.setVisibility(View.GONE);
        }

        if (countLoaded < 1 && loadRoutPosition > 0) {
            setViewClick(loadRoutPosition);
        } else if (countLoaded < 1) {
            setViewClick(0);
        }
        countLoaded++;
    }

    /**
     * Queries routes near the selected point only when one exists, that is when lat and lon
     * differ; otherwise it just hides the progress.
     */
    private void requestRoutePoint() {
        if (Double.compare(lat, lon) != 0) {
            mProgress.setVisibility(View.VISIBLE);
            queryRoutes.getNear(lat, lon);
        } else {
            mProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the position, recolors the buttons and replaces the child with a new instance. A
     * value outside 0 to 3 creates no child. The car child gets target code 121 plus this
     * fragment's own arguments bundle with the point added, or code 222 when there is no point.
     */
    private void setViewClick(int loadRoutPosition) {
        this.loadRoutPosition = loadRoutPosition;
        setColorImage(loadRoutPosition);

        Fragment fragment = null;
        switch (loadRoutPosition) {
            case 0:
                fragment = new FragmentAuto();
                if (selectedPoint != null) {
                    fragment.setTargetFragment(this, 121);
                    Bundle arg = getArguments();
                    if (arg == null) {
                        arg = new Bundle();
                    }
                    arg.putSerializable("send_road_point", selectedPoint);
                    fragment.setArguments(arg);
                } else {
                    fragment.setTargetFragment(this, 222);
                }

                break;

            case 1:
                fragment = new FragmentTrolleybus();
                break;

            case 2:
                fragment = new FragmentBus();
                break;

            case 3:
                fragment = new FragmentRoad();
                break;
        }

        if (fragment != null && isAdded()) {
            // commitAllowingStateLoss allows the replace after the state is saved, but the change
            // can then be lost on restore. The class name serves as the tag.
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The chosen type gets a primary-colored circle and a white icon; the rest get gray icons on
     * gray circles. Car shows the expand arrow that setting() rotates, and the other types show
     * the city settings icon.
     */
    @SuppressWarnings("deprecation")
    private void setColorImage(int loadRoutPosition) {
        if (isAdded()) {
            int colotOff = res.getColor(R.color.colorGray);
            int colotOn = res.getColor(R.color.white_color);
            int colorBorderOn = res.getColor(R.color.colorPrimary);
            int colorBack = res.getColor(R.color.color_circle_gray);

            switch (loadRoutPosition) {
                case 0:
                    mIbAuto.getBackground().setColorFilter(colorBorderOn, PorterDuff.Mode.SRC_ATOP);
                    mIbAuto.getDrawable().setColorFilter(colotOn, PorterDuff.Mode.SRC_IN);

                    mIbTrolleybus.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbTrolleybus.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbAutoBuses.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbAutoBuses.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbMiniBuses.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbMiniBuses.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);
                    mTvTitleActionBar.setText(getString(R.string.text_by_car));

                    mIvSettingIcon.setImageResource(R.drawable.ic_expand_white_up);
                    break;
                case 1:
                    mIbAuto.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbAuto.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbTrolleybus.getDrawable().setColorFilter(colotOn, PorterDuff.Mode.SRC_ATOP);
                    mIbTrolleybus.getBackground().setColorFilter(colorBorderOn, PorterDuff.Mode.SRC_ATOP);

                    mIbAutoBuses.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbAutoBuses.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbMiniBuses.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbMiniBuses.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);
                    mTvTitleActionBar.setText(getString(R.string.text_by_trolleybus));

                    mIvSettingIcon.setImageResource(R.drawable.setting_city);
                    break;
                case 2:
                    mIbAuto.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbAuto.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbTrolleybus.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbTrolleybus.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbAutoBuses.getDrawable().setColorFilter(colotOn, PorterDuff.Mode.SRC_ATOP);
                    mIbAutoBuses.getBackground().setColorFilter(colorBorderOn, PorterDuff.Mode.SRC_ATOP);

                    mIbMiniBuses.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbMiniBuses.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mTvTitleActionBar.setText(getString(R.string.text_by_bus));

                    mIvSettingIcon.setImageResource(R.drawable.setting_city);
                    break;
                case 3:
                    mIbAuto.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbAuto.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbTrolleybus.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbTrolleybus.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbAutoBuses.getDrawable().setColorFilter(colotOff, PorterDuff.Mode.SRC_ATOP);
                    mIbAutoBuses.getBackground().setColorFilter(colorBack, PorterDuff.Mode.SRC_ATOP);

                    mIbMiniBuses.getDrawable().setColorFilter(colotOn, PorterDuff.Mode.SRC_ATOP);
                    mIbMiniBuses.getBackground().setColorFilter(colorBorderOn, PorterDuff.Mode.SRC_ATOP);

                    mTvTitleActionBar.setText(getString(R.string.text_by_minibus));

                    mIvSettingIcon.setImageResource(R.drawable.setting_city);
                    break;
            }
        }

    }

    /**
     * Copies the items of the first route group whose titles URL equals type; later groups with
     * the same URL are ignored. Gives an empty list when no group matches or there is no data.
     */
    List<ItemRout> getItemRouts(String type) {
        List<ItemRout> list = new ArrayList<>();

        if (requestRoutes != null) {
            for (int i = 0; i < requestRoutes.getRoutes().size(); i++) {
                if (type.equals(requestRoutes.getRoutes().get(i).getTitles().getUrl())) {
                    list.addAll(requestRoutes.getRoutes().get(i).getItems());
                    return list;
                }
            }

            return list;
        }

        return list;
    }

    /**
     * Does nothing while detached. The one-shot fix starts only when PermissionManager returns
     * true.
     */
    private void getPermissionLocation(boolean promt) {
        final FragmentActivity activity = getActivity();
        final Context context = getContext();
        if (activity == null || context == null) return;

        boolean isLocationPermissionRequired = PermissionManager.INSTANCE.requestPermissionIfNeeded(
                activity,
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
        );

        if (isLocationPermissionRequired) {
            getLocationL();
        }
    }

    /**
     * A grant starts the one-shot fix; a refusal only hides the progress.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean permissionGranted = PermissionManager.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);

            if (permissionGranted) {
                getLocationL();
            } else {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Notifies MainActivity through verifySteps(true) before popping the back stack.
     */
    @OnClick(R.id.img_back)
    public void imgBack() {
        if (isAdded()) {
            ((MainActivity) Objects.requireNonNull(getActivity())).verifySteps(true);

            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.popBackStack();
            }
        }
    }

    /**
     * With no selected point and lat differing from lon, fetches nearby routes first, and the near
     * listener then rebuilds the child for the stored position. Otherwise the car child is shown
     * at once.
     */
    @OnClick(R.id.ib_auto)
    void onAutoClick() {
        int compare = Double.compare(lat, lon);

        if (selectedPoint == null && compare != 0) {
            mProgress.setVisibility(View.VISIBLE);
            queryRoutes.getNear(lat, lon);
        } else {
            setViewClick(0);
        }

    }

    @OnClick(R.id.ib_trolbus)
    void onTrolleybusClick() {
        setViewClick(1);
    }

    @OnClick(R.id.ib_autobus)
    void onBusClick() {
        setViewClick(2);
    }

    /**
     * Position 3 is the minibus button, whose child is FragmentRoad.
     */
    @OnClick(R.id.ib__mini_bus)
    void onRoadClick() {
        setViewClick(3);

    }

    /**
     * Only RESULT_OK counts. Code 121 comes from the car child and stops lazyLoad from reloading.
     * Code 122 takes a new point from the intent. Code 10 comes from settings and clears the point
     * before reloading the country routes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 121:
                    countLoaded = 121;
                    break;

                case 122:
                    selectedPoint = (Points) data.getSerializableExtra("_model_b_point");
                    break;
                case 10:
                    lat = 0.0;
                    lon = 0.0;
                    countLoaded = 0;
                    requestRoute();
                    break;
            }
        }
    }

    /**
     * After nearby results arrive, back stays disabled for 1000 ms, then a Handler on the current
     * looper enables it again.
     */
    private void disableButtonBack() {
        mIvBack.setClickable(false);
        new Handler().postDelayed(() -> mIvBack.setClickable(true), 1000);
    }

    /**
     * The icon stays unclickable until the animation ends, so toggles can't overlap. With the car
     * child showing, it slides the road panel in or out. Otherwise it opens settings with result
     * code 10, which onActivityResult handles.
     */
    @OnClick(R.id.iv_left_action)
    public void setting(View v) {
        mIvSettingIcon.setClickable(false);
        Fragment curentFragment = Objects.requireNonNull(getActivity()).getSupportFragmentManager().findFragmentById(R.id.fragment);

        if (curentFragment instanceof FragmentAuto) {

            // Hiding: the child container goes invisible first, the panel fades out and is
            // removed, then the icon turns back. Showing: the panel fades in from alpha 0, then
            // the container returns and the icon turns.
            if (mViewRoad.getVisibility() == View.VISIBLE) {
                mFragmentLayout.setVisibility(View.INVISIBLE);
                mViewRoad.animate().translationY(0).alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                mViewRoad.setVisibility(View.GONE);
                                mIvSettingIcon.animate().rotationBy(-180).start();

                                mIvSettingIcon.setClickable(true);
                            }
                        });
            } else {
                mViewRoad.setAlpha(0);
                mViewRoad.setVisibility(View.VISIBLE);

                mViewRoad.animate().translationY(0).alpha(1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mFragmentLayout.setVisibility(View.VISIBLE);

                                mIvSettingIcon.animate().rotationBy(180).start();

                                mIvSettingIcon.setClickable(true);
                            }
                        });
            }
        } else {
            mIvSettingIcon.setClickable(true);

            Bundle arg = new Bundle();
            // Copying into a new ArrayList gives a Serializable value whatever list getCities
            // returns; with no data an empty list is sent.
            arg.putSerializable("country_object", new ArrayList<>(requestRoutes != null ? requestRoutes.getCities() : new ArrayList<>()));
            arg.putString("country_id", idCountry);

            Fragment fragment = new FragmentSetting();
            fragment.setArguments(arg);

            changeNestedFragmentResult(fragment, 10);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a fix before the screen closed, both one-shot requests would stay registered.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        mFusedLocationClient.removeLocationUpdates(refreshLocation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("A", 0);
    }

    /**
     * Takes the point from the given object without storing that object, then shows the car child.
     */
    @Override
    public void routerReady(RequestRoutes requestRoutes) {
        selectedPoint = requestRoutes.getPoints();

        setViewClick(0);

        mProgress.setVisibility(View.GONE);

    }

    @Override
    protected void ProgressLoad() {

    }

    @Override
    public void onAddressLocation(RequestRoutes requestRoutes) {

    }

    /**
     * The stored point is passed to the next car child that setViewClick creates.
     */
    @Override
    public void messageFromChildToParent(Points points) {
        selectedPoint = points;
    }

    /**
     * Updates only myLocation; myX and myY, used by the offline fallback, keep their values.
     */
    @Override
    public void onLocationChanged(Location location) {
        myLocation = new LatLng(location.getLatitude(), location.getLongitude());

    }

    /**
     * Keeps the other fields of requestRoutes, swaps in the new route list and rebuilds the child
     * for the stored position so it shows the new data.
     */
    @Override
    public void routeMyLocation(List<RoutesMap> routeMyLocation) {
        if (requestRoutes == null) {
            requestRoutes = new RequestRoutes();
        }

        requestRoutes.setRoutes(routeMyLocation);
        setViewClick(loadRoutPosition);
    }

}
