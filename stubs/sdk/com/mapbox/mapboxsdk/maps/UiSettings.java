// Stand-in for the Mapbox Maps SDK's UiSettings: holds the map's interface flags; it draws no compass.
package com.mapbox.mapboxsdk.maps;

/**
 * Plain flags that draw nothing; setCompassMargins ignores its arguments, whereas Mapbox uses them
 * to place the compass.
 */
public final class UiSettings {

    private boolean attributionEnabled = true;
    private boolean logoEnabled = true;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setCompassMargins(int left, int top, int right, int bottom) {
    }
}
