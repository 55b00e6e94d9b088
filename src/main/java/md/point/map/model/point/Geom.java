package md.point.map.model.point;

import md.point.map.model.category.PointAdsess;

/**
 * One {lat, lon} item of a route's "geom" list.
 */
public class Geom extends PointAdsess {
}
