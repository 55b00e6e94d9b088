/*
 * Hosts the map screen: a map view, a bottom navigation bar, a fragment container and a bottom
 * sheet for the selected point. initView sets up the map, the navigation listener, a local
 * broadcast receiver and the nearby-place query in that order. onMapReady then turns on the
 * location puck and the point clusters once the style is fully loaded. Routes arrive as
 * "item_road" broadcasts and are drawn either by CustomLineLayer or by CustomNavigation. Back
 * navigation is driven by stepsBack, a stack of Bundles tagged with an int under
 * "load_route_position", together with clusterMap, which holds the point lists by title in the
 * order they were shown.
 */
package md.point.map.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.OnClick;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.android.core.permissions.PermissionsListener;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.dalmelin.map.md.MapMdView;
import com.dalmelin.map.md.listener.OnMapMdReadyCallback;
import com.dalmelin.map.md.network.query.QueryRoutes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.db.helper.Database;
import md.point.map.fragment.category.FragmentCategory;
import md.point.map.fragment.route.FragmentAuto;
import md.point.map.fragment.route.FragmentRoute;
import md.point.map.fragment.search.FragmentGlobalSearch;
import md.point.map.fragment.setting.FragmentSettingApp;
import md.point.map.listener.OnMapClickReady;
import md.point.map.model.category.PointAdsess;
import md.point.map.model.category.Points;
import md.point.map.model.routes.RequestRoutes;
import md.point.map.model.routes.geom.RequestRouteById;
import md.point.map.utils.LocaleHelper;
import md.point.map.utils.StringUtils;
import md.point.map.view.CustomCluster;
import md.point.map.view.CustomLineLayer;
import md.point.map.view.CustomNavigation;

/**
 * Acts as its own listener four ways: map-ready from MapMdView, permission answers from the Mapbox
 * PermissionsManager, point clicks from CustomCluster (initCluster passes this), and route picks
 * from CustomNavigation.
 */
