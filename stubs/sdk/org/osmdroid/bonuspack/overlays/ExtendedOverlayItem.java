// Stands in for osmbonuspack's ExtendedOverlayItem (not served by any registry), in the modified form
// that the older screen (md.point.map.MainActivity, MyItemizedOverlayWithBubble) calls.
package org.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A marker with the texts its bubble shows: a title and up to four description lines, more info,
 * and three sub-descriptions that the bubble's buttons act on (phone, site, "lat;lon").
 */
public class ExtendedOverlayItem extends OverlayItem {

    private final Context mContext;
    private String mTitle;
    private String mDescription;
    private String mDescription2;
    private String mDescription3;
    private String mDescription4;
    private String mMoreInfo;
    private String mSubDescription;
    private String mSubDescription2;
    private String mSubDescription3;
    private Typeface mTypeface;
    private InfoWindow mBubble;

    public ExtendedOverlayItem(String title, String description, GeoPoint point, Context context) {
        this(title, description, null, null, point, context);
    }

    public ExtendedOverlayItem(String title, String description, String description2, String description3,
                               GeoPoint point, Context context) {
        super(title, description, point);
        mContext = context;
        mTitle = title;
        mDescription = description;
        mDescription2 = description2;
        mDescription3 = description3;
    }

    @Override
    public String getTitle() { return mTitle; }
    public void setTitle(String title) { mTitle = title; }
    public String getDescription() { return mDescription; }
    public void setDescription(String description) { mDescription = description; }
    public String getDescription2() { return mDescription2; }
    public String getDescription3() { return mDescription3; }
    public String getDescription4() { return mDescription4; }
    public void setDescription4(String description4) { mDescription4 = description4; }
    public String getMoreInfo() { return mMoreInfo; }
    public void setMoreInfo(String moreInfo) { mMoreInfo = moreInfo; }
    public String getSubDescription() { return mSubDescription; }
    public void setSubDescription(String subDescription) { mSubDescription = subDescription; }
    public String getSubDescription2() { return mSubDescription2; }
    public void setSubDescription2(String subDescription2) { mSubDescription2 = subDescription2; }
    public String getSubDescription3() { return mSubDescription3; }
    public void setSubDescription3(String subDescription3) { mSubDescription3 = subDescription3; }
    public Typeface getTypeface() { return mTypeface; }
    public void setTypeface(Typeface typeface) { mTypeface = typeface; }

    /** The bubble this item shows instead of its overlay's own. */
    public InfoWindow getBubble() { return mBubble; }
    public void setBubble(InfoWindow bubble) { mBubble = bubble; }

    public void setMarker(Bitmap marker) {
        setMarker(new BitmapDrawable(mContext.getResources(), marker));
    }
}
