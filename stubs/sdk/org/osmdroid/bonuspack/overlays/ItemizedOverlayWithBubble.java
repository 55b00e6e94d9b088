// Stands in for osmbonuspack's ItemizedOverlayWithBubble (not served by any registry), in the modified
// form that the older screen (md.point.map.MyItemizedOverlayWithBubble, BoundedMapView) builds on.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Markers of which one at a time shows a bubble above it. Without a bubble of its own the overlay uses
 * the app's layout bubble_point; an item that has its own bubble (setBubble) shows that one.
 */
public class ItemizedOverlayWithBubble<Item extends OverlayItem> extends ItemizedIconOverlay<Item> {

    protected InfoWindow mBubble;
    protected ExtendedOverlayItem mItemWithBubble;

    public ItemizedOverlayWithBubble(Context context, List<Item> aList, ResourceProxy resourceProxy, MapView mapView,
                                     InfoWindow bubble, Bitmap defaultMarker) {
        super(aList, new BitmapDrawable(context.getResources(), defaultMarker), ItemizedOverlayWithBubble.<Item>noGestures(),
                resourceProxy);
        mBubble = bubble != null ? bubble : new DefaultInfoWindow(
                context.getResources().getIdentifier("bubble_point", "layout", context.getPackageName()), mapView);
    }

    /** Taps and long presses on a marker are left to the subclass (onSingleTapUpHelper) and the map. */
    private static <T extends OverlayItem> OnItemGestureListener<T> noGestures() {
        return new OnItemGestureListener<T>() {
            public boolean onItemSingleTapUp(int index, T item) { return false; }
            public boolean onItemLongPress(int index, T item) { return false; }
        };
    }

    public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean offsetFromCenter) {
        showBubbleOnItem(eItem, mapView, offsetFromCenter, 0, 0);
    }

    /**
     * Opens the bubble above the item's marker. With offsetFromCenter the map is also centred on the
     * item, moved by offsetX and offsetY pixels.
     */
    public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean offsetFromCenter, int offsetX,
                                 int offsetY) {
        if (eItem.getBubble() != null && eItem.getBubble() != mBubble) {
            mBubble.close();
            mBubble = eItem.getBubble();
        }
        mItemWithBubble = eItem;
        Drawable marker = eItem.getMarker(0) != null ? eItem.getMarker(0) : mDefaultMarker;
        mBubble.open(eItem, 0, -marker.getIntrinsicHeight());
        if (offsetFromCenter) {
            mapView.getController().setCenter(eItem.getPoint());
            mapView.getController().scrollBy(offsetX, offsetY);
        }
    }

    public void hideBubble() {
        mBubble.close();
        mItemWithBubble = null;
    }

    public ExtendedOverlayItem getBubbledItem() {
        return mItemWithBubble;
    }
}