public class MainActivity extends BaseActivity implements OnMapMdReadyCallback, PermissionsListener, OnMapClickReady,
        CustomNavigation.OnHeadlineSelectedListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    /**
     * Back stack, newest at the end. verifySteps reads each bundle's "load_route_position" tag: -2
     * reopens the category list, -3 reshows a titled cluster, -4 clears everything, -5 reopens
     * search, -6 only pops, and any other value reopens FragmentRoute with that bundle.
     */
    public List<Bundle> stepsBack = new ArrayList<>();
    public CustomNavigation customNavigation;
    /**
     * Holds a copy of the last bundle passed to setOnBundleSelected, or the position and
     * coordinates written by the receiver before they are pushed. putStep reads it to choose the
     * -3 tag, and clearStack replaces it with an empty bundle.
     */
    private Bundle prevBundle = new Bundle();
    private PermissionsManager permissionsManager;
    private LocationComponent locationComponent;
    private BottomNavigationView navigation;
    /**
     * Maps a title to the point list shown under it. Re-putting a title moves it to the end, so
     * the key order is the display order that verifyAndShowPrevStep walks backwards.
     */
    private LinkedHashMap<String, List<Points>> clusterMap = new LinkedHashMap<>();

    /**
     * Shape of the pending action held in doAfterGPSEnabled; onActivityResult runs it for request
     * code 199.
     */
    @FunctionalInterface
    interface InvokableFunction {
        void invoke();
    }

    /**
     * Registered with LocalBroadcastManager in initBroadcast for exactly two actions and
     * unregistered in onDestroy.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            // Extras may carry "_road_type", the route under "road_", and an optional back
            // position with its coordinates.
            if ("item_road".equals(action)) {
                String route_type = "";

                if (bundle != null) {

                    route_type = bundle.getString("_road_type");
                    int position = bundle.getInt("load_route_position", 0);
                    double lat = bundle.getDouble("load_route_lat", 0f);
                    double lon = bundle.getDouble("load_route_lon", 0f);
                    // A position of 0 means no back step. Otherwise it is written into prevBundle
                    // and pushed; the coordinates are written only when both are nonzero, so a
                    // bundle with lat 47.0 and lon 0 keeps just the position.
                    if (position != 0) {
                        prevBundle.putInt("load_route_position", position);
                        if (!(lat == 0f || lon == 0f)) {
                            prevBundle.putDouble("load_route_lat", lat);
                            prevBundle.putDouble("load_route_lon", lon);
                        }
                        stepsBack.add(prevBundle);
                    }

                    // With a null view, onClearBtn wipes the drawn route, clusters and sheet but
                    // leaves stepsBack and clusterMap intact.
                    onClearBtn(null);
                    // Type "-1" means "road_" holds a Directions JSON string, drawn by
                    // CustomNavigation with a top margin that defaults to 350. Any other type
                    // expects a serialized RequestRouteById.
                    if (route_type != null && route_type.equals("-1")) {
                        int height = bundle.getInt("_road_height_", 350);
                        DirectionsResponse response = DirectionsResponse.fromJson(bundle.getString("road_"));
                        drawLineAuto(response, height);

                    } else {

                        try {
                            // If "road_" is not a RequestRouteById, the cast throws, the stack
                            // trace is printed and the rest of this branch is skipped.
                            RequestRouteById data_road = (RequestRouteById) bundle.getSerializable("road_");
                            drawLine(data_road, route_type);
                            (new Handler()).postDelayed(() -> {
                                restorePin();
                            }, 300);

                        } catch (Throwable ignored) {
                            ignored.printStackTrace();
                        }

                    }

                }
            } else if ("item_version_db".equals(action)) {
                // Stores Database.versionDb in shared preferences under the key "verssion_db".
                StringUtils.saveSharePreference("verssion_db", Database.versionDb, MainActivity.this);
            }


        }
    };

    /**
     * Creates the cluster helper lazily with the same layer and source ids as initCluster. It then
     * re-adds only selectedPoint, passing false where setCluster passes true. Does nothing when no
     * point is selected.
     */
    private void restorePin() {
        if (selectedPoint != null) {
            if (customCluster == null)
                customCluster = new CustomCluster("LAYER_ID", "SOURCE_ID");
            customCluster.addPoint(new ArrayList<>(Collections.singleton(selectedPoint)), false);
        }
    }

    /**
     * Every item returns true so the bar treats the tap as handled. All items except direction
     * make menu group 0 uncheckable, so none shows as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {

        switch (item.getItemId()) {
            case R.id.navigation_location:
                navigation.getMenu().setGroupCheckable(0, false, true);
                updateFragment(0, null);
                if (customCluster != null) customCluster.removeClickListener(false);

                return true;
            case R.id.navigation_cat:
                navigation.getMenu().setGroupCheckable(0, false, true);
                updateFragment(2, null);

                return true;

            case R.id.navigation_direction:
                // Direction works as a toggle. If FragmentAuto already fills the container, it is
                // popped and clicks go back to the false mode. Otherwise FragmentAuto opens
                // through menu id 3, the group stays checkable and clicks switch to the true mode.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

                if (fragment != null && fragment instanceof FragmentAuto) {
                    clearMenu();
                    if (customCluster != null) customCluster.removeClickListener(false);
                    clearAllFragment();
                } else {
                    navigation.getMenu().setGroupCheckable(0, true, true);
                    updateFragment(3, null);
                    if (customCluster != null) customCluster.removeClickListener(true);

                }

                return true;

            case R.id.navigation_search:
                navigation.getMenu().setGroupCheckable(0, false, true);
                openSearch();

                return true;


            case R.id.navigation_setting:
                navigation.getMenu().setGroupCheckable(0, false, true);
                updateFragment(4, null);
                if (customCluster != null) customCluster.removeClickListener(false);

                return true;
        }
        return false;
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper with "ru" before any resources are read, so
        // getString calls here use that locale setting.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "ru"));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        boolean satelite_map_ = StringUtils.getSharePrefBoolean("satelite_map_", this);
        mapView.initMap(this, this, satelite_map_ ? MapMdView.TYPE_SATELLITE : MapMdView.TYPE_DEFAULT);

        initNavigation();

        initBroadcast();

        initViewBehavior();

        observable();
        visibleZoomLevel(switchZoomLevel);
    }

    /**
     * Binds the bottom bar and starts with no item checked.
     */
    private void initNavigation() {
        navigation = findViewById(R.id.navigation);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        clearMenu();
    }

    /**
     * Only these two actions reach the receiver; any other local broadcast is ignored.
     */
    void initBroadcast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("item_road");
        intentFilter.addAction("item_version_db");

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);


    }

    /**
     * Creates the QueryRoutes client whose callback receives the results of queryRoutes.getNear,
     * called from onMapClickReady for map taps that carry no point data.
     */
    private void observable() {

        queryRoutes = new QueryRoutes(new QueryRoutes.OnCallbackNearResult() {
            @Override
            public void onSuccess(JsonObject body, int code) {
                // Only HTTP 200 is handled. Any other code leaves the sheet and selectedPoint
                // unchanged.
                if (code == 200) {
                    RequestRoutes response = new Gson().fromJson(body, RequestRoutes.class);
                    response.setPoints(response.convertToPoint());

                    // When convertToPoint yields null, builds a Points at the response's own
                    // lat/lon, branded as an unknown location, so the sheet still has a point to
                    // show.
                    if (response.getPoints() == null) {
                        response.setPoints(new Points());
                        PointAdsess pointAdsess = new PointAdsess();
                        pointAdsess.setLon(response.getLon());
                        pointAdsess.setLat(response.getLat());

                        response.getPoints().setPoint(pointAdsess);
                        response.getPoints().setBrand(getString(R.string.txt_unknown_location));
                    }

                    selectedPoint = response.getPoints();
                    setViewBehavior(BottomSheetBehavior.STATE_EXPANDED, response.getPoints());

                }
            }

            @Override
            public void onFailure(Throwable t, LatLng coord) {

                PointAdsess pointAdsess = new PointAdsess();
                pointAdsess.setLon(coord.getLongitude());
                pointAdsess.setLat(coord.getLatitude());

                Points point = new Points();
                point.setPoint(pointAdsess);

                selectedPoint = point;

                if ((customLineLayer == null || customLineLayer.getCountFeautures() == 0)) {
                    setViewBehavior(BottomSheetBehavior.STATE_EXPANDED, selectedPoint);
                }
            }
        });
    }

    /**
     * Creates the line layer lazily on first use, draws the converted geometry, pops the top
     * fragment and shows the header with the route name.
     */
    private void drawLine(RequestRouteById data, String routeName) {
        if (customLineLayer == null) {
            customLineLayer = new CustomLineLayer(this).init(mapMd);
        }
        customLineLayer.drawLine(data.getConvertGeom());
        clearAllFragment();
        mTvAddress.setText(getString(R.string.text_route) + " " + routeName);

        mViewDirection.setVisibility(View.VISIBLE);
    }

    /**
     * Returns silently before a map or style exists, so a route broadcast that arrives that early
     * is dropped. The marker is added only once the style is fully loaded.
     */
    private void drawLineAuto(DirectionsResponse response, int marginTop) {

        if (mapMd == null || mapMd.getStyle() == null) return;

        if (customNavigation == null) customNavigation = new CustomNavigation(mapView, mapMd);
        customNavigation.setMarginTop(marginTop);
        customNavigation.setOnHeadlineSelectedListener(this);
        customNavigation.addRoute(response);

        if (mapMd != null && mapMd.getStyle() != null && Objects.requireNonNull(mapMd.getStyle()).isFullyLoaded()) {
            customNavigation.addMarker(mapMd.getStyle(), this);
        }
    }

    /**
     * Group 0 becomes uncheckable with exclusive set to true, which clears any visible selection
     * in the bar.
     */
    public void clearMenu() {
        navigation.getMenu().setGroupCheckable(0, false, true);
    }

    /**
     * Removes the CustomNavigation route and markers, sets the click listener back to the false
     * mode and unchecks the bar.
     */
    public void clearRoute() {
        if (customNavigation != null) customNavigation.removeRouteAndMarkers();
        if (customCluster != null) customCluster.removeClickListener(false);
        clearMenu();
    }

    /**
     * delayClick gates the tap; the "search_type_g" bundle then goes to updateFragment case 1.
     */
    private void openSearch() {
        if (delayClick()) {
            Bundle bundle = new Bundle();
            bundle.putString("search_type_", "search_type_g");
            updateFragment(1, bundle);
        }
    }


    /**
     * The map view gets each lifecycle callback right after the activity's own super call.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the map view is destroyed, so a late "item_road"
        // broadcast cannot draw on a destroyed map.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Stores the map for the rest of the class and hides the attribution and logo.
        mapMd = mapboxMap;
        mapMd.getUiSettings().setAttributionEnabled(false);
        mapMd.getUiSettings().setLogoEnabled(false);

        mapMd.getStyle(style -> {
            // All setup runs only if the style is fully loaded at this callback; otherwise neither
            // the location component nor the clusters are set up here.
            if (style.isFullyLoaded()) {
                enableLocationComponent(style);
                initCluster(style, mapMd);

                mapMd.getUiSettings().setCompassMargins(0, 120, 16, 0);

                (new Handler()).postDelayed(() -> {
                    // Deferred by 300 ms so the clusters are in place before getIntentLink runs.
                    getIntentLink();
                }, 300);

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result returns before super is called and leaves doAfterGPSEnabled as it is.
        if (resultCode == Activity.RESULT_CANCELED) return;


        switch (requestCode) {
            // Request 199 runs the pending action at most once, then clears it.
            case 199:
                if (doAfterGPSEnabled != null) {
                    doAfterGPSEnabled.invoke();
                }
                doAfterGPSEnabled = null;
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(Style styleMap) {

        // With permission, activates the location puck in orange at 0.3 accuracy alpha. Without
        // it, PermissionsManager asks, and its answer returns through onPermissionResult, which
        // calls this method again.
        if (PermissionsManager.areLocationPermissionsGranted(this)) {
            LocationComponentOptions locationComponentOptions =
                    LocationComponentOptions.builder(this)
                            .elevation(5)
                            .accuracyAlpha(.3f)
                            .accuracyColor(Color.parseColor("#ff7201"))
                            .foregroundTintColor(Color.parseColor("#ff7201"))
                            .build();


            locationComponent = mapMd.getLocationComponent();
            LocationComponentActivationOptions locationComponentActivationOptions =
                    LocationComponentActivationOptions.builder(this, styleMap)
                            .locationComponentOptions(locationComponentOptions)
                            .build();

            locationComponent.activateLocationComponent(locationComponentActivationOptions);
            locationComponent.setLocationComponentEnabled(true);


            // Compass render mode is set only when fine location is granted. When it is missing,
            // checkLocationPermission raises a second request.
            if (checkLocationPermission()) {
                locationComponent.setLocationComponentEnabled(true);
                locationComponent.setRenderMode(RenderMode.COMPASS);
            }

        } else {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
    }

    /**
     * Returns true when ACCESS_FINE_LOCATION is granted. Otherwise it requests that permission
     * with code 1212 and returns false at once, before the user answers.
     */
    private Boolean checkLocationPermission() {

        boolean flag = true;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) flag = false;

        if (flag) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]
                    {android.Manifest.permission.ACCESS_FINE_LOCATION,}, 1212);
            return false;
        }

    }

    /**
     * Clears the map with a null view, so history is kept. It then adds the list with the true
     * flag and titles the header with the first vararg, or "" when none is given.
     */
    public void setCluster(List<Points> list, String... titleTop) {
        onClearBtn(null);
        if (customCluster == null)
            customCluster = new CustomCluster("LAYER_ID", "SOURCE_ID");
        customCluster.addPoint(list, true);
        mTvAddress.setText(titleTop.length > 0 ? titleTop[0] : "");

        mViewDirection.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier cluster helper and registers this activity as the receiver of point
     * clicks.
     */
    private void initCluster(Style styleMap, MapboxMap map) {
        customCluster = new CustomCluster("LAYER_ID", "SOURCE_ID");
        customCluster.initCluster(this, styleMap, map, this);
    }


    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // Once granted, retries enableLocationComponent on the current style; a denial changes
        // nothing.
        if (granted) {
            mapMd.getStyle(style -> enableLocationComponent(style));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A missing manager is created and asked again before the answer is passed on, so the call
        // on the next line never meets a null manager.
        if (permissionsManager == null) {
            permissionsManager = new PermissionsManager(this);
            permissionsManager.requestLocationPermissions(this);
        }
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // FragmentRoute asks through this activity (PermissionManager), so its answer is handed on.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof FragmentRoute) shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pops only the top back-stack entry, and does so synchronously, so updateFragment starts from
     * the state below it.
     */
    public void clearAllFragment() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Always pops first, then opens by id: 0 FragmentRoute, 1 FragmentGlobalSearch, 2
     * FragmentCategory, 3 FragmentAuto, 4 FragmentSettingApp. Any other id only pops.
     */
    public void updateFragment(int menuId, Bundle bundle) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;

        clearAllFragment();


        switch (menuId) {
            case 0:
                fragment = new FragmentRoute();
                if (bundle != null) fragment.setArguments(bundle);
                replaceFragment(fragment, fragmentManager);

                break;
            case 1:
                (new Handler()).postDelayed(() -> {
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    Fragment fragment1 = new FragmentGlobalSearch();
                    fragment1.setArguments(bundle);
                    bundle.putInt("load_route_position", -6);
                    stepsBack.add(bundle);

                    fragmentManager1.beginTransaction()
                            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
                            .addToBackStack(null)
                            .replace(R.id.container, fragment1)
                            .commit();
                }, 200);


                break;
            case 2:

                // When the newest step is a -3 titled cluster, the category tap steps back through
                // verifySteps instead of opening a new list.
                if (!stepsBack.isEmpty() && stepsBack.get(stepsBack.size() - 1).getInt("load_route_position", 0) == -3) {
                    verifySteps(false);
                    return;
                }

                fragment = new FragmentCategory();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }


                replaceFragment(fragment, fragmentManager);

                break;
            case 3:
                fragment = new FragmentAuto();
                replaceFragment(fragment, fragmentManager);
                break;

            case 4:
                fragment = new FragmentSettingApp();
                replaceFragment(fragment, fragmentManager);

                break;
        }

    }

    public void replaceFragment(Fragment fragment, FragmentManager fragmentManager) {

        try {
            Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.container);

            // Classes are compared exactly, so a subclass of the shown fragment counts as
            // different.
            if (existingFragment != null && fragment.getClass().equals(existingFragment.getClass())) {
                // Same fragment already shown: pop the whole back stack instead of adding it again
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }


            // commitAllowingStateLoss keeps the transaction from throwing after
            // onSaveInstanceState. Any other exception in this method is swallowed, so the
            // container stays as it was.
            fragmentManager.beginTransaction().addToBackStack(null)
                    .replace(R.id.container, fragment).commitAllowingStateLoss();

        } catch (Exception ignored) {

        }

    }

    /**
     * Recreating the activity re-runs initView, which reads the map type from preferences. The
     * boolean argument plays no part.
     */
    public void setMapStyle(boolean defaultStyle) {
        MainActivity.this.recreate();
    }

    /**
     * Asks the cluster and line helpers to rebuild their layers on the given style; each is
     * skipped if it has not been created.
     */
    private void reRadderLayer(Style style, MapboxMap map) {

        if (customCluster != null) customCluster.reRadderView(map, style);

        if (customLineLayer != null) customLineLayer.reRanderView(mapMd);

    }


    public void visibleZoomLevel(boolean visible) {
        // btnZoom is checked for null, so this is a no-op if that view is absent.
        if (btnZoom != null) btnZoom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_zoom_in)
    public void zoomIn(View v) {

        if (mapMd != null) {
            CameraPosition position = setCameraAnimated(1.5);
            mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(position), 300);
        }

    }

    @OnClick(R.id.iv_zoom_out)
    public void zoomOut(View v) {

        // Zooms out only above level 6. From 7 the camera goes to 5.5; at 6 or below nothing
        // happens.
        if (mapMd != null && mapMd.getCameraPosition().zoom > 6) {
            CameraPosition position = setCameraAnimated(-1.5);
            mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(position), 300);
        }

    }

    @OnClick(R.id.fa_my_location)
    public void myLocation() {

        if (enableGPSIfPossible()) {
            onGpsEnabled();

        }

    }


    @OnClick(R.id.ic_close_sheet)
    public void onCloseDialog() {
        mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_HIDDEN);

        if (selectedPoint != null && mViewDirection.getVisibility() == View.VISIBLE) {
            customCluster.resetSelected();
        } else if (selectedPoint != null) customCluster.removePin();
    }


    @OnClick(R.id.iv_btn_transport)
    public void onClickTransport() {
        // Opens FragmentRoute with tag 3 and the selected coordinates. A later back step falls
        // into the default branch of verifySteps and reopens FragmentRoute with this bundle.
        if (enableGPSIfPossible()) {
            if (selectedPoint != null && verifySelection()) {

                Bundle bundle = new Bundle();
                bundle.putInt("load_route_position", 3);
                bundle.putDouble("load_route_lat", selectedPoint.getPoint().getLat());
                bundle.putDouble("load_route_lon", selectedPoint.getPoint().getLon());

                updateFragment(0, bundle);

                mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_HIDDEN);

            }

        }
    }

    @OnClick(R.id.iv_btn_routes)
    public void onClickRoutes() {
        // Opens FragmentAuto directly, tagged with its class name, and passes the selected Points
        // under "send_road_point". Clicks switch to the true mode, as with the direction menu
        // item.
        if (enableGPSIfPossible()) {
            if (selectedPoint != null && verifySelection()) {
                Bundle bundle = new Bundle();
                bundle.putDouble("load_route_lat", selectedPoint.getPoint().getLat());
                bundle.putDouble("load_route_lon", selectedPoint.getPoint().getLon());
                bundle.putSerializable("send_road_point", selectedPoint);

                Fragment fragment = new FragmentAuto();
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.container, fragment, fragment.getClass().getName())
                        .commitAllowingStateLoss();

                mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (customCluster != null) customCluster.removeClickListener(true);


            }
        }
    }

    /**
     * Drops all navigation history: titles, back steps and the previous bundle.
     */
    private void clearStack() {
        clusterMap.clear();
        stepsBack.clear();
        prevBundle = new Bundle();
    }


    @OnClick(R.id.iv_clearAll)
    public void onClearBtn(View v) {

        mTvAddress.setText("");
        mViewDirection.setVisibility(View.GONE);
        mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_HIDDEN);

        if (customLineLayer != null) customLineLayer.removeRoute();

        if (customCluster != null) {
            customCluster.removeAllCluster();
            customCluster.clearSelectedMarkers();

            // The click listener is reset only when FragmentAuto is not in the container, so route
            // picking keeps its own mode.
            if (!verifyInstanceRoute()) customCluster.removeClickListener(false);
        }

        if (v != null)
            clearStack();


    }

    private boolean verifyInstanceRoute() {
        return getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof FragmentAuto;

    }

    /**
     * Clears the navigation route and then pops the newest step; an empty stack is left as it is.
     */
    private void removeLastStep() {
        clearRoute();
        if (stepsBack.size() > 0) {
            stepsBack.remove(stepsBack.size() - 1);
        }
    }

    private void verifyAndShowPrevStep() {
        // clusterMap keeps the titles in the order they were shown: the newest one, on the map, is
        // dropped and the one before it shown again. A single entry is shown again as it is.
        if (clusterMap.size() > 0) {
            List<String> titles = new ArrayList<>(clusterMap.keySet());
            // Example: titles A, B, C drop C from both and reshow B. Because the bundle passed is
            // null, the back button is hidden first and shown again only if steps remain after the
            // pop.
            if (titles.size() > 1) clusterMap.remove(titles.remove(titles.size() - 1));
            String title = titles.get(titles.size() - 1);
            setOnBundleSelected(clusterMap.get(title), null, false, title);
            removeLastStep();

            if (stepsBack.size() > 0) {
                mIvBackRoutes.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With a bundle, the back button shows and prevBundle becomes a copy. Unless isNotBack is set,
     * a -2 copy is pushed so that back returns to the category list. putStep then records the
     * title, so title[0] must exist. With a null bundle, no step is recorded.
     */
    public void setOnBundleSelected(List<Points> data, Bundle bundle, boolean isNotBack, String... title) {
        setCluster(data, title);

        if (bundle != null) {
            mIvBackRoutes.setVisibility(View.VISIBLE);

            prevBundle = new Bundle(bundle);
            if (!isNotBack) {
                Bundle backBundle = new Bundle(bundle);
                backBundle.putInt("load_route_position", -2);
                stepsBack.add(backBundle);
            }
            putStep(bundle, title[0], data);
        } else {
            mIvBackRoutes.setVisibility(View.GONE);
            mTvAddress.setPadding(80, 0, 16, 0);
        }

    }


    private void putStep(Bundle bundle, String nameKey, List<Points> val) {
        Bundle bundle1 = new Bundle(bundle);

        // prevBundle was just copied from the same bundle, so 221 here means that bundle had no
        // position. Example: a bundle with no key is pushed as -3, while one carrying -5 keeps -5.
        if (prevBundle.getInt("load_route_position", 221) == 221)
            bundle1.putInt("load_route_position", -3);

        // A title shown again moves to the end, as the newest.
        clusterMap.remove(nameKey);
        clusterMap.put(nameKey, val);
        stepsBack.add(bundle1);
    }


    /**
     * Peeks at the newest step and acts on its tag. Most branches then pop that step through
     * removeLastStep, which also clears the navigation route. isFragmentShow is true when called
     * from onBackPressed with FragmentRoute visible.
     */
    public void verifySteps(boolean isFragmentShow) {


        if (stepsBack.size() > 0) {
            Bundle bundle = stepsBack.get(stepsBack.size() - 1);
            int position = bundle.getInt("load_route_position", 0);

            if (position == -2) {
                updateFragment(2, bundle);
                removeLastStep();

            } else if (position == -3) {

                // With exactly two steps, a -3 step is skipped by popping it and handling the one
                // below. This happens when clusters are on the map, or when none are but titles
                // remain and the call did not come from FragmentRoute. In every other case the
                // previous title is reshown.
                if (customCluster.getFeuture() > 0 && stepsBack.size() == 2) {
                    removeLastStep();
                    verifySteps(false);
                } else if (customCluster.getFeuture() == 0 && stepsBack.size() == 2 && clusterMap.size() > 0 && !isFragmentShow) {
                    removeLastStep();
                    verifySteps(false);
                } else
                    verifyAndShowPrevStep();

            } else if (position == -4) {
                // -4 clears the map and then wipes the whole history.
                removeLastStep();
                onClearBtn(null);
                clearStack();


            } else if (position == -5) {
                updateFragment(1, bundle);
                removeLastStep();

            } else if (position == -6) {
                removeLastStep();

            } else {
                // Any other tag reopens FragmentRoute with the stored bundle and pops it directly,
                // without clearing the navigation route.
                updateFragment(0, bundle);
                if (stepsBack.size() > 0) stepsBack.remove(stepsBack.size() - 1);
                clearMenu();

            }
        } else {
            // An empty stack leaves a cleared map and an unchecked bar.
            onClearBtn(null);
            clearMenu();
        }


    }


    @Override
    public void onBackPressed() {

        boolean flag = false;


        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Only the first visible FragmentAuto or FragmentRoute counts. FragmentAuto drops the
        // navigation route; FragmentRoute steps back through the history.
        for (Fragment f : fragments) {
            if (f.isAdded() && f.isVisible()) {
                if (f instanceof FragmentAuto) {
                    clearRoute();
                    flag = true;
                    break;
                } else if (f instanceof FragmentRoute) {
                    flag = true;
                    verifySteps(true);
                    break;
                }
            }

        }

        // Those cases, or no drawn line, fall through to the system back. With a line drawn and
        // neither fragment visible, back steps through history and the activity stays open.
        if (flag || (customLineLayer == null || !customLineLayer.containsRoute)) {
            super.onBackPressed();

        } else if (customLineLayer != null && customLineLayer.containsRoute) {
            onBack();

        }


    }

    @OnClick(R.id.iv_back)
    public void onBack() {

        // Steps back one level and hides the sheet, whichever branch verifySteps took.
        verifySteps(false);

        mBottomSheetBehavior1.setState(BottomSheetBehavior.STATE_HIDDEN);

    }


    /**
     * Centers on the given location at fixed zoom 17.
     */
    private void setCameraPosition(Location location) {
        mapMd.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 17));
    }

    /**
     * Builds a position at the current target with the zoom shifted by the signed delta; the
     * caller animates it.
     */
    private CameraPosition setCameraAnimated(double zoomLevel) {
        CameraPosition position = new CameraPosition.Builder()
                .target(mapMd.getCameraPosition().target)
                .zoom(mapMd.getCameraPosition().zoom + zoomLevel) // Sets the zoom
                .build();

        return position;
    }

    @Override
    public void onMapClickReady(LatLng coords, String data, boolean forceSelect) {

        // Taps are ignored while FragmentAuto fills the container, so picking a route does not
        // open the sheet.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null || !(fragment instanceof FragmentAuto)) {

            // A tap with no point data asks the server for the nearest place, and the QueryRoutes
            // callback in observable then fills the sheet. Otherwise the JSON is parsed straight
            // into Points.
            if (data == null || data.isEmpty()) {

                queryRoutes.getNear(coords.getLatitude(), coords.getLongitude());

            } else {
                selectedPoint = (new Gson()).fromJson(data, Points.class);

                // forceSelect opens the sheet even over a drawn route; without it the sheet stays
                // closed while the line has features.
                if (customLineLayer == null || customLineLayer.getCountFeautures() == 0 || forceSelect)
                    setViewBehavior(BottomSheetBehavior.STATE_EXPANDED, selectedPoint);

            }

        }
    }

    @Override
    public void onRouteSelected(int position, DirectionsRoute route) {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Passes the picked route to FragmentAuto only when it is shown, then calls removeClick.
        if (fragment != null && fragment instanceof FragmentAuto) {
            ((FragmentAuto) fragment).selectedRoute(position, route);
            removeClick();

        }
    }


    /**
     * Returns false only when no LocationManager exists or an exception is thrown. When GPS is
     * off, the settings check runs asynchronously and true is still returned at once.
     */
    private boolean enableGPSIfPossible() {


        try {

            LocationManager lm = ContextCompat.getSystemService(this, LocationManager.class);

            if (lm == null) {
                return false;
            }

            boolean gps_enabled = false;

            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);


            if (!gps_enabled) {


                LocationRequest mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // Asks for high accuracy with a 30 s interval and a 5 s fastest interval. These
                // values serve only the settings check.
                mLocationRequest.setInterval(30 * 1000);
                mLocationRequest.setFastestInterval(5 * 1000);

                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequest).setAlwaysShow(true);

                SettingsClient client = LocationServices.getSettingsClient(this);
                Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

                // When the settings failure can be resolved, the system location settings screen
                // is opened; other failures are ignored.
                task.addOnFailureListener(ex -> {
                    if (ex instanceof ResolvableApiException) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });


            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Pending action run once when request 199 returns with a non-canceled result.
     */
    private InvokableFunction doAfterGPSEnabled = null;

    @SuppressLint("MissingPermission")
    private void onGpsEnabled() {
        // Does nothing until the map exists and its style is fully loaded.
        if (mapMd == null)
            return;
        Style style = mapMd.getStyle();
        if (style == null)
            return;
        if (!style.isFullyLoaded())
            return;

        final LocationComponentOptions options = LocationComponentOptions.builder(this)
                .elevation(5)
                .accuracyAlpha(.3f)
                .accuracyColor(Color.parseColor("#ff7201"))
                .foregroundTintColor(Color.parseColor("#ff7201"))
                .build();

        final LocationComponentActivationOptions activationOptions = LocationComponentActivationOptions.builder(this, style)
                .locationComponentOptions(options)
                .build();

        LocationComponent locationComponent = mapMd.getLocationComponent();

        locationComponent.activateLocationComponent(activationOptions);

        // The component is activated before the permission check, but it is enabled and set to
        // compass mode only when fine location is not denied.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
            return;

        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setRenderMode(RenderMode.COMPASS);

        // Each stale-location event re-centers the camera, and the call below centers it once
        // right away.
        locationComponent.addOnLocationStaleListener(stale -> {
            updateCameraPositionToCurrentUserLocation(locationComponent, mapMd);
        });

        updateCameraPositionToCurrentUserLocation(locationComponent, mapMd);

    }

    private void updateCameraPositionToCurrentUserLocation(LocationComponent locationComponent, MapboxMap mapboxMap) {
        // With no fix yet, the camera stays where it is.
        Location lastKnownLocation = locationComponent.getLastKnownLocation();
        if (lastKnownLocation == null)
            return;

        // Zooms to two levels below the map's maximum; a maximum of 22 gives 20.
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()),
                mapboxMap.getMaxZoomLevel() - 2
        ));

    }


}
