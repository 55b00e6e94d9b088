/*
 * Lets the user pick a start and end point for a car route, fills the start from one fresh device
 * location fix, asks a driving-route service for routes between the two points and launches
 * turn-by-turn navigation. onCreate builds the route query and its callback. onActivityCreated
 * restores or derives the points, then either requests a location fix or falls back to the
 * fragment argument. Point changes from the location callback, search results or resume all go
 * through setPointText, which requests routes. Route results are broadcast locally under the
 * "item_road" action. The fields pointA, pointB, jsonSelected and selectionRoute are shared by the
 * handlers, and the start button reads all four.
 */
package md.point.map.fragment.route;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.dalmelin.map.md.network.query.QueryDrive;

import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.activity.MainActivity;
import md.point.map.activity.navigation.ActivityNavigation;
import md.point.map.dialog.DialogFactory;
import md.point.map.fragment.FragmentBase;
import md.point.map.fragment.search.FragmentGlobalSearch;
import md.point.map.listener.StaticListener;
import md.point.map.model.category.PointAdsess;
import md.point.map.model.category.Points;
import md.point.map.model.point.RequestCoordinate;
import md.point.map.utils.StringUtils;

/**
 * Receives routes both from its own query callback and through drivingListener, and can take
 * location updates through onLocationChanged.
 */
public class FragmentAuto extends FragmentBase implements StaticListener.IDrivingView, LocationListener {

    @BindView(R.id.iv_left_action)
    ImageView mIvSettingIcon;

    @BindView(R.id.ev_point_a)
    EditText mEvPointA;

    @BindView(R.id.tv_point_b)
    AppCompatEditText mEvPointB;

    @BindView(R.id.tv_distance_number)
    TextView mTvDistance;

    @BindView(R.id.tv_watch_number)
    public TextView mTvRemainingTime;

    @BindView(R.id.tv_watch_info)
    public TextView mTvTimeInfo;

    @BindView(R.id.tv_distance_info)
    public TextView mTvDistanceInfo;

    @BindView(R.id.title_action)
    TextView mTvTitleActionBar;

    /**
     * Route summary panel: setVisibleRoutes shows it, and verifyIfExistMyLocation hides it when no
     * route response has been stored.
     */
    @BindView(R.id.view__route)
    public View mViewRoute;
    /**
     * The heights of this card and mViewBar are summed when a route arrives, so the map knows how
     * much screen the controls cover.
     */
    @BindView(R.id.cv_route_search)
    CardView mCvSearch;
    @BindView(R.id.action_bar_routes_)
    View mViewBar;

    /**
     * Start and end of the route, either of which may be null; both are saved under "A" and "B"
     * across state restoration.
     */
    private Points pointA;
    private Points pointB;
    /**
     * Created in onCreate, before onActivityCreated or any location callback can reach
     * setPointText, which calls it.
     */
    private QueryDrive queryDrive;
    /**
     * Last successful route response as JSON text; non-null means a route has been received, and
     * it is handed to navigation under "send_road_point".
     */
    private String jsonSelected;
    /**
     * Index of the route last chosen through selectedRoute, default 0; sent to navigation as
     * "load_route_position".
     */
    private int selectionRoute = 0;
    /**
     * Never reassigned in this class, so sendRoutes always sends "-1" as the route type.
     */
    private int type = -1;
    private FusedLocationProviderClient mFusedLocationClient;
    private Location mLastLocation;

