// Stand-in for the Mapbox Maps SDK's LocationComponentActivationOptions: what the location component
// is activated with.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.maps.Style;

/**
 * Keeps only the context, style and puck options; unlike the Mapbox class, it takes no location
 * engine, and build does not check that the style is fully loaded.
 */
public class LocationComponentActivationOptions {

    private final Context context;
    private final Style style;
    private final LocationComponentOptions locationComponentOptions;

    private LocationComponentActivationOptions(Builder builder) {
        context = builder.context;
        style = builder.style;
        locationComponentOptions = builder.locationComponentOptions;
    }

    @NonNull
    public static Builder builder(@NonNull Context context, @NonNull Style style) {
        return new Builder(context, style);
    }

    @NonNull
    public Context context() {
        return context;
    }

    @NonNull
    public Style style() {
        return style;
    }

    @Nullable
    public LocationComponentOptions locationComponentOptions() {
        return locationComponentOptions;
    }

    public static class Builder {

        private final Context context;
        private final Style style;
        private LocationComponentOptions locationComponentOptions;

        public Builder(@NonNull Context context, @NonNull Style style) {
            this.context = context;
            this.style = style;
        }

        @NonNull
        public Builder locationComponentOptions(@Nullable LocationComponentOptions options) {
            locationComponentOptions = options;
            return this;
        }

        @NonNull
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(this);
        }
    }
}
