package md.point.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Markers without a bubble, all drawn with one bitmap: BoundedMapView's group markers, which
 * stand for several points that lie too close together. A tap on one does nothing.
 */
public class MyItemizedOverlay<Item extends OverlayItem> extends ItemizedIconOverlay<OverlayItem> {

    public MyItemizedOverlay(ArrayList<OverlayItem> list, ResourceProxy pResourceProxy, Bitmap marker, MapView mapView) {
        super(list, new BitmapDrawable(mapView.getResources(), marker), new OnItemGestureListener<OverlayItem>() {
            public boolean onItemSingleTapUp(int index, OverlayItem item) { return false; }
            public boolean onItemLongPress(int index, OverlayItem item) { return false; }
        }, pResourceProxy);
    }

    public void addItem(GeoPoint p, String title, String snippet) {
        synchronized (mItemList) {
            mItemList.add(new OverlayItem(title, snippet, p));
            populate();
        }
    }

    public void clear() {
        removeAllItems();
    }
}
