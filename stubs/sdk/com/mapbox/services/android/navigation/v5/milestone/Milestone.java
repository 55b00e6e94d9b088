// Stand-in for the Mapbox Navigation SDK's Milestone: the type of a point of note along the route.
package com.mapbox.services.android.navigation.v5.milestone;

public abstract class Milestone {
}
