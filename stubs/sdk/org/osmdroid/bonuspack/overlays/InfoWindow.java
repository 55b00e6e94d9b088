// Stands in for osmbonuspack's InfoWindow (not served by any registry): the members the older screen
// (md.point.map) calls, and what its bubbles need to open and close.
package org.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.views.MapView;

/**
 * A view inflated from a layout that opens on the map above an item's point and moves with the map.
 */
public abstract class InfoWindow {

    protected final View mView;
    protected final MapView mMapView;

    public InfoWindow(int layoutResId, MapView mapView) {
        mMapView = mapView;
        mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, null);
    }

    public View getView() {
        return mView;
    }

    /** Fills the view with the item's texts. */
    protected abstract void onOpen(ExtendedOverlayItem item);

    /** Opens the window with its bottom centre on the item's point, moved by the offsets (pixels). */
    public void open(ExtendedOverlayItem item, int offsetX, int offsetY) {
        close();
        onOpen(item);
        mMapView.addView(mView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, offsetX, offsetY));
    }

    public void close() {
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public boolean isOpen() {
        return mView.getParent() != null;
    }
}
