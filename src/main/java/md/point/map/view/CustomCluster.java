/*
 * Keeps map points as GeoJSON features in a clustered source and draws them with symbol layers,
 * plus a separate source that holds the currently selected pin. init or initCluster must run
 * first: they store the context, style and map, register the pin images when the style is fully
 * loaded, and hook the tap listeners. addPoint, addPointCl and the long-tap handler feed the
 * shared featureCollection; the first batch creates the source and layers, and later batches
 * replace or extend the list and push it through refreshSource. Taps go to onMapClick, which zooms
 * into a tapped cluster or copies a tapped single point into the selected-marker source and
 * reports it to the OnMapClickReady listener.
 */
package md.point.map.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.listener.OnMapClickReady;
import md.point.map.model.category.PointAdsess;
import md.point.map.model.category.Points;

import timber.log.Timber;

import static com.mapbox.mapboxsdk.style.expressions.Expression.all;
import static com.mapbox.mapboxsdk.style.expressions.Expression.division;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.gte;
import static com.mapbox.mapboxsdk.style.expressions.Expression.has;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.lt;
import static com.mapbox.mapboxsdk.style.expressions.Expression.match;
import static com.mapbox.mapboxsdk.style.expressions.Expression.toNumber;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconTranslate;

public class CustomCluster extends SymbolLayer implements MapboxMap.OnMapClickListener, MapboxMap.OnMapLongClickListener,
        Serializable {
    private static final String MAKI_LAYER_ID = "mapbox.poi.maki";

    private static final String GEOJSON_SOURCE_ID = "earthquakes";

    public static final String SOURCE_ID = "SOURCE_ID";
    public static final String LAYER_ID = "LAYER_ID";
    private static final String ID_LAYER_UNCLUSTERED = "unclustered-points";
    /**
     * Property set on each feature built here; KEY_PROPERTY_SELECTED_OBJECT holds the Points
     * object serialized to a JSON string, which onMapClick hands to the listener.
     */
    private static final String KEY_PROPERTY_SELECTED = "is_selected";
    private static final String KEY_PROPERTY_SELECTED_OBJECT = "is_selected_object";

    private static final String SYMBOL_ICON_ID = "SYMBOL_ICON_ID";
    /**
     * Zoom used when the camera centres on a lone point; the two durations are in milliseconds.
     */
    private static final int DEFAULT_CAMERA_ZOOM = 17;
    /**
     * Added on top of a cluster's expansion zoom so the camera lands just past the level where the
     * cluster splits.
     */
    private static final double CAMERA_ZOOM_DELTA = .01;
    private static final int CAMERA_ANIMATION_DURATION = 1_000;
    private static final int CAMERA_ANIMATION_DURATION_PIN = 1_000;
    private Context ctx;
    public Style loadedMapStyle;
    /**
     * Set only when this class creates the "earthquakes" source; it stays null if that source
     * already existed in the style.
     */
    public GeoJsonSource source;
    private MapboxMap mapMd;
    /**
     * Null until the first batch is added; null selects the setup path in addCluster and
     * resetCluster, non-null the update path.
     */
    public FeatureCollection featureCollection;
    /**
     * True while the selected-marker source shows a pin; onMapClick uses it to decide between
     * clearing the selection and zooming into a cluster.
     */
    private boolean isSelected = false;
    /**
     * Passed to the listener on the next single-point hit and then reset to true, so a false value
     * lasts for one reported tap.
     */
    private boolean shouldExpandBottomDialog = true;
    private OnMapClickReady mMapClickReady;

    public GeoJsonSource getSource(){
        return source;
    }

    public FeatureCollection getFeatureCollection(){
        return featureCollection;
    }


    /**
     * Number of features in the in-memory collection, or 0 when none has been built yet.
     */
    public int getFeuture(){
        return featureCollection!=null && featureCollection.features()!=null?featureCollection.features().size():0;
    }

    /**
     * Only hands the ids to SymbolLayer; ctx, loadedMapStyle and mapMd stay null until init or
     * initCluster runs.
     */
    public CustomCluster(@NonNull String id, @NonNull String sourceId) {
        super(id, sourceId);
    }

    /**
     * The fields are stored before init(loadedMapStyle) because that method reads this.ctx to load
     * the pin bitmaps.
     */
    public void init(Context ctx, Style loadedMapStyle, MapboxMap mapMd) {
        this.ctx = ctx;
        this.loadedMapStyle = loadedMapStyle;
        this.mapMd = mapMd;
        init(loadedMapStyle);

        mapMd.addOnMapClickListener(this);
        mapMd.addOnMapLongClickListener(this);
    }

    public void addPoint(List<Points> points, boolean zoomToPoints) {
        addCluster(loadedMapStyle, points, zoomToPoints);
        // With exactly one point, a tap on it is simulated so it is selected and reported without
        // the user tapping.
        if (points.size() == 1 && points.get(0).getPoint() != null) {
            shouldExpandBottomDialog = false;
            LatLng center = new LatLng(points.get(0).getPoint().getLat(), points.get(0).getPoint().getLon());
            // onMapClick finds points with queryRenderedFeatures, which only sees drawn features,
            // so the tap waits 1000 ms, the same as the camera animation started by
            // zoomToBoundingBox. The flag is set again inside the runnable because any hit in
            // between resets it to true.
            new Handler().postDelayed(()-> {
                shouldExpandBottomDialog = false;
                onMapClick(center);
            }, 1000);
        }
    }

    public void initLayer() {
        init(loadedMapStyle);
    }

    /**
     * Same setup as init, but also stores the listener that onMapClick reports to.
     */
    public void initCluster(Context ctx, Style loadedMapStyle, MapboxMap mapMd, OnMapClickReady mOnMapClickReady) {
        this.ctx = ctx;
        this.loadedMapStyle = loadedMapStyle;
        this.mapMd = mapMd;
        mMapClickReady = mOnMapClickReady;
        init(loadedMapStyle);
        removeClickListener(false);
    }

    /**
     * With false the listeners are removed before being added again, so repeated initCluster calls
     * leave one registration of each; with true they are only removed.
     */
    public void removeClickListener(boolean removeOnly) {
        if (mapMd != null) {
            if (removeOnly) {
                mapMd.removeOnMapClickListener(this);
                mapMd.removeOnMapLongClickListener(this);
            } else {
                mapMd.removeOnMapClickListener(this);
                mapMd.removeOnMapLongClickListener(this);
                mapMd.addOnMapClickListener(this);
                mapMd.addOnMapLongClickListener(this);
            }
        }
    }


    /**
     * The three images are added only when the style is fully loaded; otherwise nothing is
     * registered and the layers that name these image ids have no bitmap.
     */
    private void init(@NonNull Style loadedMapStyle) {
        if (loadedMapStyle.isFullyLoaded()) {
            loadedMapStyle.addImage("single-quake-icon-id",
                    getBitmapFromVectorDrawable(this.ctx, R.drawable.ic_pin_marker));

            loadedMapStyle.addImage("quake-triangle-icon-id",
                    getBitmapFromVectorDrawable(this.ctx, R.drawable.ic_pin_cluster));

            loadedMapStyle.addImage(("my-marker-image"),
                    BitmapFactory.decodeResource(
                            ctx.getResources(), R.drawable.ic_selected_pin));
        }
    }


    /**
     * Rebuilds the whole collection from points, dropping earlier features, and pushes it to the
     * source. points must be non-empty because of get(0); addCluster checks the size before
     * calling.
     */
    private void updateCluster(List<Points> points) {
        List<Feature> features = new ArrayList<>();

        if (featureCollection != null) {
            Gson gson = new Gson();

            // Decided from the first point only: when its address text is empty, no feature in the
            // batch gets the serialized object.
            boolean showType = !points.get(0).getAddressText().isEmpty();

            for (Points point : points) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty(KEY_PROPERTY_SELECTED, true);

                if (showType) {
                    String json = gson.toJson(point);
                    jsonObject.addProperty(KEY_PROPERTY_SELECTED_OBJECT, json);
                }

                // Point.fromLngLat takes longitude first, so lon and lat are swapped relative to
                // the getters' usual order.
                features.add(Feature.fromGeometry(Point.fromLngLat(point.getPoint().getLon(), point.getPoint().getLat()), jsonObject));
            }

            featureCollection = FeatureCollection.fromFeatures(features);
        }

        refreshSource();
    }

    /**
     * A long tap appends one feature to the existing list; with no collection yet it goes through
     * addPoint as a one-point batch, which also runs the first-time setup.
     */
    private void addMarkerLongClick(LatLng point) {
        if (featureCollection!=null){
            List<Feature> features = featureCollection.features();


            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(KEY_PROPERTY_SELECTED, true);
            // The appended feature carries only is_selected, so a later tap on it reports no
            // serialized object.
            Objects.requireNonNull(features).add(Feature.fromGeometry(Point.fromLngLat(point.getLongitude(), point.getLatitude()), jsonObject));

            refreshSource();
        }else {
            addPoint(convertToPoint(point), true);
            refreshSource();
        }

    }

    /**
     * Wraps a tapped coordinate in a Points holding only latitude and longitude, inside a mutable
     * single-element list.
     */
    private List<Points> convertToPoint(LatLng point) {
        PointAdsess sessPointDate = new PointAdsess();
        sessPointDate.setLat(point.getLatitude());
        sessPointDate.setLon(point.getLongitude());
        Points pointsData = new Points();
        pointsData.setPoint(sessPointDate);
        return new ArrayList<>(Collections.singleton(pointsData));
    }


    /**
     * Pushes the in-memory collection to the cluster source; it does nothing until both exist.
     */
    public void refreshSource() {
        if (source != null && featureCollection != null) {
            source.setGeoJson(featureCollection);
        }
    }

    /**
     * Spherical law of cosines: Math.sin and Math.cos take radians, so all four arguments must be
     * in radians. Multiplying the central angle by Earth's mean radius of 6371 km gives
     * kilometres; for example, two points on the equator 0.01 rad apart give about 63.7 km.
     */
    double CoordDistance(double lat1, double lon1,
                                double lat2, double lon2)
    {

        double distance = Math.acos(Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2)
                * Math.cos(lon2 - lon1)) * 6371.0;

       return distance;
    }

    /**
     * With more than two features only the selection is cleared and the points stay; with one or
     * two the feature list itself is emptied too. For example, 3 features go to resetSelected, 2
     * features end up as 0.
     */
    public void removePin() {
        if (featureCollection != null && featureCollection.features().size() > 2) {
            resetSelected();
        }
        else if ((featureCollection!=null)&&(featureCollection.features().size() > 0 )){
            GeoJsonSource selectedMarkerSource = Objects.requireNonNull(mapMd.getStyle()).getSourceAs("selected-marker");
            if (selectedMarkerSource!=null){

                // Removing the list from itself empties it in place, so the same now-empty
                // collection is sent to the selected-marker source.
                featureCollection.features().removeAll(featureCollection.features());
                selectedMarkerSource.setGeoJson(featureCollection);

                // After 250 ms the emptied collection is pushed to the cluster source as well,
                // removing the points from the map.
                new Handler().postDelayed(()->{ refreshSource();
                },250);


            }
        }else {
            GeoJsonSource selectedMarkerSource = Objects.requireNonNull(mapMd.getStyle()).getSourceAs("selected-marker");
            if (selectedMarkerSource!=null){

                featureCollection.features().removeAll(Objects.requireNonNull(featureCollection.features()));
                selectedMarkerSource.setGeoJson(featureCollection);
                new Handler().postDelayed(()-> { refreshSource();
                },250);
            }
        }
    }

    /**
     * On the first call this builds the feature list, the clustered source and all layers, then
     * optionally fits the camera; later calls replace the features through updateCluster. Any
     * failure is caught here.
     */
    private void addCluster(@NonNull Style loadedMapStyle, List<Points> points, boolean zoomToPoints) {
        try {
            if (featureCollection == null) {
                Gson gson = new Gson();
                // Placeholder so the collection is non-null while the real list is filled; it is
                // replaced at the end of the loop.
                featureCollection = FeatureCollection.fromFeatures(new Feature[]{});
                List<Feature> features = new ArrayList<>();
                // Same rule as in updateCluster: the first point's address text decides whether
                // every feature gets the serialized object.
                boolean showType = !points.get(0).getAddressText().isEmpty();

            if (featureCollection != null) {
                for (Points point : points) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty(KEY_PROPERTY_SELECTED, true);
                    if (showType) {
                        String json = gson.toJson(point);
                        jsonObject.addProperty(KEY_PROPERTY_SELECTED_OBJECT, json);
                    }

                    features.add(Feature.fromGeometry(Point.fromLngLat(point.getPoint().getLon(), point.getPoint().getLat()), jsonObject));
                }

                featureCollection = FeatureCollection.fromFeatures(features);
            }

            // Add the cluster source
            GeoJsonSource geoJsonSource= Objects.requireNonNull(mapMd.getStyle()).getSourceAs(GEOJSON_SOURCE_ID);
            // The style is checked for an existing "earthquakes" source before one is created, so
            // a second setup does not add it twice.
            if(geoJsonSource==null){
                // Points closer than 50 px on screen merge into clusters up to zoom 15; above that
                // zoom every point is drawn on its own.
                source = new GeoJsonSource(
                        GEOJSON_SOURCE_ID,
                        featureCollection,
                        new GeoJsonOptions()
                                .withCluster(true)
                                .withClusterMaxZoom(15)
                                .withClusterRadius(50)
                );
                loadedMapStyle.addSource(source);
            }

            // Add the single_point_marker layer
            SymbolLayer unClustered = new SymbolLayer(ID_LAYER_UNCLUSTERED, CustomCluster.GEOJSON_SOURCE_ID);
            // Icon scale is the feature's mag property divided by 4; for example, mag 6 gives 1.5
            // and mag 2 gives 0.5.
            unClustered.withProperties(
                    iconImage("single-quake-icon-id"),
                    iconSize(
                            division(
                                    get("mag"), literal(4.0f)
                            )
                    )
            );
            loadedMapStyle.addLayer(unClustered);

            // Thresholds run from high to low. Layer cluster-0 shows clusters of 150 or more
            // points, cluster-1 those of 20 up to 149, and cluster-2 those of 0 up to 19. Every
            // filter also requires point_count, so single points never match.
            int[] layers = new int[]{150, 20, 0};
            for (int i = 0; i < layers.length; i++) {
                //Add clusters's layers
                SymbolLayer symbolLayer = new SymbolLayer("cluster-" + i, CustomCluster.GEOJSON_SOURCE_ID);
                symbolLayer.setProperties(
                        iconImage("quake-triangle-icon-id"),
                        iconTranslate(new Float[]{0f, -9f})
                );
                // point_count is converted with toNumber so the gte and lt comparisons are
                // numeric.
                Expression pointCount = toNumber(get("point_count"));

                // Each cluster layer only shows clusters within its "point_count" range
                symbolLayer.setFilter(
                        i == 0
                                ? all(has("point_count"),
                                gte(pointCount, literal(layers[i]))
                        ) :
                                all(has("point_count"),
                                        gte(pointCount, literal(layers[i])),
                                        lt(pointCount, literal(layers[i - 1]))
                                )
                );
                loadedMapStyle.addLayer(symbolLayer);
            }

            // This layer has no filter, so it draws its icon for clusters and single points alike,
            // and iconAllowOverlap keeps it from being hidden by collisions.
            SymbolLayer count = new SymbolLayer("count", CustomCluster.GEOJSON_SOURCE_ID);
            count.setProperties(
                    iconImage(SYMBOL_ICON_ID),
                    iconAllowOverlap(true),
                    iconOffset(new Float[]{0f, -4f})

            );
            loadedMapStyle.addLayer(count);

            // Created without data; onMapClick fills it with the tapped point and the clearing
            // methods empty it again.
            loadedMapStyle.addSource(new GeoJsonSource(
                    "selected-marker",
                    new GeoJsonOptions()
                            .withCluster(true)
                            .withClusterMaxZoom(14)
                            .withClusterRadius(50)
            ));

            SymbolLayer selectedMarker = new SymbolLayer("selected-marker-layer", "selected-marker");
            // A feature whose my-marker-image property is 0 gets the single-point icon; any other
            // value, or a missing property as on the geometry-only features onMapClick puts here,
            // gets the my-marker-image bitmap.
            selectedMarker.withProperties(
                    iconAllowOverlap(true),
                    iconImage(
                            match(
                                    get("my-marker-image"), literal(0), literal("single-quake-icon-id"),
                                    literal(("my-marker-image"))
                            )
                    ),
                    iconOffset(new Float[]{0f, -15f})
            );

            loadedMapStyle.addLayer(selectedMarker);

            // The camera moves only after the source and layers exist, so it fits the features
            // just added.
            if (zoomToPoints) zoomToBoundingBox();
        } else {
            // On later calls an empty list leaves the existing features untouched.
            if (points.size() > 0) {
                updateCluster(points);
                if (zoomToPoints) zoomToBoundingBox();
            }
        }
    }catch (Throwable e){
        e.printStackTrace();
        // A setup that failed before its source was added is run again by the next call.
        if (source == null) featureCollection = null;
    }
}


    /**
     * Draws a drawable at its intrinsic size into an ARGB_8888 bitmap so it can be registered as a
     * style image; the drawable must report a positive intrinsic width and height, or createBitmap
     * throws.
     */
    private Bitmap getBitmapFromVectorDrawable(@NonNull Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Below Lollipop the drawable is wrapped through DrawableCompat and mutated before
        // drawing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(Objects.requireNonNull(drawable)).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(Objects.requireNonNull(drawable).getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Clears the selection without touching the cluster features; any exception is caught and
     * printed so callers are not interrupted.
     */
    public void resetSelected() {
        try {
            if (mapMd != null) {
                Style style = mapMd.getStyle();
                if (style != null) {
                    SymbolLayer selectedSymbolLayer = (SymbolLayer) style.getLayer("selected-marker-layer");
                    deselectMarker(selectedSymbolLayer);
                    GeoJsonSource selectedMarkerSource = style.getSourceAs("selected-marker");
                    if (selectedMarkerSource != null) {
                        selectedMarkerSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // Nothing is queried until the style is fully loaded, and the tap is then reported as
        // handled.
        if (loadedMapStyle.isFullyLoaded()) {
            PointF pixel = mapMd.getProjection().toScreenLocation(point);

            // Hits on the single-point layer decide the path: none means a cluster or empty map
            // was tapped, at least one means a single point.
            List<Feature> selectedUnClquster = mapMd.queryRenderedFeatures(pixel, ID_LAYER_UNCLUSTERED);

            SymbolLayer selectedSymbolLayer = (SymbolLayer) loadedMapStyle.getLayer("selected-marker-layer");
            List<Feature> selectedM = mapMd.queryRenderedFeatures(pixel, "selected-marker-layer");
            // A tap on the pin that is already selected is passed on to other listeners and
            // changes nothing.
            if (selectedM.size() > 0 && isSelected) {
                return false;
            }

            if (selectedUnClquster.isEmpty()) {
                // When a pin is selected, a tap away from single points only clears it, without
                // zooming into a cluster under the tap.
                if (isSelected) {
                    deselectMarker(selectedSymbolLayer);
                    GeoJsonSource selectedMarkerSource = loadedMapStyle.getSourceAs("selected-marker");
                    if (selectedMarkerSource != null) {
                        selectedMarkerSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
                    }
                } else {
                    // Every rendered layer is queried here, not just the cluster layers, and the
                    // topmost hit is taken as the cluster.
                    List<Feature> features = mapMd.queryRenderedFeatures(pixel);
                    if (features.size() > 0) {
                        // zoom into the clicked cluster
                        onClusterClick(
                                features.get(0),
                                new android.graphics.Point((int) pixel.x, (int) pixel.y)
                        );
                    }
                }
                return false;
            }


            // Drops the tapped feature from the in-memory list on every hit of a single point. The
            // cluster source is not refreshed here, so the map keeps showing that feature until
            // the next refreshSource call. After a long tap this is the feature addMarkerLongClick
            // appended.
            if (featureCollection!=null && featureCollection.features().size()>0){
                featureCollection.features().remove(
                        selectedUnClquster.get(0)
                );
            }

            // The selected pin is placed from the tapped point's geometry alone, so it carries no
            // properties and the match in the selected layer shows the my-marker-image bitmap.
            GeoJsonSource selectedMarkerSource = loadedMapStyle.getSourceAs("selected-marker");
            if (selectedMarkerSource != null) {
                selectedMarkerSource.setGeoJson(FeatureCollection.fromFeatures(
                        new Feature[]{
                                Feature.fromGeometry(selectedUnClquster.get(0).geometry())}
                ));
            }

            // Deselecting first and then selecting leaves isSelected true after any single-point
            // hit.
            if (isSelected) {
                deselectMarker(selectedSymbolLayer);
            }
            if (selectedUnClquster.size() > 0) {
                selectMarker(selectedSymbolLayer);
            }

            if (!selectedUnClquster.isEmpty()) {
                // The serialized Points object stored by addCluster or updateCluster, present only
                // when that batch's first point had non-empty address text.
                String json = selectedUnClquster.get(0).getStringProperty(KEY_PROPERTY_SELECTED_OBJECT);

                if (mMapClickReady != null) {
                    mMapClickReady.onMapClickReady(point, json, shouldExpandBottomDialog);
                }
                // Re-arms the flag after one report, so the false set by addPoint applies only to
                // its own simulated tap.
                shouldExpandBottomDialog = true;
            } else {
                Timber.e("No features found");
            }
        }
        return true;
    }

    @Override
    public boolean onMapLongClick(@NonNull LatLng point) {
        // The feature is appended before the click is simulated, and the 350 ms delay gives the
        // map time to draw it so the rendered-feature query in onMapClick can find it.
        addMarkerLongClick(point);
        new Handler().postDelayed(() -> {
            onMapClick(point);
        }, 350);
        // Returning true keeps other long-click listeners from receiving this press.
        return true;
    }

    /**
     * Zooms by the gap between the current zoom and the zoom at which the cluster breaks up,
     * anchored at the tapped pixel; for example, at zoom 10 with an expansion zoom of 12 the
     * camera zooms by 2.01 to 12.01. Any failure, such as source still being null, is caught and
     * the tap does nothing.
     */
    private void onClusterClick(Feature feature, android.graphics.Point pixel) {
        try {
            double clusterZoom = source.getClusterExpansionZoom(feature);
            mapMd.animateCamera(
                    CameraUpdateFactory.zoomBy(
                            clusterZoom - mapMd.getCameraPosition().zoom + CAMERA_ZOOM_DELTA,
                            pixel
                    )
            );
        } catch (Throwable e) {
        }
    }

    /**
     * Start and end values are both 1f, so each update sets the selected layer's icon size to 1
     * for 100 ms; isSelected is cleared whether or not the animation starts.
     */
    private void deselectMarker(SymbolLayer selectedSymbolLayer) {
        ValueAnimator markerAnimator = new ValueAnimator();
        markerAnimator.setObjectValues(1f, 1f);
        markerAnimator.setDuration(100);
        markerAnimator.addUpdateListener(valueAnimator -> selectedSymbolLayer.setProperties(
                iconSize((float) valueAnimator.getAnimatedValue())
        ));
        // A style without the selected-marker layer has nothing to animate.
        if (selectedSymbolLayer != null) markerAnimator.start();
        isSelected = false;
    }

    /**
     * Same 1f-to-1f animation over 500 ms, then marks the selection as shown.
     */
    private void selectMarker(SymbolLayer selectedSymbolLayer) {
        ValueAnimator markerAnimator = new ValueAnimator();
        markerAnimator.setObjectValues(1f, 1f);
        markerAnimator.setDuration(500);
        markerAnimator.addUpdateListener(valueAnimator -> selectedSymbolLayer.setProperties(
                iconSize((float) valueAnimator.getAnimatedValue())
        ));
        markerAnimator.start();
        isSelected = true;
    }


    /**
     * With two or more features the camera fits all of them with padding of 50 px left, top and
     * right and 100 px at the bottom; with one it centres on it at zoom 17; with none it stays
     * put. Each geometry is cast to Point.
     */
    public void zoomToBoundingBox() {
        List<LatLng> latLngs = new ArrayList<>();
        if (featureCollection != null && featureCollection.features() != null && featureCollection.features().size() > 0) {
            for (Feature feature : featureCollection.features()) {
                Point point = (Point) feature.geometry();
                latLngs.add(new LatLng(point.latitude(), point.longitude()));
            }

            if (latLngs.size() > 1) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                try {
                    boundsBuilder.includes(latLngs);
                    animateCameraBbox(
                            boundsBuilder.build(),
                            CAMERA_ANIMATION_DURATION,
                            new int[]{50, 50, 50, 100});
                } catch (InvalidLatLngBoundsException exception) {
                }
            } else if (latLngs.size() == 1) {
                animateCamera(latLngs.get(0));
            }
        }
    }

    /**
     * Entry point for callers that already hold Feature objects rather than Points.
     */
    public void addPointCl(List<Feature> listFe) {
        resetCluster(loadedMapStyle, listFe);
    }

    /**
     * The first call starts the source with the given features and fits the camera to them. Later
     * calls replace the collection with the given features, and an empty list leaves it unchanged.
     */
    private void resetCluster(@NonNull Style loadedMapStyle, List<Feature> feture) {
        try {
            if (featureCollection == null) {

                // The given feature list becomes the collection directly, and the source below is
                // created from it.
                featureCollection = FeatureCollection.fromFeatures(feture);
                // Add the cluster source
                GeoJsonSource geoJsonSource= Objects.requireNonNull(mapMd.getStyle()).getSourceAs(GEOJSON_SOURCE_ID);
                if(geoJsonSource==null){
                    source = new GeoJsonSource(
                            GEOJSON_SOURCE_ID,
                            featureCollection,
                            new GeoJsonOptions()
                                    .withCluster(true)
                                    .withClusterMaxZoom(15)
                                    .withClusterRadius(50)
                    );
                    loadedMapStyle.addSource(source);
                }


                // Add the single_point_marker layer
                SymbolLayer unClustered = new SymbolLayer(ID_LAYER_UNCLUSTERED, CustomCluster.GEOJSON_SOURCE_ID);
                unClustered.withProperties(
                        iconImage("single-quake-icon-id"),
                        iconSize(
                                division(
                                        get("mag"), literal(4.0f)
                                )
                        )
                );
                loadedMapStyle.addLayer(unClustered);

                //Add clusters's layers
                int[] layers = new int[]{150, 20, 0};
                for (int i = 0; i < layers.length; i++) {
                    SymbolLayer symbolLayer = new SymbolLayer("cluster-" + i, CustomCluster.GEOJSON_SOURCE_ID);
                    symbolLayer.setProperties(
                            iconImage("quake-triangle-icon-id"),
                            iconTranslate(new Float[]{0f, -9f})
                    );
                    Expression pointCount = toNumber(get("point_count"));

                    // Each cluster layer only shows clusters within its "point_count" range
                    symbolLayer.setFilter(
                            i == 0
                                    ? all(has("point_count"),
                                    gte(pointCount, literal(layers[i]))
                            ) :
                                    all(has("point_count"),
                                            gte(pointCount, literal(layers[i])),
                                            lt(pointCount, literal(layers[i - 1]))
                                    )
                    );
                    loadedMapStyle.addLayer(symbolLayer);
                }

                SymbolLayer count = new SymbolLayer("count", CustomCluster.GEOJSON_SOURCE_ID);
                count.setProperties(
                        iconImage(SYMBOL_ICON_ID),
                        iconAllowOverlap(true),
                        iconOffset(new Float[]{0f, -4f})

                );
                loadedMapStyle.addLayer(count);

                loadedMapStyle.addSource(new GeoJsonSource(
                        "selected-marker",
                        new GeoJsonOptions()
                                .withCluster(true)
                                .withClusterMaxZoom(14)
                                .withClusterRadius(50)));


                // Unlike addCluster, overlap is not allowed here, so the selected pin can be
                // hidden when it collides with other symbols.
                SymbolLayer selectedMarker = new SymbolLayer("selected-marker-layer", "selected-marker");
                selectedMarker.withProperties(
                        iconAllowOverlap(false),
                        iconImage(
                                match(
                                        get("my-marker-image"), literal(0), literal("single-quake-icon-id"),
                                        literal(("my-marker-image"))
                                )
                        ),
                        iconOffset(new Float[]{0f, -15f})
                );

                loadedMapStyle.addLayer(selectedMarker);
                zoomToBoundingBox();
            } else {
                if (feture.size() > 0) {
                    updateClusterF(feture);
                    zoomToBoundingBox();
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }


    }

    /**
     * Replaces the collection with the given features and pushes it to the source.
     */
    private void updateClusterF(List<Feature> listFe) {
        featureCollection = FeatureCollection.fromFeatures(listFe);
        refreshSource();
    }

    /**
     * Adopts the given style for later calls and pushes the current features to the stored source.
     */
    public void reRadderView(MapboxMap mapboxMap, Style style) {
        this.loadedMapStyle = style;
        refreshSource();
    }

    /**
     * Computes a camera position that fits the bounds inside the padding, then animates to it over
     * animationTime milliseconds.
     */
    private void animateCameraBbox(@NonNull LatLngBounds bounds, int animationTime, @NonNull int[] padding) {
        CameraPosition position = mapMd.getCameraForLatLngBounds(bounds, padding);
        mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(position), animationTime);
    }

    /**
     * A bearing of 360 degrees points north, the same as 0.
     */
    private void animateCamera(LatLng point) {
        CameraPosition position = new CameraPosition.Builder()
                .target(point)
                .zoom(DEFAULT_CAMERA_ZOOM)
                .bearing(360)
                .build();
        mapMd.animateCamera(CameraUpdateFactory.newCameraPosition(position), CAMERA_ANIMATION_DURATION_PIN);
    }


    /**
     * The list is emptied in place, so featureCollection stays non-null and the next addCluster
     * call takes the update path instead of rebuilding layers.
     */
    public void removeAllCluster() {
        if (featureCollection != null)
            Objects.requireNonNull(featureCollection.features()).clear();

        refreshSource();
    }

    /**
     * Empties only the selected-marker source; it returns without effect while the style is not
     * fully loaded, and cluster features and isSelected stay unchanged.
     */
    public void clearSelectedMarkers() {
        if (!loadedMapStyle.isFullyLoaded()) {
            return;
        }
        GeoJsonSource selectedMarkerSource = loadedMapStyle.getSourceAs("selected-marker");
        if (selectedMarkerSource != null){
            selectedMarkerSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
        }
    }
}
