/*
 * Shows ExtendedOverlayItem markers on an osmdroid map and toggles a bubble when one is tapped.
 * Items live in the base class's mItemList, which this class also exposes as overlayItemList.
 * Changes to that list are made under a lock on mItemList and followed by populate(). When a
 * bubble opens, it is resized to the stored minimum and maximum sizes. Then the text of its three
 * buttons is taken as a phone number, a URL and route coordinates, cleared, and bound to
 * MainActivity actions.
 */
package md.point.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

class MyItemizedOverlayWithBubble<Item extends OverlayItem> extends ItemizedOverlayWithBubble<ExtendedOverlayItem>
{
	/**
	 * Bitmap that addItem gives each new item; setMarker does not replace it, so items added
	 * afterwards still get this one.
	 */
	private Bitmap marker; 
    private MainActivity activity;
    /**
     * Size limits are kept so that each newly shown bubble gets them, not only the bubble open
     * when the setters run.
     */
    private int maxWidth = LayoutParams.WRAP_CONTENT;
    private int maxHeight = LayoutParams.WRAP_CONTENT;
    private int minWidth = 0;
    private int minHeight = 0;
    public ArrayList<ExtendedOverlayItem> overlayItemList;
		
	public MyItemizedOverlayWithBubble(final MainActivity app, final ArrayList<ExtendedOverlayItem> aList, 
			final MapView mapView, final Bitmap defaultMarker, final ResourceProxy pResourceProxy) 
	{
		super(app, aList, pResourceProxy, mapView, null, defaultMarker);
	    marker = defaultMarker;
		activity = app;
		overlayItemList = aList;
	}
	
	public MyItemizedOverlayWithBubble(final MainActivity app, final ArrayList<ExtendedOverlayItem> aList, 
			final MapView mapView, final Bitmap defaultMarker, final InfoWindow popup, final ResourceProxy pResourceProxy) 
	{
		super(app, aList, pResourceProxy, mapView, popup, defaultMarker);
	    marker = defaultMarker;
        activity = app;
        overlayItemList = aList;
    }	
	
	/**
	 * Wraps the point and texts in an ExtendedOverlayItem with the default marker. The item is
	 * added and populate() is called under the same lock, so the overlay's index never runs ahead
	 * of the list.
	 */
	public void addItem(final GeoPoint p, final String title, final String snippet, final String subdescription, final String subdescription3)
	{
     ExtendedOverlayItem newItem = new ExtendedOverlayItem(title, snippet, subdescription, subdescription3, p, activity);
     newItem.setMarker(marker);
     synchronized (mItemList) 
	  {
       mItemList.add(newItem);
       populate();
      }
	}
	
	/**
	 * Gives every current item its own new BitmapDrawable made from newMarker.
	 */
	public void setMarker(Bitmap newMarker)
	{
	 synchronized (mItemList)
	  {
      for (OverlayItem item: mItemList) {item.setMarker(new android.graphics.drawable.BitmapDrawable(activity.getResources(), newMarker));}
      }
	}


    @Override
    protected boolean onSingleTapUpHelper(final int index, final ExtendedOverlayItem eItem, final MapView mapView) 
    {
		// Tapping the item whose bubble is open closes it; tapping any other item moves the bubble
		// there. Returning true marks the tap as handled.
		if (mItemWithBubble != null && eItem == mItemWithBubble) { hideBubble();}
		else {showBubbleOnItem(eItem, mapView, true);}
	return true;
	}
    
    public void setBubbleMinimumSize(int minWidth, int minHeight)
    {
    	this.minWidth = minWidth;
    	this.minHeight = minHeight;
    	// With no bubble open, the values are only stored for the next showBubbleOnItem. The
    	// bubble view must be a BetterLinearLayout.
    	if (mBubble != null)
    	  {
    		((BetterLinearLayout)mBubble.getView()).setMinimumWidth(minWidth);
    		((BetterLinearLayout)mBubble.getView()).setMinimumHeight(minHeight);
    	  }
    }
    
    public void setBubbleMaximumSize(int maxWidth, int maxHeight)
    {
    	this.maxWidth = maxWidth;
    	this.maxHeight = maxHeight;
    	if (mBubble != null)
    	  {
    		((BetterLinearLayout)mBubble.getView()).setMaxWidth(maxWidth);
    		((BetterLinearLayout)mBubble.getView()).setMaxHeight(maxHeight);
    	  }
    }

    @Override
	public void draw(Canvas pCanvas, MapView pMapView, boolean pShadow) 
    {
		super.draw(pCanvas, pMapView, pShadow);
	}	

	@Override
	protected ExtendedOverlayItem createItem(int i) {
		return mItemList.get(i);
	}

	@Override
	public int size() {
		return mItemList.size();
	}
    
    @Override
    public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean offsetFromCenter, int offsetX, int offsetY) {
		super.showBubbleOnItem(eItem, mapView, offsetFromCenter, offsetX, offsetY);
		Log.i("Map","Bubble shown");
        ((BetterLinearLayout)mBubble.getView()).setMinimumWidth(minWidth);
        ((BetterLinearLayout)mBubble.getView()).setMinimumHeight(minHeight);
        ((BetterLinearLayout)mBubble.getView()).setMaxWidth(maxWidth);
        ((BetterLinearLayout)mBubble.getView()).setMaxHeight(maxHeight);
		// After the base class fills the bubble, each button's text is read as the data for its
		// action and then cleared, so the buttons show no text. Each listener keeps the value read
		// at this moment.
		final Button tempBtn = (Button) mBubble.getView().findViewById(R.id.bubble_subdescription);
		final String phone = tempBtn.getText().toString();
		tempBtn.setText("");
		tempBtn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        activity.PhoneCall(phone);
		     }
		});
		final Button tempBtn2 = (Button) mBubble.getView().findViewById(R.id.bubble_subdescription2);
		final String url = tempBtn2.getText().toString();
		tempBtn2.setText("");
		tempBtn2.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	         activity.GoSite(url);	 
	         }
		});
		final Button tempBtn3 = (Button) mBubble.getView().findViewById(R.id.bubble_subdescription3);
		final String coords = tempBtn3.getText().toString();
		Log.i("Map","Route text : "+coords);
		Log.i("Map","Subdescription : "+eItem.getSubDescription3());
		tempBtn3.setText("");
		tempBtn3.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	         activity.GetRoutes(coords);
	         }
		});
	}
    
    @Override
	public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean offsetFromCenter) {
    	// On non-tablets the bubble is shifted up by a sixth of the screen height, using integer
    	// division: a 1200 px screen gives an offset of -200.
    	if (activity.isTablet()) {showBubbleOnItem(eItem, mapView, offsetFromCenter, 0, 0);}
    	else {showBubbleOnItem(eItem, mapView, offsetFromCenter, 0, -activity.getScreenHeight()/6);}
    }	
    
	/**
	 * Removes every item, then calls populate() under the list lock so the overlay's index matches
	 * the now empty list.
	 */
	public void clear() {
		removeAllItems();
        synchronized (mItemList) 
        {
		 populate();
        }
	}
}
