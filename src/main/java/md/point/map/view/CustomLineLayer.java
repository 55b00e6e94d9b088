/*
 * Draws routes on a Mapbox map in two separate ways: a plain line built from a list of points,
 * kept in the "line-source" source and "linelayer" layer, and an A-to-B route taken from a
 * directions response, drawn with its own route and pin sources and layers. A map must be handed
 * over through init before any drawing call, because every path reads its style. The stored
 * feature collection holds the plain line's state: drawLine creates or replaces it, removeRoute
 * clears it, reRanderView rebuilds the layer from it, and the delayed camera fit reads it. Both
 * paths animate the camera to frame what they draw.
 */
package md.point.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;
import java.util.Objects;

import md.point.map.R;

import timber.log.Timber;

import static com.mapbox.core.constants.Constants.PRECISION_6;

public class CustomLineLayer extends LinearLayout {

    /**
     * Ids of the A-to-B route's pin image, its layers and its sources; adding a layer, source or
     * image whose id already exists in the style fails, so each is created only once per style.
     */
    private static final String RED_PIN_ICON_ID = "red-pin-icon-id";
    private static final String ICON_LAYER_ID = "icon-layer-id";
    private static final String ICON_SOURCE_ID = "icon-source-id";
    private static final String ROUTE_LAYER_ID = "route-layer-id";
    private static final String ROUTE_SOURCE_ID = "route-source-id";
    private static final int DEFAULT_CAMERA_ZOOM = 17;
    /**
     * Camera animation length in milliseconds, used by both the plain-line fit and the A-to-B fit.
     */
    private static final int CAMERA_ANIMATION_DURATION = 1000;
    private static final int CAMERA_ANIMATION_DURATION_PIN = 2500;
    private Context ctx;
    /**
     * Null means no plain line is stored; drawLine then builds the source and layer instead of
     * updating them.
     */
    private FeatureCollection featureCollection;
    private MapboxMap mapMd;
    /**
     * Top padding of the A-to-B camera fit, leaving room above the route; it can be changed
     * through setMarginTop.
     */
    private int marginTop = 150;
    /**
     * Set by showRouteAB from the response's first two waypoints, then read by initSource and
     * refreshPin to place the pins.
     */
    private Point origin;
    private Point destination;

    /**
     * Set true by drawLine and refrashRoute and false by removeRoute and reRanderView; the A-to-B
     * path leaves it unchanged.
     */
    public boolean containsRoute = false;

    public CustomLineLayer(Context context) {
        super(context);
        this.ctx = context;
    }

    /**
     * Returns this so the constructor and init can be chained; the map is required by every
     * drawing and camera method.
     */
    public CustomLineLayer init(MapboxMap mapMd) {
        this.mapMd = mapMd;
        return this;
    }

