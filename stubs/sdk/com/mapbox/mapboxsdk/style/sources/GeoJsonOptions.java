// Stand-in for the Mapbox Maps SDK's GeoJsonOptions: the clustering settings of a GeoJSON source.
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.NonNull;

public class GeoJsonOptions {

    boolean cluster;
    int clusterMaxZoom = 17;
    int clusterRadius = 50;

    @NonNull
    public GeoJsonOptions withCluster(boolean cluster) {
        this.cluster = cluster;
        return this;
    }

    @NonNull
    public GeoJsonOptions withClusterMaxZoom(int clusterMaxZoom) {
        this.clusterMaxZoom = clusterMaxZoom;
        return this;
    }

    /**
     * In pixels of a 512-pixel tile.
     */
    @NonNull
    public GeoJsonOptions withClusterRadius(int clusterRadius) {
        this.clusterRadius = clusterRadius;
        return this;
    }
}
