/*
 * Extends the navigation SDK's route drawer to show every route of a directions response, fit the
 * camera to the first one and report the route the user picks as an index into that response.
 * addRoute stores the response, which the index lookup and addMarker read later, so addRoute must
 * run with a non-null response first. A and B pins from the first two waypoints live in their own
 * source and symbol layer and are removed along with the routes by removeRouteAndMarkers.
 */
package md.point.map.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.v5.navigation.NavigationMapRoute;
import com.mapbox.services.android.navigation.v5.route.OnRouteSelectionChangeListener;

import java.util.List;
import java.util.Objects;

import md.point.map.R;

import static com.mapbox.core.constants.Constants.PRECISION_6;

public class CustomNavigation extends NavigationMapRoute implements OnRouteSelectionChangeListener {

    /**
     * The layer and image ids match those in CustomLineLayer, so the two pin sets cannot be added
     * to the same style at once.
     */
    private static final String RED_PIN_ICON_ID = "red-pin-icon-id";
    private static final String ICON_LAYER_ID = "icon-layer-id";
    private static final String ICON_SOURCE_ID = "icon-source-navigation";
    private MapboxMap mapMd;
    private int marginTop = 150;
    private static final int CAMERA_ANIMATION_DURATION = 1000;
    private DirectionsResponse responseRoute;

    /**
     * Position of the selected route in the stored response; 0 both for the first route and when
     * no match is found.
     */
    public int indexSelection = 0;



    /**
     * Optional; when it is null, selections are only logged.
     */
    private OnHeadlineSelectedListener mCallback;

    public interface OnHeadlineSelectedListener {
        void onRouteSelected(int index, DirectionsRoute route);
    }


    public void setOnHeadlineSelectedListener(OnHeadlineSelectedListener listener) {
        mCallback = listener;
    }

    public CustomNavigation(MapView mapView, MapboxMap mapboxMap) {
        // No navigation instance is passed; routes are styled from the NavigationMapRoute1
        // resource.
        super(null, mapView, mapboxMap, R.style.NavigationMapRoute1);
        this.mapMd = mapboxMap;
    }

    /**
     * A null response is stored but nothing else changes. Old routes are cleared first so they
     * don't stack. The first route, if any, is reported explicitly, because the listener is only
     * attached after the routes are added.
     */
    public void addRoute(@Nullable DirectionsResponse response) {
        this.responseRoute = response;
        if (response != null) {
            clearRoute();
            addRoutes(responseRoute.routes());
            zoomBoundingBox(responseRoute.routes(), 0);
            setOnRouteSelectionChangeListener(this);
            if (!responseRoute.routes().isEmpty()) onNewPrimaryRouteSelected(responseRoute.routes().get(0));
        }
    }

    /**
     * An empty route list, a bad index or a null geometry throws here and is caught.
     */
    private void zoomBoundingBox(List<DirectionsRoute> routes, int index) {
        try {
            FeatureCollection fc1 = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromPolyline(Objects.requireNonNull(routes.get(index).geometry()), PRECISION_6)));
            if (Objects.requireNonNull(fc1.features()).get(0).geometry() != null) {
                // With the default marginTop of 150 the padding is left 50, top 150, right 50 and
                // bottom 100.
                CameraPosition cameraBbox = mapMd.getCameraForGeometry(Objects.requireNonNull(fc1.features().get(0).geometry()), new int[]{50, marginTop, 50, 100});
                mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(Objects.requireNonNull(cameraBbox)), CAMERA_ANIMATION_DURATION);
            }
        } catch (Throwable e) {
            // camera is left unchanged when the route geometry can't be used
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The stored response must hold at least two waypoints. The first call creates the source, the
     * image and the layer; later calls only replace the source's two points.
     */
    public void addMarker(Style style, Context context) {
        GeoJsonSource pinSource = style.getSourceAs(ICON_SOURCE_ID);

        if (pinSource == null) {

            style.addSource(new GeoJsonSource(ICON_SOURCE_ID, FeatureCollection.fromFeatures(new Feature[]{
                    Feature.fromGeometry(Objects.requireNonNull(responseRoute.waypoints()).get(0).location()),
                    Feature.fromGeometry(Objects.requireNonNull(responseRoute.waypoints()).get(1).location())})));

            //Add marker image
            Objects.requireNonNull(style).addImage(RED_PIN_ICON_ID, BitmapFactory.decodeResource(context.getResources(), R.drawable.pin_small_a_b));

            style.addLayer(new SymbolLayer(ICON_LAYER_ID, ICON_SOURCE_ID).withProperties(
                    PropertyFactory.iconImage(RED_PIN_ICON_ID),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconOffset(new Float[]{0f, -16f})));
        } else {
            pinSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{
                    Feature.fromGeometry(Objects.requireNonNull(responseRoute.waypoints()).get(0).location()),
                    Feature.fromGeometry(Objects.requireNonNull(responseRoute.waypoints()).get(1).location())
            }));
        }
    }

    public void removeRouteAndMarkers() {
        Style style = mapMd.getStyle();

        if (mapMd != null && style != null) {
            // The layer is removed before its source, which the style won't drop while a layer
            // uses it, and the image goes too so addMarker can add it again.
            style.removeLayer(ICON_LAYER_ID);
            style.removeImage(RED_PIN_ICON_ID);
            style.removeSource(ICON_SOURCE_ID);
        }

        clearRoute();
    }

    private void clearRoute() {
        super.removeRoute();
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    @Override
    public void onNewPrimaryRouteSelected(DirectionsRoute directionsRoute) {
        indexSelection = indexSelection(responseRoute, directionsRoute);
        if (mCallback != null) {
            mCallback.onRouteSelected(indexSelection, directionsRoute);
        }
        // The primary route has been selected
        Log.e("index_selected", indexSelection(responseRoute, directionsRoute) + "");
    }

    /**
     * Matches by equals and returns the first hit, so with three routes a pick of the second gives
     * 1.
     */
    private int indexSelection(DirectionsResponse responseRoute, DirectionsRoute route) {
        for (int i = 0; i < responseRoute.routes().size(); i++) {
            if (responseRoute.routes().get(i).equals(route)) {
                return i;
            }
        }
        return 0;
    }
}