    /**
     * Renders the drawable into a new ARGB bitmap at its intrinsic size, so the drawable must
     * report a positive width and height or createBitmap throws. On versions before Lollipop the
     * drawable is wrapped and mutated so drawing it doesn't change the shared instance; a missing
     * resource fails in requireNonNull.
     */
    private Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(Objects.requireNonNull(drawable)).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(Objects.requireNonNull(drawable).getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or the drawable draws at its default bounds and may leave
        // the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the line the first time a style is available; after that it only swaps the data. If
     * no line exists and the style is not loaded, the else branch runs but changes nothing,
     * because updateCluster only replaces an existing collection.
     */
    public void drawLine(List<Point> data) {
        Style style = mapMd.getStyle();

        containsRoute = true;
        if (featureCollection == null && style != null) {
            featureCollection = FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(data))});
            style.addSource(new GeoJsonSource("line-source", featureCollection));
            LineLayer lineLayer = new LineLayer("linelayer", "line-source");
            lineLayer.withProperties(PropertyFactory.lineCap(Property.LINE_CAP_ROUND), PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND), PropertyFactory.lineWidth(5f), PropertyFactory.lineOpacity(0.7f), PropertyFactory.lineColor(Color.parseColor("#FFFF5001")));
            // Placing the line below the location component's shadow layer keeps the user's
            // position marker drawn above the route.
            style.addLayerBelow(lineLayer, "mapbox-location-shadow-layer");
            zoomToBoundingBox();
        } else {
            updateCluster(data);
            zoomToBoundingBox();
        }

    }

    /**
     * Adds the source and layer again for a stored collection and throws if the map has no style.
     * It is called from reRanderView after the old layer and source are removed, since both ids
     * must be free. This layer goes on top and has no opacity setting, unlike the one drawLine
     * adds.
     */
    private void refrashRoute(FeatureCollection featureCollection) {
        Style style = mapMd.getStyle();

        containsRoute = true;

        Objects.requireNonNull(style).addSource(new GeoJsonSource("line-source", featureCollection));
        LineLayer lineLayer = new LineLayer("linelayer", "line-source");
        lineLayer.withProperties(PropertyFactory.lineCap(Property.LINE_CAP_ROUND), PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND), PropertyFactory.lineWidth(5f), PropertyFactory.lineColor(Color.parseColor("#FFFF5001")));
        style.addLayer(lineLayer);
        zoomToBoundingBox();

    }

    /**
     * Returns 0 when no line is stored; a line built here always holds one feature.
     */
    public int getCountFeautures() {
        if (featureCollection != null && featureCollection.features() != null) {
            return featureCollection.features().size();
        }
        return 0;
    }

    public void removeRoute() {
        containsRoute = false;
        // The stored collection is cleared only when a style is present, so without one it
        // survives and the next drawLine takes the update path.
        if (mapMd != null && mapMd.getStyle() != null) {
            mapMd.getStyle().removeLayer("linelayer");
            mapMd.getStyle().removeSource("line-source");
            featureCollection = null;
        }
    }

    /**
     * Removes the layer before its source because the style won't drop a source while a layer
     * still uses it. It then rebuilds both on the given map from the stored collection, if a line
     * is stored.
     */
    public void reRanderView(MapboxMap mapboxMap) {
        // The given map must already have a style, or getStyle returns null and this throws.
        mapboxMap.getStyle().removeLayer("linelayer");
        mapboxMap.getStyle().removeSource("line-source");
        containsRoute = false;
        // Later calls such as drawLine and the camera fit act on the new map.
        this.mapMd = mapboxMap;
        if (featureCollection != null) refrashRoute(featureCollection);
    }

    /**
     * An empty list keeps the previous line, and a null collection stays null, so nothing is
     * drawn; the result is then pushed to the existing source.
     */
    private void updateCluster(List<Point> data) {

        if (featureCollection != null && data.size() > 0) {
            featureCollection = FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(data))});
        }

        refreshSource();

    }

    /**
     * Update the data in the {@link GeoJsonSource} with the current {@link FeatureCollection}.
     */
    private void refreshSource() {
        // Does nothing when the style or the "line-source" source is missing.
        if (mapMd != null && mapMd.getStyle() != null) {
            GeoJsonSource geoJsonSource = (GeoJsonSource) mapMd.getStyle().getSource("line-source");
            if (geoJsonSource != null) {
                geoJsonSource.setGeoJson(featureCollection);
            }
        }
    }

    /**
     * Moves the camera to fit the first feature of the line after a short delay.
     */
    private void zoomToBoundingBox() {

        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one. The collection is read when the runnable fires 100 ms later, so a removeRoute in
        // that window skips the fit.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (featureCollection != null && featureCollection.features() != null && Objects.requireNonNull(featureCollection.features()).size() > 0) {
                // Padding order is left, top, right, bottom: 50, 150, 50, 100 pixels around the
                // line's geometry.
                CameraPosition cameraBbox = mapMd.getCameraForGeometry(Objects.requireNonNull(Objects.requireNonNull(featureCollection.features()).get(0).geometry()), new int[]{50, 150, 50, 100});
                mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(Objects.requireNonNull(cameraBbox)), CAMERA_ANIMATION_DURATION);
            }

        }, 100);
    }

    /**
     * Fits the camera to the bounds with the given padding, animating over animationTime
     * milliseconds.
     */
    private void animateCameraBbox(LatLngBounds bounds, int animationTime, int[] padding) {
        CameraPosition position = mapMd.getCameraForLatLngBounds(bounds, padding);

        mapMd.animateCamera(CameraUpdateFactory
                .newCameraPosition(Objects.requireNonNull(position)), animationTime);
    }

    //---- начало функционала изображения маршрута по центру А и В ----
    public void showRouteAB(DirectionsResponse response) {

        // The response must hold at least two waypoints and one route; waypoint 0 becomes point A
        // and waypoint 1 point B.
        origin = Point.fromLngLat(response.waypoints().get(0).location().longitude(), response.waypoints().get(0).location().latitude());
        destination = Point.fromLngLat(response.waypoints().get(1).location().longitude(), response.waypoints().get(1).location().latitude());

        Style style = mapMd.getStyle();

        // Whether the route source exists decides between first-time setup and an update of pins
        // and route.
        GeoJsonSource source = style == null ? null : style.getSourceAs(ROUTE_SOURCE_ID);
        if (source == null) {

            // With no style loaded nothing is drawn, although origin and destination are already
            // stored.
            if (style != null) {
                //отрисовка начальной и конечной точек
                initSource(style);


                //рендерим красную линию маршрута и пин с буквами А и В
                initLayers(style);


                //загружаем данные для маршрута
                showRoute(style, response.routes().get(0));
            }
        } else {
            refreshPin(style);

            showRoute(style, response.routes().get(0));
        }


    }

    /**
     * The route source starts empty so the route layer can be added before the route geometry is
     * set.
     */
    private void initSource(Style style) {
        // Add a new empty source. When the route is available,
        // we'll apply the LineString from the directions response.
        style.addSource(new GeoJsonSource(ROUTE_SOURCE_ID,
                FeatureCollection.fromFeatures(new Feature[]{})));

        style.addSource(new GeoJsonSource(ICON_SOURCE_ID, FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(Point.fromLngLat(origin.longitude(), origin.latitude())),
                Feature.fromGeometry(Point.fromLngLat(destination.longitude(), destination.latitude()))})));
    }


    private void refreshPin(Style style) {
        GeoJsonSource pinSource = style.getSourceAs(ICON_SOURCE_ID);
        if (pinSource != null) {
            pinSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{
                    Feature.fromGeometry(Point.fromLngLat(origin.longitude(), origin.latitude())),
                    Feature.fromGeometry(Point.fromLngLat(destination.longitude(), destination.latitude()))}));
        }
    }

    /**
     * The route layer is added before the pin layer, so the pins are drawn above the line.
     */
    private void initLayers(Style style) {
        LineLayer routeLayer = new LineLayer(ROUTE_LAYER_ID, ROUTE_SOURCE_ID);

        // Add the LineLayer to the map. This layer will display the directions route.
        routeLayer.setProperties(
                PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                PropertyFactory.lineWidth(5f),
                PropertyFactory.lineColor(Color.parseColor("#FFFF5001"))
        );
        style.addLayer(routeLayer);


        //Add marker image
        Objects.requireNonNull(mapMd.getStyle()).addImage(RED_PIN_ICON_ID, BitmapFactory.decodeResource(ctx.getResources(), R.drawable.pin_small_a_b));

        // Ignoring placement and allowing overlap keeps both pins visible when they are close
        // together or near other symbols; the offset shifts the icon up by 16 pixels.
        style.addLayer(new SymbolLayer(ICON_LAYER_ID, ICON_SOURCE_ID).withProperties(
                PropertyFactory.iconImage(RED_PIN_ICON_ID),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOffset(new Float[]{0f, -16f})));
    }


    /**
     * Acts only when the style is fully loaded and the route source exists. The route geometry is
     * decoded as a polyline at precision 6, so it must have been encoded at that precision.
     */
    private void showRoute(@NonNull Style loadedMapStyle, DirectionsRoute route) {
        if (loadedMapStyle.isFullyLoaded()) {
            // Retrieve and update the source designated for showing the directions route
            GeoJsonSource source = loadedMapStyle.getSourceAs(ROUTE_SOURCE_ID);

            // Create a LineString with the directions route's geometry and
            // reset the GeoJSON source for the route LineLayer source
            if (source != null) {
                Timber.d("onResponse: source != null");

                FeatureCollection fc1 = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromPolyline(route.geometry(), PRECISION_6)));
                if (fc1.features().get(0).geometry() != null) {
                    source.setGeoJson(fc1);

                    // With the default marginTop of 150 the padding is left 50, top 150, right 50
                    // and bottom 100.
                    CameraPosition cameraBbox = mapMd.getCameraForGeometry(Objects.requireNonNull(fc1.features().get(0).geometry()), new int[]{50, marginTop, 50, 100});
                    mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(Objects.requireNonNull(cameraBbox)), CAMERA_ANIMATION_DURATION);
                }
            }
        }
    }
    //---- конец функционала изображения маршрута по центру А и В ----



    public void setMarginTop(int marginTop) {
        // Affects only later A-to-B camera fits, not a fit already running.
        this.marginTop = marginTop;
    }
}
