/*
 * Shared base for the map screens. onCreate reads the language and zoom preference, requests the
 * MapMd instance, inflates the subclass layout, binds views with ButterKnife, starts the map view,
 * runs the initView hook and then sets up the bottom sheet that shows a point's details. mapMd,
 * selectedPoint and customCluster are not assigned here and must be set before the share,
 * selection and deep-link methods use them. Deep links and the share action use the same
 * zoom/lat/lon tail, so getIntentLink can reopen a shared link.
 */
package md.point.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.dalmelin.map.md.MapMd;
import com.dalmelin.map.md.MapMdView;
import com.dalmelin.map.md.network.query.QueryRoutes;

import java.util.ArrayList;
import java.util.Objects;

import md.point.map.R;
import md.point.map.adapter.routes.ContactAdapter;
import md.point.map.dialog.DialogFactory;
import md.point.map.model.category.Points;
import md.point.map.utils.LocaleHelper;
import md.point.map.utils.StringUtils;
import md.point.map.view.CustomCluster;
import md.point.map.view.CustomLineLayer;

public abstract class BaseActivity extends AppCompatActivity {
    @BindView(R.id.rv_contact)
    public RecyclerView mRecyclerView;
    @BindView(R.id.lv_peek)
    public LinearLayout mLvPeek;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_adress)
    public TextView mTvAdress;
    @BindView(R.id.view_direction)
    public View mViewDirection;
    @BindView(R.id.tv_title_action)
    public TextView mTvAddress;
    @BindView(R.id.iv_back)
    public ImageView mIvBackRoutes;
    @BindView(R.id.button_zoom)
    public LinearLayout btnZoom;
    @BindView(R.id.mapView)
    public MapMdView mapView;

    public MapboxMap mapMd;
    public ArrayList<String> contactArray = new ArrayList<>();
    public Points selectedPoint = null;
    public BottomSheetBehavior mBottomSheetBehavior1;

    public ContactAdapter contactAdapter;
    boolean switchZoomLevel = false;
    String lang = "ru";
    CustomCluster customCluster;
    CustomLineLayer customLineLayer;
    QueryRoutes queryRoutes;

    /**
     * Time of the last accepted click. Because it starts at construction time, a click within 300
     * ms of creation is refused.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lang = LocaleHelper.getLanguage(BaseActivity.this);

        switchZoomLevel = StringUtils.getSharePrefBoolean("zoom_level", BaseActivity.this);
        MapMd.getInstanceMap(this, "YOUR_MAP_MD_API_KEY");
        setContentView(getLayoutResource());
        // Binding must come before mapView and mRecyclerView are used below, because those fields
        // are null until it runs.
        ButterKnife.bind(this);

        Objects.requireNonNull(mapView).onCreate(savedInstanceState);

        // The hook runs before the bottom sheet is set up, so it cannot use mBottomSheetBehavior1
        // or contactAdapter yet.
        initView(savedInstanceState);
        initViewBehavior();
    }

    /**
     * Reads coordinates from the launching intent's data URI. It turns '#' into '/', splits on
     * '/', and takes the last part as longitude and the one before it as latitude. For example,
     * '.../point#15/47.02/28.83' gives lat 47.02 and lon 28.83, and the point is selected as if it
     * had been long-pressed. Links of 20 characters or fewer are ignored.
     */
    void getIntentLink() {
        String intentLink = getIntent().getDataString();
        if (intentLink != null && intentLink.length() > 20) {
            intentLink = intentLink.replace("#", "/");
            String[] parts = intentLink.split("/");
            if (parts.length > 1) {
                try {
                    Double lon = Double.parseDouble(parts[parts.length - 1]);
                    Double lat = Double.parseDouble(parts[parts.length - 2]);
                    LatLng latLng = new LatLng(lat, lon);
                    if (customCluster != null) customCluster.onMapLongClick(latLng);
                } catch (NumberFormatException e) {
                    // A link without coordinates at its end opens the map as it is.
                }
            }
        }
    }

    public void initView(Bundle savedInstanceState) {

    }

    void initViewBehavior() {
        contactAdapter = new ContactAdapter(contactArray, this);
        Objects.requireNonNull(mRecyclerView).setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(contactAdapter);

        View bottomSheet1 = findViewById(R.id.bottom_sheet1);
        mBottomSheetBehavior1 = BottomSheetBehavior.from(bottomSheet1);
        mBottomSheetBehavior1.setHideable(true);
        mBottomSheetBehavior1.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding the sheet by any means also clears the selected marker on the map.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    Log.e("cl", "STATE_HIDDEN");

                    customCluster.resetSelected();

                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        setViewBehavior(BottomSheetBehavior.STATE_HIDDEN, null);
    }

    /**
     * Shows the sheet in the given state. With a non-null point it first fills the title, address
     * and contacts; with null it only changes the state and peek height. A point with an empty
     * brand shows the unknown-location text and no address.
     */
    public void setViewBehavior(int state, Points points) {
        if (points != null) {
            if (!points.getBrand().equals("")) {
                mTvTitle.setText(points.getBrand());
                mTvAdress.setText(points.getAddressText());
            } else {
                mTvTitle.setText(getResources().getString(R.string.txt_unknown_location));
                mTvAdress.setText("");
            }
            // The list is refilled in place rather than replaced, since the adapter was built from
            // this list object.
            contactArray.clear();
            contactArray.addAll(points.getContact());
            contactAdapter.notifyDataSetChanged();

        }
        // Peek height has to wait for layout so it matches mLvPeek's measured height with the new
        // text. The listener removes itself, so it fires once per call.
        mLvPeek.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mLvPeek.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mBottomSheetBehavior1.setPeekHeight(mLvPeek.getMeasuredHeight());

                    }
                });
        mBottomSheetBehavior1.setState(state);
    }

    protected abstract int getLayoutResource();

    /**
     * Returns true when the allowed location providers include gps. Otherwise it shows the
     * enable-location dialog and returns false, so callers should stop on false.
     */
    protected boolean verifyGps() {

        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (provider != null && !provider.equals("") && provider.contains("gps")) {
            return true;
        }
        DialogFactory.enableLoc(this, true);
        return false;

    }

    @OnClick(R.id.iv_btn_share)
    public void onSharePoint() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://map.md/" + lang + "/point#" + mapMd.getCameraPosition().zoom + "/" + selectedPoint.getPoint().getLat() + "/" + selectedPoint.getPoint().getLon();
        Log.d("share__", shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Map.md");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.title_share)));
    }

    public void removeClick() {
        if (customCluster != null) {

            customCluster.removeClickListener(true);

        }
    }

    /**
     * True only when the selected point has both a latitude and a longitude.
     */
    public boolean verifySelection() {
        if (selectedPoint.getPoint() != null && selectedPoint.getPoint().getLat() != null
                && selectedPoint.getPoint().getLon() != null) {
            return true;
        }
        return false;

    }

    /**
     * Returns true and records the time when at least 300 ms have passed since the last accepted
     * click; refused clicks don't move the mark. For example, if a click is accepted at 1000, a
     * tap at 1200 is refused (200 ms) and one at 1350 is accepted (350 ms).
     */
    protected boolean delayClick() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;

        if (elapsedTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        mLastClickTime = currentClickTime;
        return true;
    }
}