    private LocationRequest mLocationRequest;
    /**
     * One-shot handler: the first non-empty batch removes the updates, and its newest fix becomes
     * the start point labelled with the my-location string.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            List<Location> locationList = locationResult.getLocations();
            // isAdded guards against a result arriving after the fragment left its activity, when
            // getActivity and the views would not be usable.
            if (isAdded() && locationList.size() > 0) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                //The last location in the list is the newest
                Location location = locationList.get(locationList.size() - 1);
                mLastLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                Bundle arguments = getArguments();
                // With no start point yet, the current position becomes A; B may then come from
                // the "send_road_point" argument.
                if (pointA == null) {
                    pointA = new Points();
                    PointAdsess pointAdsess = new PointAdsess();
                    pointAdsess.setLat(latLng.getLatitude());
                    pointAdsess.setLon(latLng.getLongitude());
                    pointA.setPoint(pointAdsess);
                    pointA.setBrand(Objects.requireNonNull(getActivity()).getString(R.string.myLocation));
                    mEvPointA.setText(pointA.getBrand());
                    if (pointB == null) {
                        if (arguments != null) {
                            pointB = (Points) arguments.getSerializable("send_road_point");
                            if (pointB != null) {
                                // When the argument point's brand contains the same my-location
                                // label, it already stands for the current position, so A is
                                // dropped to avoid using one place as both ends.
                                if (pointB.getBrand().contains(pointA.getBrand())) {
                                    pointA = null;
                                }
                            }
                        }
                    }
                    // Delayed 500 ms before filling fields and requesting the route.
                    setPointText(500);
                } else {
                    if (pointA == null) {
                        if (arguments != null) {
                            pointA = (Points) arguments.getSerializable("send_road_point");
                        }
                    } else {
                        // A is already set, for example restored from saved state, so only an
                        // empty B is filled from the arguments.
                        if (pointB == null) {
                            if (arguments != null) {
                                pointB = (Points) arguments.getSerializable("send_road_point");
                            }
                        }
                    }
                    setPointText(500);
                }
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_auto, container, false);
        // Binding must come before setView, which uses the injected title and icon views.
        ButterKnife.bind(this, view);
        setView();
        return view;
    }

    private void setView() {
        mTvTitleActionBar.setText(getString(R.string.text_by_car));
        mIvSettingIcon.setImageResource(R.drawable.ic_expand_white_up);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the query here ensures queryDrive exists before any later lifecycle step
        // triggers a route request.
        listenerDriven();
    }

    @Override
    protected void ProgressLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            pointA = (Points) savedInstanceState.getSerializable("A");
            pointB = (Points) savedInstanceState.getSerializable("B");
        }
        Bundle arguments = getArguments();
        // Only a missing start point triggers work. With fine-location permission, a location fix
        // is requested. Without it, the argument point becomes A and the fields are filled after
        // 500 ms.
        if (pointA == null) {
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The null check means the client is created and updates requested at most once
                // per fragment instance.
                if (mFusedLocationClient == null) {
                    mFusedLocationClient = LocationServices
                            .getFusedLocationProviderClient(getActivity());
                    getLocationL();
                }

            } else {
                if (pointA == null) {
                    if (arguments != null) {
                        pointA = (Points) arguments.getSerializable("send_road_point");
                    }
                } else {
                    if (pointB == null) {
                        if (arguments != null) {
                            pointB = (Points) arguments.getSerializable("send_road_point");
                        }
                    }
                }

                setPointText(500);
            }
        }
    }

    private void getLocationL() {
        // Balanced-power request; the callback removes itself after its first non-empty batch, so
        // only one fix is used.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(60000);
        mLocationRequest.setFastestInterval(120000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // From Android M on, the permission is checked again at runtime; older versions grant it
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Looper.myLooper delivers results on the calling thread's looper, the main thread
                // here because onActivityCreated calls this.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                        Looper.myLooper());
            }
        } else {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop when paused; onResume does not request them again.
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With both points set, resuming rebuilds the fields at once with zero delay and requests
        // the route again.
        if (pointA != null & pointB != null) {
            setPointText(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Opens the shared search screen as a nested fragment. Request code 1 edits A and 2 edits B,
     * and results arrive in onActivityResult. Any other number opens the screen with no arguments
     * and no target.
     */
    private void switchSearch(int number) {
        Fragment mFragmentSearch = new FragmentGlobalSearch();
        Bundle bundle = new Bundle();
        switch (number) {
            case 1:
                bundle.putString("search_type_", "search_type_l");
                mFragmentSearch.setArguments(bundle);
                mFragmentSearch.setTargetFragment(this, 1);
                break;
            case 2:
                bundle.putString("search_type_", "search_type_l");
                mFragmentSearch.setArguments(bundle);
                mFragmentSearch.setTargetFragment(this, 2);
                break;
            default:
                break;
        }
        changeNestedFragment(mFragmentSearch);
    }

