/*
 * An osmdroid map view that holds several marker overlays and keeps scrolling inside a bounding
 * box. The constructor scales the marker bitmaps from the activity's smallest screen size and
 * builds the overlays, which enableOverlays then stacks in draw order. setPoints decides which
 * markers would overlap at the current zoom and shows one group marker for each such cluster. It
 * waits for the UI thread to clear the overlays and then hands the UI thread the filling. The zoom
 * listener reruns setPoints on a background thread. scrollTo wraps x, clamps y and the bounding
 * box, and in compass view pins the map to the device position.
 */
package md.point.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

import microsoft.mappoint.TileSystem;

import org.metalev.multitouch.controller.MultiTouchController;
import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class BoundedMapView extends MapView {
	/**
	 * Lets the anonymous and inner classes reach this view.
	 */
	private BoundedMapView BmapView = this;


	public ItemizedOverlayLongPoints<ExtendedOverlayItem> itemizedOverlayLongPoints = null;
	public ItemizedOverlayPoints<ExtendedOverlayItem> itemizedOverlayPoints = null;
	private MyItemizedOverlay<OverlayItem> itemizedOverlayGroups = null;
	public MyLocationOverlay myLocationOverlay=null;
	public int CategoryToShow = -2;
	/**
	 * Read by the scroll listener: only while this is true does a scroll mark the map as Moved,
	 * restyle the locate icon and leave compass view.
	 */
	public boolean Touched = false;
	public boolean Moved = true;

	/**
	 * Set false by every setPoints call before it takes the lock, so an older call still grouping
	 * sees false at its next check and returns; it also ends that call's wait for clearing.
	 */
	private volatile boolean newSetPoints = false;

	private Bitmap markerPoint;
	private Bitmap markerGroup;

	private ArrayList<ExtendedOverlayItem> overlayItemListPoints;
	private ArrayList<ExtendedOverlayItem> overlayItemListLongPoints;

	/**
	 * Lets only one setPoints grouping run at a time.
	 */
	private Object objectToLock = new Object();

	private MainActivity activity;
	private MapEventsOverlay OverlayEventos;

	/**
	 * Width in pixels of the scaled point marker; setPoints turns two of these widths into the
	 * distance below which markers are grouped.
	 */
	private int MarkerWidth;

	/**
	 * Set true before clearing is posted to the UI thread and set false by the posted runnable;
	 * the calling thread polls it before it adds items.
	 */
	volatile boolean Clearing = false;

	public BoundedMapView(final MainActivity activity, final ITileSource tileSource, final int tileSizePixels) {
		super(activity, tileSizePixels);
		this.activity = activity;
		this.setTileSource(tileSource);

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inScaled = false;

		markerPoint = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_point, bitmapOptions);

		int width = 0, height = 0;

		if (activity.isTablet()) {
			// Sizes follow the smallest screen dimension: 8% on phones, 4% on tablets. For 720 px
			// on a phone, (720*80)/1000 gives 57 px wide.
			width = ((activity.getLowestScreenSize() * 40)/1000);
		} else {
			width = ((activity.getLowestScreenSize() * 80)/1000);
		}
		if (width<20) {
			width = 20;
		}

		if (activity.isTablet()) {
			// The division is integer before the 1.4117 factor, so 720 px on a phone gives
			// 57*1.4117 = 80.5, cast to 80 px high; the floors of 20 and 28 keep the same ratio.
			height = (int) ((activity.getLowestScreenSize() * 40)/1000*1.4117);
		} else {
			height = (int) ((activity.getLowestScreenSize() * 80)/1000*1.4117);
		}
		if (height<28) {
			height = 28;
		}
		markerPoint = Bitmap.createScaledBitmap(markerPoint,width,height,true);
		MarkerWidth = markerPoint.getWidth();
		overlayItemListPoints = new ArrayList<ExtendedOverlayItem>();
		ResourceProxy resourceProxy = new DefaultResourceProxyImpl(activity);
		itemizedOverlayPoints = new ItemizedOverlayPoints<ExtendedOverlayItem>(activity,overlayItemListPoints, this, markerPoint, resourceProxy);
		if (activity.isTablet()) {
			// The bubble's minimum width is 40% of the smallest screen dimension on tablets and
			// 60% on phones, with a maximum of 6/7. At 720 px on a phone this gives 432 to 617 px.
			itemizedOverlayPoints.setBubbleMinimumSize(4*activity.getLowestScreenSize()/10,0);
		} else {
			itemizedOverlayPoints.setBubbleMinimumSize(3*activity.getLowestScreenSize()/5,0);
		}
		itemizedOverlayPoints.setBubbleMaximumSize(6*activity.getLowestScreenSize()/7,ViewGroup.LayoutParams.WRAP_CONTENT);


		InfoWindow longWindow = new DefaultInfoWindow(R.layout.bubble_point, this);

		overlayItemListLongPoints = new ArrayList<ExtendedOverlayItem>();
		itemizedOverlayLongPoints = new ItemizedOverlayLongPoints<ExtendedOverlayItem>(activity,overlayItemListLongPoints, this, markerPoint,longWindow, resourceProxy);
		if (activity.isTablet()) {
			itemizedOverlayLongPoints.setBubbleMinimumSize(4*activity.getLowestScreenSize()/10,0);
		} else {
			// On phones this overlay's bubbles start wider than the points overlay's, at 3/4 (540
			// px at 720) rather than 3/5.
			itemizedOverlayLongPoints.setBubbleMinimumSize(3*activity.getLowestScreenSize()/4,0);
		}
		itemizedOverlayLongPoints.setBubbleMaximumSize(6*activity.getLowestScreenSize()/7,ViewGroup.LayoutParams.WRAP_CONTENT);

		markerGroup = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_group, bitmapOptions);

		if (activity.isTablet()) {
			// The group marker is square: 10% of the smallest screen dimension on phones and 5% on
			// tablets, with at least 25 px per side.
			width = ((activity.getLowestScreenSize() * 50)/1000);
		} else {
			width = ((activity.getLowestScreenSize() * 100)/1000);
		}
		if (width<25) {
			width = 25;
		}
		
		if (activity.isTablet()) {
			height = ((activity.getLowestScreenSize() * 50)/1000);
		} else {
			height = ((activity.getLowestScreenSize() * 100)/1000);
		}
		if (height<25) {
			height = 25;
		}		


		markerGroup = Bitmap.createScaledBitmap(markerGroup,width,height,true);
		ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();
		resourceProxy = new DefaultResourceProxyImpl(activity);

		itemizedOverlayGroups = new MyItemizedOverlay<OverlayItem>(overlayItemList, resourceProxy,markerGroup,this);
		
		resourceProxy = new DefaultResourceProxyImpl(activity);
		
		Bitmap personIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_position, bitmapOptions);
		
		int iconSize = 0;
		
		if (activity.isTablet()) {
			iconSize = ((activity.getLowestScreenSize() * 40)/1000);
		} else {
			iconSize = ((activity.getLowestScreenSize() * 80)/1000);
		}
		if (iconSize<20) {
			iconSize = 20;
		}
		
		
		personIcon = Bitmap.createScaledBitmap(personIcon,iconSize,iconSize,true);
		Bitmap directionIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_direction, bitmapOptions);
		
		if (activity.isTablet()) {
			iconSize = ((activity.getLowestScreenSize() * 40)/1000);
		} else {
			iconSize = ((activity.getLowestScreenSize() * 80)/1000);
		}
		if (iconSize<20) {
			iconSize = 20;
		}
		
		directionIcon = Bitmap.createScaledBitmap(directionIcon,iconSize,iconSize,true);
		// Stock osmdroid takes the person and direction icons from the resource proxy, and draws the
		// accuracy circle and its border with one paint.
		final Bitmap person = personIcon, direction = directionIcon;
		myLocationOverlay = new MyLocationOverlay(activity, this, new DefaultResourceProxyImpl(activity) {
			@Override
			public Bitmap getBitmap(final bitmap pResId) {
				return pResId == bitmap.person ? person : pResId == bitmap.direction_arrow ? direction : super.getBitmap(pResId);
			}
		}) {
			// The accuracy circle's paint is only open to subclasses.
			{
				mCirclePaint.setARGB(38, 117, 130, 161);
			}
		};

		// Replaces the double-tap handling of MapView's own detector, so that in compass view a
		// double tap zooms about the centre instead of the tapped point.
		getGestureDetector().setOnDoubleTapListener(new myMapViewDoubleClickListener());
	}


	public BoundedMapView(final MainActivity activity) {
		// A single tile server, zoom levels 8 to 18 and 256 px tiles.
		this(activity, new XYTileSource("Point", null,8, 18, 256, ".png", new String[] { "http://map.tiles.example/map/1/", }),256);
	}

	/**
	 * The allowed scroll area in pixels at MAXIMUM_ZOOMLEVEL, with its origin moved to the world's
	 * centre to match scroll coordinates; null means no limit.
	 */
	protected Rect mScrollableAreaLimit;

	protected BoundingBoxE6 box;

	@Override
	public void setScrollableAreaLimit(final BoundingBoxE6 boundingBox) {
		// Half the world's width in pixels at the deepest level, used to shift the corner points
		// to a centre origin.
		final int worldSize_2 = TileSystem.MapSize(MAXIMUM_ZOOMLEVEL) / 2;
		// A null box removes the limit; the zoom and scroll listener below is installed only when
		// a box is given, and it replaces any earlier listener.
		if (boundingBox == null) {
			mScrollableAreaLimit = null;
		} else {
			MapListener Ml = new MapListener() {

				@Override
				public boolean onZoom(ZoomEvent arg0) {
					// Each zoom regroups the current points, because the distance at which markers
					// overlap changes with the level.
					if (overlayItemListPoints!=null&&!overlayItemListPoints.isEmpty()){
						// A copy, so that each zoom is a call of its own and the screen may clear
						// the list while the copy is grouped.
						final ArrayList<ExtendedOverlayItem> items = new ArrayList<ExtendedOverlayItem>(overlayItemListPoints);
						new Thread(new Runnable(){
							@Override
							public void run() {

								// Read before regrouping clears the overlays, so that the open
								// bubble can be restored afterwards.
								final ExtendedOverlayItem itemWithBubble = itemizedOverlayPoints.getBubbledItem();

								setPoints(items,false);

								if (itemWithBubble!=null) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Removed first, as the item may still be drawn on its own.
											BmapView.itemizedOverlayPoints.removeItem(itemWithBubble);
											BmapView.itemizedOverlayPoints.addItem(itemWithBubble);
											BmapView.itemizedOverlayPoints.showBubbleOnItem(itemWithBubble, BmapView, false);
										}
									});
								}
							}
						}).start();

					}
					return false;
				}

				@Override
				public boolean onScroll(ScrollEvent arg0) {
					if (Touched) {
						View locate = activity.findViewById(R.id.icon_locate);
						locate.setBackgroundResource(R.drawable.icon_locate_back);
						Moved = true;
						activity.setCompassView(false);
					}
					return false;
				}

			};

			this.setMapListener(Ml);


			//Lower Right
			final Point lowerRight = new Point();
			// The south-east corner gives the right and bottom edges and the north-west corner
			// gives the left and top, so the Rect below is well ordered.
			TileSystem.LatLongToPixelXY(boundingBox.getLatSouthE6() / 1E6, boundingBox.getLonEastE6() / 1E6, MAXIMUM_ZOOMLEVEL, lowerRight);
			lowerRight.offset(-worldSize_2, -worldSize_2);


			//Upper Left
			final Point upperLeft = new Point();
			TileSystem.LatLongToPixelXY(boundingBox.getLatNorthE6() / 1E6, boundingBox.getLonWestE6() / 1E6, MAXIMUM_ZOOMLEVEL, upperLeft);
			upperLeft.offset(-worldSize_2, -worldSize_2);

			mScrollableAreaLimit = new Rect(upperLeft.x,upperLeft.y,lowerRight.x,lowerRight.y);
			this.invalidate();
		}
	}

	@Override
	public void scrollTo(int x, int y) {

		// x and y are in the pixels of the level the view holds now; a zoom animation sets the
		// pending level only after its last scroll.
		final int worldSize_2 = TileSystem.MapSize(getZoomLevel(false)) / 2;
		// Wraps x around the world. With a half width of 1024, x = -1500 becomes 548. y is only
		// clamped, because the map does not wrap past the poles.
		while (x < -worldSize_2)
			x += worldSize_2 * 2;
		while (x > worldSize_2)
			x -= worldSize_2 * 2;
		if (y < -worldSize_2)
			y = -worldSize_2;
		if (y > worldSize_2)
			y = worldSize_2;
		if (mScrollableAreaLimit != null) {
			// Clamp to the scrollable area scaled to the current zoom level
			final int zoomDiff = MAXIMUM_ZOOMLEVEL - getZoomLevel(false);
			final int minX = mScrollableAreaLimit.left >> zoomDiff;
			final int minY = mScrollableAreaLimit.top >> zoomDiff;
			final int maxX = mScrollableAreaLimit.right >> zoomDiff;
			final int maxY = mScrollableAreaLimit.bottom >> zoomDiff;
			if (x<minX) {
				x=minX;
			} else if (x>maxX) {
				x=maxX;
			}
			if (y<minY) {
				y=minY;
			} else if (y>maxY) {
				y=maxY;
			}
		}

		// Outside compass view the clamped position is applied and reported to the listener. In
		// compass view x and y are ignored and the map is centred on the device position.
		if (!isInCompassView()) {

			super.scrollTo(x,y);
			if (mListener != null) {
				final ScrollEvent event = new ScrollEvent(this, x, y);
				mListener.onScroll(event);
			}
		} else {
			Point p = TileSystem.LatLongToPixelXY(myLocationOverlay.getMyLocation().getLatitudeE6() / 1E6, myLocationOverlay.getMyLocation().getLongitudeE6() / 1E6, getZoomLevel(false),null);
			final MapListener listener = mListener;
			// The listener is detached while the map is pinned, so this scroll does not reach
			// onScroll, which leaves compass view once Touched is set.
			mListener = null;
			super.scrollTo(p.x-worldSize_2, p.y-worldSize_2);
			mListener = listener;
		}
	}


	public boolean isInCompassView() {
		return activity.isInCompassView();
	}


	@Override
	public void computeScroll() {

		Scroller mScroller = getScroller();
		int mZoomLevel = getZoomLevel(false);

		if (mScroller.computeScrollOffset()) {
			if (mScroller.isFinished()) {
				// When the scroller has finished, the current level is set through the controller.
				getController().setZoom(mZoomLevel);
			} else {

				// getZoomLevel() also counts a zoom still being animated, so the scroller's
				// position is applied only when no zoom is pending and the map is not in compass
				// view.
				int targetZoomLevel = getZoomLevel();
				if (targetZoomLevel == mZoomLevel && !activity.isInCompassView()) {
					scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				}
			}
			postInvalidate(); // Keep on drawing until the animation has
			// finished.
		}
	}


	@Override
	public Object getDraggableObjectAtPoint(final MultiTouchController.PointInfo pt) {
		// In compass view, the scale point is the current scroll position, so a pinch zooms about
		// the map centre (the pinned position) and not about the fingers. The view itself is
		// returned in every case.
		if (!this.isAnimating()) {
			if (!isInCompassView()) {
				super.getDraggableObjectAtPoint(pt);
			} else {
				mMultiTouchScalePoint.x = getScrollX();
				mMultiTouchScalePoint.y = getScrollY();
			}
		}
		return this;
	}


	/**
	 * Clears the three marker overlays but leaves overlayItemListPoints as it is, so a later zoom
	 * can still regroup it.
	 */
	public void removeOverlays(){
		itemizedOverlayLongPoints.clear();
		itemizedOverlayPoints.clear();
		itemizedOverlayGroups.clear();
	}


	/**
	 * Each call first stores its list in lastItems and clears newSetPoints, both outside the lock.
	 * A call waiting for the lock therefore makes the call inside it return at its next check.
	 * delete also empties the current overlayItemListPoints list on the UI thread.
	 */
	public void setPoints(final ArrayList<ExtendedOverlayItem> itemList,final boolean delete){

		lastItems = itemList;
		newSetPoints = false;

		synchronized (objectToLock) {
			// While this call waited, a newer call stored another list, so this one gives way; the
			// check compares identity, so passing the same list object again does not count as
			// newer.
			if (itemList!=lastItems) {
				return;
			}
			newSetPoints = true;
			Clearing = true;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A call that a newer one has replaced leaves the map to that one.
					if (itemList!=lastItems) {
						return;
					}
					// delete must stay false when itemList is the current overlayItemListPoints,
					// or that list is emptied before it is read.
					if (delete) {overlayItemListPoints.clear(); };					
					itemizedOverlayPoints.clear();
					itemizedOverlayGroups.clear();
					Clearing = false;
				}
			});
			
			// From the UI thread, runOnUiThread runs the clearing at once. From any other thread
			// this polls every 100 ms until the UI thread has cleared the overlays, or until a newer
			// call waits for the lock (it may be the UI thread itself).
			while (Clearing && newSetPoints) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			 }
						
			// From here on this list is the one that the zoom listener copies and regroups.
			overlayItemListPoints = itemList;

			final ExtendedOverlayItem[] ItemArray= new ExtendedOverlayItem[itemList.size()];
			//0 - normal, 1 - group, 2 - hidden
			final int[] points_select = new int[itemList.size()];

			// Latitude and longitude in E6 units, read once so that the pairwise loop does not
			// call getPoint repeatedly.
			final int[][] positions = new int[itemList.size()][2];

			// Two marker widths either side of the screen centre, one third down the smallest
			// dimension, converted to ground distance at the current zoom. Markers closer than
			// this would overlap on screen. A 57 px marker gives a 114 px span.
			IGeoPoint p1 = getProjection().fromPixels(activity.getScreenWidth()/2 - MarkerWidth, activity.getLowestScreenSize()/3);
			IGeoPoint p2 = getProjection().fromPixels(activity.getScreenWidth()/2 + MarkerWidth, activity.getLowestScreenSize()/3);

			int MaxDistance = ((GeoPoint) p1).distanceTo(p2);

			int i=0;
			for (i=0;i<ItemArray.length;i++){
				if (newSetPoints) {
					ItemArray[i] = itemList.get(i);
					positions[i][0] = itemList.get(i).getPoint().getLatitudeE6();
					positions[i][1] = itemList.get(i).getPoint().getLongitudeE6();
				} else {
					return;
				}
			}

			// With one item, or at the maximum zoom level, every marker stays at 0 and is shown on
			// its own.
			if (ItemArray.length>1 && getZoomLevel(false) != getMaxZoomLevel() && newSetPoints) {
				// Greedy pairwise pass: an item not hidden absorbs every later item still at 0
				// that lies within MaxDistance. With A near B, B near C and A far from C, A
				// becomes a group, B is hidden, and C stays a normal marker.
				for (i=0;i<ItemArray.length-1;i++){
					if (points_select[i]!=2&&newSetPoints) {
						for (int j=i+1;j<ItemArray.length;j++){
							if (points_select[j]==0&&newSetPoints) {
								GeoPoint pp1 = new GeoPoint(positions[i][0], positions[i][1]);
								GeoPoint pp2 = new GeoPoint(positions[j][0], positions[j][1]);
								double dd = pp1.distanceTo(pp2);
								if (dd<MaxDistance) {
									points_select[i] = 1;
									points_select[j] = 2;
								}
							}
						}
					}
				}
			}

			if (newSetPoints) {
				// The overlays are drawn and hit-tested on the UI thread, so they are filled there,
				// after this call's clearing and unless a newer call has replaced it.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (itemList!=lastItems) {
							return;
						}
						for (int i=0;i<ItemArray.length;i++){
							int f = points_select[i];
							// A group marker is drawn at the position of the item that absorbed
							// the others. Hidden items (2) are added to neither overlay.
							GeoPoint newgp = new GeoPoint(positions[i][0], positions[i][1]);

							if (f==0) {
								itemizedOverlayPoints.addItem(ItemArray[i]);
							} else if (f==1) {
								itemizedOverlayGroups.addItem(newgp, null, null);
							}
						}
					}
				});
			} else {
				return;
			}


			if (newSetPoints) {
				itemizedOverlayPoints.setMarker(markerPoint);
				postInvalidate();
			} else {
				return;
			}
			newSetPoints = false;
		}
	}

	/**
	 * The most recent list given to setPoints; the posted runnables compare against it to drop
	 * work from calls that a newer call has replaced.
	 */
	private volatile ArrayList<ExtendedOverlayItem> lastItems;

	/**
	 * Clears all points and groups on the UI thread, waits for that to finish, and then shows one
	 * item. It also makes a new one-item list, so a zoom regroups just that item. It neither takes
	 * the lock nor touches lastItems.
	 */
	public void setPoints (ExtendedOverlayItem itemOverlayClient) {

		Clearing = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				deletePoints();
				Clearing = false;
			}
		});
		
		// Called on the UI thread, runOnUiThread has already run the clearing, so this loop ends
		// at once.
		while (Clearing) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		 }
		
		
		itemizedOverlayPoints.addItem(itemOverlayClient);
		overlayItemListPoints = new ArrayList<ExtendedOverlayItem>();
		overlayItemListPoints.add(itemOverlayClient);
		itemizedOverlayPoints.setMarker(markerPoint);
		postInvalidate();

	}

	/**
	 * Same wait-then-add pattern as the single-item setPoints, so this overlay holds only the
	 * given item.
	 */
	public void setLongPoint (ExtendedOverlayItem item) {

		Clearing = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				itemizedOverlayLongPoints.clear();
				Clearing = false;
			}
		});
		
		while (Clearing) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		 }

		
		itemizedOverlayLongPoints.addItem(item);
		itemizedOverlayLongPoints.setMarker(markerPoint);
		postInvalidate();


	}


	/**
	 * This also empties the overlayItemListPoints list itself, so a list passed earlier to
	 * setPoints is emptied and a later zoom finds nothing to regroup.
	 */
	public void deletePoints(){	
		overlayItemListPoints.clear();
		itemizedOverlayPoints.clear();
		itemizedOverlayGroups.clear();
		postInvalidate();
	}

	/**
	 * Stops location updates and removes every overlay, including the events overlay;
	 * OverlayEventos still refers to it, so enableOverlays can put it back.
	 */
	public void disableOverlays(){

		myLocationOverlay.disableFollowLocation();
		myLocationOverlay.disableMyLocation();
		getOverlayManager().clear();

	}


	public void enableOverlays(){

		// Draw order follows add order, so groups sit at the bottom and the events overlay on top.
		// This expects the list to have been emptied by disableOverlays; on the first start it
		// holds the events overlay that setMapEventsReceiver added, which moves to the top.
		getOverlays().remove(OverlayEventos);
		getOverlays().add(itemizedOverlayGroups);
		getOverlays().add(itemizedOverlayPoints);
		getOverlays().add(itemizedOverlayLongPoints);
		getOverlays().add(myLocationOverlay);
		getOverlays().add(OverlayEventos);
		// Only location updates are turned on; following stays off until it is enabled elsewhere.
		myLocationOverlay.enableMyLocation();

	}


	public void setMapEventsReceiver (MapEventsReceiver mapEventsReceiver){

		// Only one events overlay is kept; the new one goes on top of whatever is in the list now.
		if (OverlayEventos!=null) getOverlays().remove(OverlayEventos);

		OverlayEventos = new MapEventsOverlay(activity, mapEventsReceiver);
		getOverlays().add(OverlayEventos);   

		invalidate();

	}


	/**
	 * Opening a bubble through showBubbleOnItem here closes the bubble of
	 * itemizedOverlayLongPoints, and the sibling class does the reverse, so only one of the two
	 * overlays shows a bubble opened this way.
	 */
	public class ItemizedOverlayPoints<Item extends OverlayItem> extends MyItemizedOverlayWithBubble<OverlayItem> {

		public ItemizedOverlayPoints(MainActivity app,ArrayList<ExtendedOverlayItem> aList, 
				MapView mapView, Bitmap defaultMarker, ResourceProxy pResourceProxy) {
			super(app, aList, mapView, defaultMarker, pResourceProxy);
		}
		public ItemizedOverlayPoints(MainActivity app,ArrayList<ExtendedOverlayItem> aList, 
				MapView mapView, Bitmap defaultMarker, InfoWindow bubble, 
				ResourceProxy pResourceProxy) {
			super(app, aList, mapView, defaultMarker, bubble, pResourceProxy);
		}	
		@Override
		public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean centered) {
			super.showBubbleOnItem(eItem, mapView, centered);
			itemizedOverlayLongPoints.hideBubble();
		}		
	}


	public class ItemizedOverlayLongPoints<Item extends OverlayItem> extends MyItemizedOverlayWithBubble<OverlayItem> {
		public ItemizedOverlayLongPoints(MainActivity app,ArrayList<ExtendedOverlayItem> aList, 
				MapView mapView, Bitmap defaultMarker, ResourceProxy pResourceProxy) {
			super(app, aList, mapView, defaultMarker, pResourceProxy);
		}
		public ItemizedOverlayLongPoints(MainActivity app,ArrayList<ExtendedOverlayItem> aList, 
				MapView mapView, Bitmap defaultMarker, InfoWindow bubble, 
				ResourceProxy pResourceProxy) {
			super(app, aList, mapView, defaultMarker, bubble, pResourceProxy);
		}			
		@Override
		public void showBubbleOnItem(ExtendedOverlayItem eItem, MapView mapView, boolean centered) {
			super.showBubbleOnItem(eItem, mapView, centered);
			itemizedOverlayPoints.hideBubble();
		}		
	}

	// Stock osmdroid keeps its gesture detector private.
	private GestureDetector getGestureDetector() {
		try {
			final java.lang.reflect.Field field = MapView.class.getDeclaredField("mGestureDetector");
			field.setAccessible(true);
			return (GestureDetector) field.get(this);
		} catch (final Exception e) {
			// A failed lookup becomes an unchecked exception, which aborts the constructor.
			throw new IllegalStateException(e);
		}
	}

	private class myMapViewDoubleClickListener implements GestureDetector.OnDoubleTapListener {	
	
		public boolean onDoubleTap(MotionEvent e) {
			// Overlays see the double tap first; the map zooms only when none of them consumes it.
			if(BmapView.getOverlayManager().onDoubleTap(e, BmapView)){
				return true;
			}
			
			int X, Y;
			
			if (isInCompassView()) {
				X = getScrollX();
				Y = getScrollY();
			} else {
				// The tap's offset from the view centre, added to the scroll, gives the point to
				// keep fixed. On a 1080x1920 view with the scroll at (0,0), a tap at (740,960)
				// gives (200,0).
				X = (int)e.getX()+getScrollX()-(getWidth()/2);			
				Y = (int)e.getY()+getScrollY()-(getHeight()/2);
			}
						
			return getController().zoomInFixing(X, Y);	
		}
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			// Passes the event to the overlays and returns whether one of them consumed it.
			return getOverlayManager().onDoubleTapEvent(e, BmapView);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A confirmed single tap is passed to the overlays, such as the marker overlays and
			// the events overlay.
			return getOverlayManager().onSingleTapConfirmed(e, BmapView);
		}
			
	}
}
