// Stand-in for the Mapbox Maps SDK's MapboxMap: camera, style, listeners and feature queries over the
// style's GeoJSON sources, without a renderer.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera changes, animated or not, apply at once; the zoom stays within 0 and getMaxZoomLevel().
 */
public final class MapboxMap {

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(@NonNull LatLng point);
    }

    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 22;
    /**
     * How far from a tapped pixel a point feature still counts as hit, in density-independent pixels.
     */
    private static final float QUERY_RADIUS = 10;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).bearing(0).build();
    private Style style;
    private LocationComponent locationComponent;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    @NonNull
    public Projection getProjection() {
        return projection;
    }

    public double getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Values left unset in the given position keep their current value.
     */
    public void setCameraPosition(@NonNull CameraPosition position) {
        CameraPosition.Builder builder = new CameraPosition.Builder(cameraPosition);
        if (position.target != null) builder.target(position.target);
        if (position.zoom >= 0) builder.zoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        if (position.bearing >= 0) builder.bearing(position.bearing % 360);
        cameraPosition = builder.build();
    }

    public void animateCamera(@NonNull CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        if (position != null) setCameraPosition(position);
    }

    public void animateCamera(@NonNull CameraUpdate update, int durationMs) {
        animateCamera(update);
    }

    /**
     * The camera that shows the bounds inside the view less the padding (left, top, right, bottom).
     */
    @NonNull
    public CameraPosition getCameraForLatLngBounds(@NonNull LatLngBounds bounds, @NonNull int[] padding) {
        return cameraForBox(bounds.getLonWest(), bounds.getLatSouth(), bounds.getLonEast(), bounds.getLatNorth(), padding);
    }

    @Nullable
    public CameraPosition getCameraForGeometry(@NonNull Geometry geometry, @NonNull int[] padding) {
        double[] box = TurfMeasurement.bbox(geometry);
        return cameraForBox(box[0], box[1], box[2], box[3], padding);
    }

    private CameraPosition cameraForBox(double west, double south, double east, double north, int[] padding) {
        double x1 = Projection.mercatorX(west), x2 = Projection.mercatorX(east);
        double y1 = Projection.mercatorY(north), y2 = Projection.mercatorY(south);
        double width = Math.max(1, mapView.getWidth() - padding[0] - padding[2]);
        double height = Math.max(1, mapView.getHeight() - padding[1] - padding[3]);
        double unit = projection.scale(0);
        double zoom = Math.log(Math.min(width / ((x2 - x1) * unit), height / ((y2 - y1) * unit))) / Math.log(2);
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        double scale = projection.scale(zoom);
        // The middle of the box goes to the middle of the padded area.
        double x = (x1 + x2) / 2 - (padding[0] - padding[2]) / 2.0 / scale;
        double y = (y1 + y2) / 2 - (padding[1] - padding[3]) / 2.0 / scale;
        return new CameraPosition.Builder()
                .target(new LatLng(Projection.latitude(y), Projection.longitude(x)))
                .zoom(zoom)
                .bearing(0)
                .build();
    }

    /**
     * Drops the current style and loads the new one on the main looper; the callback then gets it.
     */
    public void setStyle(@NonNull String uri, @Nullable Style.OnStyleLoaded callback) {
        if (style != null) style.fullyLoaded = false;
        Style loading = new Style(uri);
        style = loading;
        mapView.runLater(() -> {
            if (style != loading) return;
            loading.fullyLoaded = true;
            if (callback != null) callback.onStyleLoaded(loading);
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded each : waiting) each.onStyleLoaded(loading);
        });
    }

    /**
     * Null until a style has loaded.
     */
    @Nullable
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    /**
     * Calls back at once when a style has loaded, otherwise once it has.
     */
    public void getStyle(@NonNull Style.OnStyleLoaded callback) {
        if (getStyle() != null) {
            callback.onStyleLoaded(style);
        } else {
            awaitingStyle.add(callback);
        }
    }

    @NonNull
    public LocationComponent getLocationComponent() {
        if (locationComponent == null) locationComponent = new LocationComponent(this);
        return locationComponent;
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(@NonNull OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    public void addOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        longClickListeners.remove(listener);
    }

    /**
     * Listeners run in the order they were added until one returns true.
     */
    void onMapClick(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(point)) return;
        }
    }

    void onMapLongClick(LatLng point) {
        for (OnMapLongClickListener listener : new ArrayList<>(longClickListeners)) {
            if (listener.onMapLongClick(point)) return;
        }
    }

    /**
     * The point features of the given layers' GeoJSON sources (all layers when none are given) that
     * lie near the screen point and pass the layer's filter, topmost layer first.
     */
    @NonNull
    public List<Feature> queryRenderedFeatures(@NonNull PointF coordinates, @Nullable String... layerIds) {
        List<Feature> found = new ArrayList<>();
        Style loaded = getStyle();
        if (loaded == null) return found;
        List<String> wanted = layerIds == null ? new ArrayList<>() : Arrays.asList(layerIds);
        float radius = QUERY_RADIUS * mapView.getResources().getDisplayMetrics().density;
        List<Layer> layers = loaded.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            Source source = loaded.getSource(layer.getSourceId());
            if ((!wanted.isEmpty() && !wanted.contains(layer.getId())) || !(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).getFeatureCollection().features()) {
                if (!(feature.geometry() instanceof Point) || !passes(layer.getFilter(), feature)) continue;
                Point point = (Point) feature.geometry();
                PointF pixel = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                if (Math.hypot(pixel.x - coordinates.x, pixel.y - coordinates.y) <= radius) found.add(feature);
            }
        }
        return found;
    }

    private static boolean passes(@Nullable Expression filter, Feature feature) {
        return filter == null || Boolean.TRUE.equals(filter.evaluate(feature.properties()));
    }
}
