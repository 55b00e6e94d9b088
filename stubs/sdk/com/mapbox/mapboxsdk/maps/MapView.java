// Stand-in for the Mapbox Maps SDK's MapView: a view that holds one MapboxMap, keeps its camera over
// a saved state and turns taps and long presses into the map's click and long-click events. It draws
// only a plain picture of what the style holds: each GeoJSON layer's lines and points.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

/**
 * The map is handed out and its style loaded on the main looper; nothing of that runs after
 * onDestroy.
 */
public class MapView extends FrameLayout {

    private static final String STATE_LATITUDE = "mapbox_camera_latitude";
    private static final String STATE_LONGITUDE = "mapbox_camera_longitude";
    private static final String STATE_ZOOM = "mapbox_camera_zoom";
    private static final String STATE_BEARING = "mapbox_camera_bearing";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap;
    private final GestureDetector gestureDetector;

    public MapView(@NonNull Context context) {
        this(context, null);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mapboxMap = new MapboxMap(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mapboxMap.onMapClick(latLngAt(e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mapboxMap.onMapLongClick(latLngAt(e));
            }
        });
    }

    private LatLng latLngAt(MotionEvent e) {
        return mapboxMap.getProjection().fromScreenLocation(new PointF(e.getX(), e.getY()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and long presses reach the map; this stub has no pan, pinch or rotate
        // gestures, all of which the Mapbox MapView handles.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * A pale ground, then each layer of the style in order: lines in their line-color, points as
     * dots (orange on symbol layers).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 232, 222));
        Style style = mapboxMap.getStyle();
        if (style == null || getWidth() == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Projection projection = mapboxMap.getProjection();
        for (Layer layer : style.getLayers()) {
            if (!(style.getSource(layer.getSourceId()) instanceof GeoJsonSource)) continue;
            GeoJsonSource source = (GeoJsonSource) style.getSource(layer.getSourceId());
            if (source.getFeatureCollection() == null || source.getFeatureCollection().features() == null) continue;
            PropertyValue<?> color = layer.getProperty("line-color");
            paint.setColor(color != null && color.value instanceof Integer ? (Integer) color.value : Color.rgb(255, 114, 1));
            for (Feature feature : source.getFeatureCollection().features()) {
                if (feature.geometry() instanceof LineString && layer instanceof LineLayer) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(6);
                    Path path = new Path();
                    for (Point point : ((LineString) feature.geometry()).coordinates()) {
                        PointF xy = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                        if (path.isEmpty()) path.moveTo(xy.x, xy.y);
                        else path.lineTo(xy.x, xy.y);
                    }
                    canvas.drawPath(path, paint);
                } else if (feature.geometry() instanceof Point && !(layer instanceof LineLayer)) {
                    Point point = (Point) feature.geometry();
                    PointF xy = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(xy.x, xy.y, 10, paint);
                }
            }
        }
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        runLater(() -> callback.onMapReady(mapboxMap));
    }

    void runLater(Runnable task) {
        handler.post(task);
    }

    /**
     * Puts the camera back where onSaveInstanceState left it.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(savedInstanceState.getDouble(STATE_LATITUDE), savedInstanceState.getDouble(STATE_LONGITUDE)))
                    .zoom(savedInstanceState.getDouble(STATE_ZOOM))
                    .bearing(savedInstanceState.getDouble(STATE_BEARING))
                    .build());
        }
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        outState.putDouble(STATE_LATITUDE, camera.target.getLatitude());
        outState.putDouble(STATE_LONGITUDE, camera.target.getLongitude());
        outState.putDouble(STATE_ZOOM, camera.zoom);
        outState.putDouble(STATE_BEARING, camera.bearing);
    }

    // Without a renderer there is nothing to start, pause or free.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
