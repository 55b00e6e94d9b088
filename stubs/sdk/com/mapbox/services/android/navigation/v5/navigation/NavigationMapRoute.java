// Stand-in for the Mapbox Navigation SDK's NavigationMapRoute: draws routes on the map's style and
// makes the route nearest a map tap the primary one.
package com.mapbox.services.android.navigation.v5.navigation;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.services.android.navigation.v5.route.OnRouteSelectionChangeListener;
import com.mapbox.turf.TurfMisc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.mapbox.core.constants.Constants.PRECISION_6;

/**
 * The primary route's line goes to the source "navigation-route-primary-source" (layer
 * "navigation-route-primary-layer"), the others' to "navigation-route-alternative-source" (layer
 * "navigation-route-alternative-layer", below it). Geometries are polylines of precision 6. The map
 * click listener is added by the constructor and by onStart, and removed by onStop.
 */
public class NavigationMapRoute {

    private static final String PRIMARY = "navigation-route-primary";
    private static final String ALTERNATIVE = "navigation-route-alternative";

    private final MapboxMap mapboxMap;
    private final List<DirectionsRoute> routes = new ArrayList<>();
    private final MapboxMap.OnMapClickListener mapClickListener = this::onMapClick;
    private int primaryIndex;
    private boolean clickListenerAdded;
    private OnRouteSelectionChangeListener onRouteSelectionChangeListener;

    public NavigationMapRoute(@Nullable MapboxNavigation navigation, @NonNull MapView mapView, @NonNull MapboxMap mapboxMap) {
        this(navigation, mapView, mapboxMap, 0);
    }

    /**
     * The style resource is not read: the stand-in draws in fixed colours.
     */
    public NavigationMapRoute(@Nullable MapboxNavigation navigation, @NonNull MapView mapView, @NonNull MapboxMap mapboxMap,
                              @StyleRes int styleRes) {
        // The navigation argument is dropped; the real class listens to its progress to draw the
        // maneuver arrow.
        this.mapboxMap = mapboxMap;
        addClickListener();
    }

    public void addRoute(@NonNull DirectionsRoute directionsRoute) {
        addRoutes(Collections.singletonList(directionsRoute));
    }

    /**
     * Replaces the drawn routes; the first becomes the primary one.
     */
    public void addRoutes(@NonNull List<DirectionsRoute> directionsRoutes) {
        routes.clear();
        routes.addAll(directionsRoutes);
        primaryIndex = 0;
        draw();
    }

    public void removeRoute() {
        routes.clear();
        draw();
    }

    public void setOnRouteSelectionChangeListener(@Nullable OnRouteSelectionChangeListener listener) {
        onRouteSelectionChangeListener = listener;
    }

    public void onStart() {
        addClickListener();
    }

    public void onStop() {
        if (clickListenerAdded) {
            mapboxMap.removeOnMapClickListener(mapClickListener);
            clickListenerAdded = false;
        }
    }

    private void addClickListener() {
        if (!clickListenerAdded) {
            mapboxMap.addOnMapClickListener(mapClickListener);
            clickListenerAdded = true;
        }
    }

    /**
     * Makes the route nearest the point the primary one; true when that changed the primary route.
     */
    private boolean onMapClick(@NonNull LatLng point) {
        Point clicked = Point.fromLngLat(point.getLongitude(), point.getLatitude());
        int nearestIndex = -1;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < routes.size(); i++) {
            List<Point> line = coordinates(routes.get(i));
            if (line.size() < 2) continue;
            double distance = TurfMisc.nearestPointOnLine(clicked, line).getNumberProperty("dist").doubleValue();
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestIndex = i;
            }
        }
        if (nearestIndex < 0 || nearestIndex == primaryIndex) return false;
        primaryIndex = nearestIndex;
        draw();
        if (onRouteSelectionChangeListener != null) {
            onRouteSelectionChangeListener.onNewPrimaryRouteSelected(routes.get(primaryIndex));
        }
        return true;
    }

    /**
     * Only plain route lines are drawn; the real class also draws route casings and origin and
     * destination markers.
     */
    private void draw() {
        List<Feature> primary = new ArrayList<>();
        List<Feature> alternatives = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            List<Point> line = coordinates(routes.get(i));
            if (line.isEmpty()) continue;
            (i == primaryIndex ? primary : alternatives).add(Feature.fromGeometry(LineString.fromLngLats(line)));
        }
        mapboxMap.getStyle(style -> {
            show(style, ALTERNATIVE, alternatives, Color.parseColor("#8A9BA8"));
            show(style, PRIMARY, primary, Color.parseColor("#3887BE"));
        });
    }

    private static void show(Style style, String name, List<Feature> lines, int color) {
        GeoJsonSource source = style.getSourceAs(name + "-source");
        if (source != null) {
            source.setGeoJson(FeatureCollection.fromFeatures(lines));
            return;
        }
        style.addSource(new GeoJsonSource(name + "-source", FeatureCollection.fromFeatures(lines)));
        style.addLayer(new LineLayer(name + "-layer", name + "-source").withProperties(
                PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
                PropertyFactory.lineWidth(6f),
                PropertyFactory.lineColor(color)));
    }

    private static List<Point> coordinates(DirectionsRoute route) {
        return route.geometry() == null ? Collections.emptyList()
                : LineString.fromPolyline(route.geometry(), PRECISION_6).coordinates();
    }
}
