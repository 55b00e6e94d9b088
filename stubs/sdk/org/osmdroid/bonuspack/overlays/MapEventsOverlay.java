// Stands in for osmbonuspack's MapEventsOverlay (not served by any registry), as the older screen
// (md.point.map.BoundedMapView) uses it.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/** Draws nothing; reports single taps and long presses on the map to its receiver. */
public class MapEventsOverlay extends Overlay {

    private final MapEventsReceiver mReceiver;

    public MapEventsOverlay(Context context, MapEventsReceiver receiver) {
        super(context);
        mReceiver = receiver;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e, MapView mapView) {
        return mReceiver.singleTapUpHelper(mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY()));
    }

    @Override
    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return mReceiver.longPressHelper(mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY()));
    }
}
