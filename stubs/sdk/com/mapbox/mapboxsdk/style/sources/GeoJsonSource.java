// Stand-in for the Mapbox Maps SDK's GeoJsonSource: holds a copy of the features it was last given.
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;

/**
 * The features are copied in, so changing the caller's list later does not change the source. The
 * features are not clustered.
 */
public class GeoJsonSource extends Source {

    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    private final GeoJsonOptions options;
    private FeatureCollection featureCollection;

    public GeoJsonSource(@NonNull String id, @Nullable FeatureCollection features) {
        this(id, features, new GeoJsonOptions());
    }

    public GeoJsonSource(@NonNull String id, @NonNull GeoJsonOptions options) {
        this(id, null, options);
    }

    public GeoJsonSource(@NonNull String id, @Nullable FeatureCollection features, @NonNull GeoJsonOptions options) {
        super(id);
        this.options = options;
        setGeoJson(features);
    }

    public void setGeoJson(@Nullable FeatureCollection features) {
        featureCollection = FeatureCollection.fromFeatures(features == null || features.features() == null
                ? new ArrayList<>() : new ArrayList<>(features.features()));
    }

    @NonNull
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }

    /**
     * The zoom from which no other point of this source lies within the cluster radius of the
     * feature's point, at most one above the cluster max zoom.
     */
    public int getClusterExpansionZoom(@NonNull Feature cluster) {
        Point point = (Point) cluster.geometry();
        double nearest = Double.MAX_VALUE;
        for (Feature feature : featureCollection.features()) {
            if (feature.geometry() instanceof Point && !feature.geometry().equals(point)) {
                nearest = Math.min(nearest, TurfMeasurement.distance(point, (Point) feature.geometry(), TurfConstants.UNIT_METERS));
            }
        }
        if (nearest == Double.MAX_VALUE) return 0;
        // At zoom z a 512-pixel tile spans cos(latitude) × circumference / 2^z metres.
        double metresPerPixelAtZero = Math.cos(Math.toRadians(point.latitude())) * EARTH_CIRCUMFERENCE / 512;
        double zoom = Math.ceil(Math.log(options.clusterRadius * metresPerPixelAtZero / nearest) / Math.log(2));
        return (int) Math.max(0, Math.min(options.clusterMaxZoom + 1, zoom));
    }
}
