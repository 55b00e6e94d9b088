// Stand-in for the Mapbox Maps SDK's Layer: a layer's id, source, properties and filter, kept readable.
package com.mapbox.mapboxsdk.style.layers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private Expression filter;

    protected Layer(@NonNull String id, @NonNull String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getSourceId() {
        return sourceId;
    }

    /**
     * A property set again replaces its earlier value.
     */
    public void setProperties(@NonNull PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property);
        }
    }

    /**
     * Null when the property was never set.
     */
    @Nullable
    public PropertyValue<?> getProperty(@NonNull String name) {
        return properties.get(name);
    }

    public void setFilter(@NonNull Expression filter) {
        this.filter = filter;
    }

    @Nullable
    public Expression getFilter() {
        return filter;
    }
}
