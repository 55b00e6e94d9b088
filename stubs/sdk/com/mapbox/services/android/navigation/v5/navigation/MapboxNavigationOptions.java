// Stand-in for the Mapbox Navigation SDK's MapboxNavigationOptions: the notification navigation shows.
package com.mapbox.services.android.navigation.v5.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.services.android.navigation.v5.navigation.notification.NavigationNotification;

/**
 * Only the notification is kept; the real options carry many more navigation settings.
 */
public class MapboxNavigationOptions {

    private final NavigationNotification navigationNotification;

    private MapboxNavigationOptions(NavigationNotification navigationNotification) {
        this.navigationNotification = navigationNotification;
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public NavigationNotification navigationNotification() {
        return navigationNotification;
    }

    public static final class Builder {

        private NavigationNotification navigationNotification;

        @NonNull
        public Builder navigationNotification(@Nullable NavigationNotification notification) {
            navigationNotification = notification;
            return this;
        }

        @NonNull
        public MapboxNavigationOptions build() {
            return new MapboxNavigationOptions(navigationNotification);
        }
    }
}
