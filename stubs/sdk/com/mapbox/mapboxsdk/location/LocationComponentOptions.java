// Stand-in for the Mapbox Maps SDK's LocationComponentOptions: the look of the user's location puck.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The context given to builder is ignored and unset values stay zero; the Mapbox builder reads its
 * defaults through that context and rejects a negative elevation, which this stub keeps.
 */
public class LocationComponentOptions {

    private final float elevation;
    private final float accuracyAlpha;
    private final int accuracyColor;
    private final int foregroundTintColor;

    private LocationComponentOptions(Builder builder) {
        elevation = builder.elevation;
        accuracyAlpha = builder.accuracyAlpha;
        accuracyColor = builder.accuracyColor;
        foregroundTintColor = builder.foregroundTintColor;
    }

    @NonNull
    public static Builder builder(@NonNull Context context) {
        return new Builder();
    }

    public float elevation() {
        return elevation;
    }

    public float accuracyAlpha() {
        return accuracyAlpha;
    }

    public int accuracyColor() {
        return accuracyColor;
    }

    public int foregroundTintColor() {
        return foregroundTintColor;
    }

    public static final class Builder {

        private float elevation;
        private float accuracyAlpha;
        private int accuracyColor;
        private int foregroundTintColor;

        @NonNull
        public Builder elevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        @NonNull
        public Builder accuracyAlpha(float accuracyAlpha) {
            this.accuracyAlpha = accuracyAlpha;
            return this;
        }

        @NonNull
        public Builder accuracyColor(int accuracyColor) {
            this.accuracyColor = accuracyColor;
            return this;
        }

        @NonNull
        public Builder foregroundTintColor(int foregroundTintColor) {
            this.foregroundTintColor = foregroundTintColor;
            return this;
        }

        @NonNull
        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
