/*
 * Adds a line layer for a feature collection to the map's current style, using the same
 * "line-source" and "linelayer" ids as CustomLineLayer, so both cannot be on one style at once.
 */
package md.point.map.view;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

public class RouteLine {
    private MapboxMap mapboxMap;

    /**
     * Adds nothing when there is no map, no loaded style or no features; features() must not be
     * null.
     */
    private void drawLines(@NonNull FeatureCollection featureCollection) {
        if (mapboxMap != null) {
            Style style = mapboxMap.getStyle();
            if (style != null && featureCollection.features().size() > 0) {
                style.addSource(new GeoJsonSource("line-source", featureCollection));
                LineLayer lineLayer = new LineLayer("linelayer", "line-source");
                // Square caps, miter joins, width 7 and 0.7 opacity.
                lineLayer.withProperties(PropertyFactory.lineCap(Property.LINE_CAP_SQUARE),
                        PropertyFactory.lineJoin(Property.LINE_JOIN_MITER),
                        PropertyFactory.lineOpacity(.7f),
                        PropertyFactory.lineWidth(7f),
                        PropertyFactory.lineColor(Color.parseColor("#3bb2d0")));

                style.addLayer(lineLayer);
            }
        }
    }
}
