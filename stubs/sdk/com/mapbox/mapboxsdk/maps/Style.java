// Stand-in for the Mapbox Maps SDK's Style: the sources, layers and images of a map, kept as plain
// state (nothing is fetched or drawn).
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Layers are kept bottom to top. Adding a source or layer whose id is taken throws, as does the
 * real style; removing a source that a layer still uses does nothing and returns false.
 */
public class Style {

    public interface OnStyleLoaded {
        void onStyleLoaded(@NonNull Style style);
    }

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    boolean fullyLoaded;

    Style(String uri) {
        this.uri = uri;
    }

    @NonNull
    public String getUri() {
        return uri;
    }

    /**
     * False while the style loads and once the map has moved on to another style.
     */
    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public void addSource(@NonNull Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    @Nullable
    public Source getSource(@NonNull String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends Source> T getSourceAs(@NonNull String id) {
        return (T) sources.get(id);
    }

    public boolean removeSource(@NonNull String id) {
        for (Layer layer : layers) {
            if (id.equals(layer.getSourceId())) return false;
        }
        return sources.remove(id) != null;
    }

    public void addLayer(@NonNull Layer layer) {
        addLayerAt(layer, layers.size());
    }

    /**
     * A missing "below" layer puts the new layer on top.
     */
    public void addLayerBelow(@NonNull Layer layer, @NonNull String below) {
        Layer belowLayer = getLayer(below);
        addLayerAt(layer, belowLayer == null ? layers.size() : layers.indexOf(belowLayer));
    }

    private void addLayerAt(Layer layer, int index) {
        if (getLayer(layer.getId()) != null) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(index, layer);
    }

    @Nullable
    public Layer getLayer(@NonNull String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) return layer;
        }
        return null;
    }

    /**
     * Bottom to top.
     */
    @NonNull
    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(@NonNull String id) {
        return layers.remove(getLayer(id));
    }

    public void addImage(@NonNull String name, @NonNull Bitmap bitmap) {
        images.put(name, bitmap);
    }

    @Nullable
    public Bitmap getImage(@NonNull String id) {
        return images.get(id);
    }

    public void removeImage(@NonNull String name) {
        images.remove(name);
    }
}
