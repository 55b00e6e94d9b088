// Stand-in for the Mapbox Maps SDK's Property: the layer property values the project uses.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {

    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_CAP_SQUARE = "square";
    public static final String LINE_JOIN_ROUND = "round";
    public static final String LINE_JOIN_MITER = "miter";

    private Property() {
    }
}