    @OnClick(R.id.img_back)
    public void imgBack() {
        // After 200 ms, clears the drawn route on the host, which must be MainActivity for the
        // cast, and pops the back stack; isAdded skips this if the fragment went away meanwhile.
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                ((MainActivity) Objects.requireNonNull(getActivity())).clearRoute();
                Objects.requireNonNull(getFragmentManager()).popBackStack();
            }
        }, 200);
    }

    @OnClick(R.id.ev_point_a)
    void onSearchA() {
        switchSearch(1);
    }

    @OnClick(R.id.tv_point_b)
    void onSearchB() {
        switchSearch(2);
    }

    @OnClick(R.id.btn_start_stop)
    void onStartFragment1() {
        // Navigation needs both points and requires one of them to be exactly the my-location
        // string; otherwise only an alert dialog is shown.
        if (pointA != null && pointB != null) {
            if (pointA.getBrand().equals(Objects.requireNonNull(getActivity()).getString(R.string.myLocation))
                    || pointB.getBrand().equals(Objects.requireNonNull(getActivity()).getString(R.string.myLocation))) {
                // enableGPSIfPossible also returns true when GPS is off and it only started the
                // settings check, so navigation can start before GPS is on.
                if (enableGPSIfPossible()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("load_route_position", selectionRoute);
                    bundle.putDouble("lat1", pointA.getPoint().getLat());
                    bundle.putDouble("lon1", pointA.getPoint().getLon());
                    bundle.putDouble("lat1_1", pointB.getPoint().getLat());
                    bundle.putDouble("lon1_1", pointB.getPoint().getLon());
                    bundle.putString("send_road_point", jsonSelected);
                    Intent intent = new Intent(getActivity(), ActivityNavigation.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Leaves this screen after launching navigation, clearing the map route 200 ms
                    // later.
                    imgBack();
                }
            } else {
                DialogFactory.showAlertDialog(Objects.requireNonNull(getActivity()));
            }
        }
    }

    @OnClick(R.id.iv_left_action)
    public void setting(View view) {
        // Clicks are blocked until the animation ends, so a second tap cannot start an opposite
        // animation midway. Hiding fades the card to 0, sets it GONE and turns the icon by -180.
        // Showing sets alpha 0, makes it visible, fades to 1 and turns the icon by +180.
        mIvSettingIcon.setClickable(false);
        if (mCvSearch.getVisibility() == View.VISIBLE) {
            mCvSearch.animate()
                    .translationY(0)
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mCvSearch.setVisibility(View.GONE);
                            mIvSettingIcon.animate().rotationBy(-180).start();
                            mIvSettingIcon.setClickable(true);
                        }
                    });
        } else {
            mCvSearch.setAlpha(0.0f);
            mCvSearch.setVisibility(View.VISIBLE);
            mCvSearch.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mIvSettingIcon.animate().rotationBy(180).start();
                            mIvSettingIcon.setClickable(true);
                        }
                    });
        }

    }

    /**
     * After the delay: with one point missing, only the present one is shown. With both set and
     * different coordinates, A is shown and routes are requested, or B is dropped if too near.
     * Equal coordinates update neither field and send no request.
     */
    private void setPointText(long time) {
        new Handler().postDelayed(() -> {
            if (pointA == null || pointB == null) {
                if (pointA != null) {
                    mEvPointA.setText(pointA.getAddress(pointA));
                } else if (pointB != null) {
                    mEvPointB.setText(pointB.getAddress(pointB));
                }
            } else {

                if (!pointA.getPoint().equals(pointB.getPoint())) {
                    mEvPointA.setText(pointA.getAddress(pointA));

                    // The query string is lon,lat pairs joined by ";": A at lat 47.0, lon 28.8 and
                    // B at lat 47.1, lon 28.9 give "28.8,47.0;28.9,47.1". Points within 120, as
                    // calculateDistance measures, discard B and later clear its field.
                    if (pointA.calculateDistance(pointB) > 120) {
                        setTextPointB(pointB.getAddress(pointB));
                        queryDrive.getDrive("driving",
                                pointA.getPoint().getLon()
                                        + ","
                                        + pointA.getPoint().getLat()
                                        + ";"
                                        + pointB.getPoint().getLon()
                                        + ","
                                        + pointB.getPoint().getLat());
                    } else {
                        pointB = null;
                    }
                }
                // The request is asynchronous, so jsonSelected here still holds any earlier
                // response, and the panel reflects that.
                verifyIfExistMyLocation();
            }

            // The else-if means that when both points are null, only the A field is cleared.
            if (pointA == null) {
                mEvPointA.setText("");
            } else if (pointB == null) {
                mEvPointB.setText("");
            }

        }, time);

    }

    private void setTextPointB(String text) {
        // Only spaces are stripped: "ab c" becomes "abc", three characters, so the
        // unknown-location text is shown instead.
        if (text.replaceAll(" ", "").length() < 4) {
            text = getString(R.string.txt_unknown_location);
        }
        mEvPointB.setText(text);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment mFragment;
        // Search result for A. If B's brand contains the new point's brand, the old A moves to B
        // and the new point becomes A; otherwise A is replaced. Example: with B "My location",
        // choosing a "My location" result swaps the ends.
        if (requestCode == 1) {
            mFragment = getTargetFragment();
            if (resultCode == Activity.RESULT_OK) {
                Points pointsA = (Points) data.getSerializableExtra("search_result");
                if (pointB != null) {
                    if (pointsA != null && pointB.getBrand().contains(pointsA.getBrand())) {
                        pointB = pointA;
                        pointA = pointsA;
                    } else {
                        pointA = pointsA;
                    }
                } else {
                    pointA = pointsA;
                }
                if (mFragment != null) {
                    // Passes an empty RESULT_OK on to this fragment's own target under its own
                    // request code.
                    Objects.requireNonNull(getTargetFragment()).onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                }
                setPointText(500);
            } else {
                // On cancel, the route panel is shown again when both points exist.
                if (pointB != null && pointA != null) {
                    setVisibleRoutes();
                }
            }
        } else if (requestCode == 2) {
            // Mirror of the A case: a result whose brand is contained in A's brand moves the old B
            // to A.
            mFragment = getTargetFragment();
            if (resultCode == Activity.RESULT_OK) {
                Points pointsB = (Points) data.getSerializableExtra("search_result");
                if (pointA != null) {
                    if (pointsB != null && pointA.getBrand().contains(pointsB.getBrand())) {
                        pointA = pointB;
                        pointB = pointsB;
                    } else {
                        pointB = pointsB;
                    }
                } else {
                    pointB = pointsB;
                }
                if (mFragment != null) {
                    mFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
                }
                setPointText(500);
            } else {
                if (pointB != null && pointA != null) {
                    setVisibleRoutes();
                }
            }
        }
    }

    private void verifyIfExistMyLocation() {

        try {
            // The panel stays visible only with both points and a stored response; any Throwable,
            // for example from unbound views, is printed and ignored.
            if (pointA != null && pointB != null) {
                if (jsonSelected != null) {
                    setVisibleRoutes();
                    return;
                }
            }
            mViewRoute.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setVisibleRoutes() {
        mViewRoute.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The target fragment is cleared before saving. The points go in as Serializable
            // values read back in onActivityCreated, and failures are ignored.
            this.setTargetFragment(null, -1);
            outState.putSerializable("A", pointA);
            outState.putSerializable("B", pointB);
        } catch (Exception e) {
        }
    }

    @Override
    public void drivingListener(RequestCoordinate requestCoordinate, String routeType) {
        if (isAdded()) {
            if (mFusedLocationClient != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            requestCoordinate.setPointB(pointB);
            requestCoordinate.setWaypoint(pointA.getAddress(pointA) + " " + pointB.getAddress(pointB));
            Intent i = new Intent("item_road");
            i.putExtra("road_", requestCoordinate);
            i.putExtra("_road_type", routeType);
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(i);
            if (pointB != null) {
                setTextPointB(pointB.getAddress(pointB));
            }
            if (pointA != null) {
                mEvPointA.setText(pointA.getAddress(pointA));
            }
            setVisibleRoutes();
        }

    }

    private void listenerDriven() {
        // Only a non-null body with code 200 is used; failures are ignored. jsonSelected is stored
        // after the broadcast, so later verifyIfExistMyLocation calls see it.
        queryDrive = new QueryDrive(new QueryDrive.OnCallbackDriveResult() {
            @Override
            public void onSuccess(JsonObject jsonObject, int code) {
                if (jsonObject != null && code == 200) {
                    int heightPixel = mViewBar.getHeight() + mCvSearch.getHeight();
                    sendRoutes(jsonObject, heightPixel);
                    jsonSelected = jsonObject.toString();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Updates the summary for the chosen route; DirectionsRoute gives duration in seconds and
     * distance in metres, and the unit label is km only above 1000, so 1500 shows km and 1000
     * shows metres.
     */
    public void selectedRoute(int position, DirectionsRoute route) {
        this.selectionRoute = position;
        mTvRemainingTime.setText(StringUtils.convertTime(route.duration()));
        mTvTimeInfo.setText(getTimeIndicator(route.duration(), getActivity()));
        mTvDistance.setText(StringUtils.convertDistance(route.distance()));
        mTvDistanceInfo.setText(getString(route.distance() > 1000 ? R.string.text_km : R.string.text_meter));
    }

    /**
     * Picks the label of the largest non-zero unit: 5400 s gives 1 hour, so h; 600 s gives 10
     * minutes, so min; 45 s gives sec. Zero or negative values also yield sec.
     */
    private String getTimeIndicator(double time, Context context) {
        int minutesRest = (int) ((time % 3600) / 60);
        int hourRest = (int) (time / 3600);
        if (hourRest >= 1) {
            return context.getString(R.string.txt_h);
        } else {
            if (minutesRest >= 1) {
                return context.getString(R.string.txt_min);
            } else {
                if (time >= 1) {
                    return context.getString(R.string.txt_sec);
                }
            }
        }
        return context.getString(R.string.txt_sec);
    }

    /**
     * Broadcasts the raw JSON, the type as text and the covered height plus 100 px under the same
     * "item_road" action as drivingListener, though here "road_" carries a String rather than a
     * RequestCoordinate.
     */
    private void sendRoutes(JsonObject jsonObject, int heightPixel) {
        if (isAdded()) {
            if (mFusedLocationClient != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            Intent i = new Intent("item_road");
            i.putExtra("road_", jsonObject.toString());
            i.putExtra("_road_type", String.valueOf(type));
            i.putExtra("_road_height_", heightPixel + 100);
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(i);
            if (pointB != null) {
                setTextPointB(pointB.getAddress(pointB));
            }
            if (pointA != null) {
                mEvPointA.setText(pointA.getAddress(pointA));
            }
            setVisibleRoutes();
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        if (pointA != null && pointA.getBrand().contains(getActivity().getString(R.string.myLocation))) {
            PointAdsess pointAdsess = new PointAdsess();
            pointAdsess.setLat(location.getLatitude());
            pointAdsess.setLon(location.getLongitude());
            pointA.setPoint(pointAdsess);
        }
    }

    public interface OnChildFragmentInteractionListener {
        void messageFromChildToParent(Points points);
    }

    /**
     * Returns false without a context, without a LocationManager or on an exception, and true when
     * GPS is already on. When GPS is off, it starts an asynchronous high-accuracy settings check
     * (30 s interval, 5 s fastest) and returns true without waiting. A resolvable failure opens
     * the system location-settings screen.
     */
    private boolean enableGPSIfPossible() {
        try {
            final Context activity = getContext();
            if (activity == null) {
                return false;
            }
            final LocationManager locationManager = ContextCompat.getSystemService(activity, LocationManager.class);
            if (locationManager == null) {
                return false;
            }
            final String locationProvider = LocationManager.GPS_PROVIDER;
            final boolean isProviderEnabled = locationManager.isProviderEnabled(locationProvider);
            if (!isProviderEnabled) {
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(30 * 1000);
                locationRequest.setFastestInterval(5 * 1000);
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);
                Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
                result.addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException) {
                        // Location settings are not satisfied: open the system location settings.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
