// Stands in for osmbonuspack's DefaultInfoWindow (not served by any registry), in the modified form that
// the older screen (md.point.map, layout bubble_point) uses.
package org.osmdroid.bonuspack.overlays;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import org.osmdroid.views.MapView;

/**
 * A bubble that shows an item's texts in the layout's views, found by their id names: bubble_title,
 * bubble_description, bubble_description2..4, bubble_moreinfo, and the buttons bubble_subdescription
 * (phone), bubble_subdescription2 (site) and bubble_subdescription3 ("lat;lon"). A view whose text is
 * empty is hidden.
 */
public class DefaultInfoWindow extends InfoWindow {

    public DefaultInfoWindow(int layoutResId, MapView mapView) {
        super(layoutResId, mapView);
    }

    @Override
    protected void onOpen(ExtendedOverlayItem item) {
        Typeface typeface = item.getTypeface();
        show("bubble_title", item.getTitle(), typeface);
        show("bubble_description", item.getDescription(), typeface);
        show("bubble_description2", item.getDescription2(), typeface);
        show("bubble_description3", item.getDescription3(), typeface);
        show("bubble_description4", item.getDescription4(), typeface);
        show("bubble_moreinfo", item.getMoreInfo(), typeface);
        show("bubble_subdescription", item.getSubDescription(), typeface);
        show("bubble_subdescription2", item.getSubDescription2(), typeface);
        show("bubble_subdescription3", item.getSubDescription3(), typeface);
    }

    private void show(String idName, String text, Typeface typeface) {
        int id = mView.getResources().getIdentifier(idName, "id", mView.getContext().getPackageName());
        View view = id == 0 ? null : mView.findViewById(id);
        if (!(view instanceof TextView)) return;
        TextView textView = (TextView) view;
        if (text == null || text.trim().length() == 0) {
            textView.setText("");
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        if (typeface != null) textView.setTypeface(typeface);
        textView.setVisibility(View.VISIBLE);
    }
}
