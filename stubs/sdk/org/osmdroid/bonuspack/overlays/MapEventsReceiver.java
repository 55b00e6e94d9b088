// Stands in for osmbonuspack's MapEventsReceiver (not served by any registry), as the older screen
// (md.point.map) implements it.
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.api.IGeoPoint;

/** Told of taps and long presses on the map that no marker took, with the point under the finger. */
public interface MapEventsReceiver {
    boolean singleTapUpHelper(IGeoPoint p);

    boolean longPressHelper(IGeoPoint p);
}
