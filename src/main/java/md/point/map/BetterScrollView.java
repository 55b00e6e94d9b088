package md.point.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the search and category lists. A worker thread calls postInvalidate and waits until
 * Invalidated is set, then plans a scroll to a row and has it done; the scroll waits for a pending
 * layout, so it reaches rows that have just been expanded.
 */
public class BetterScrollView extends ScrollView {

    /** Set once the view has been laid out. */
    public volatile boolean Invalidated = false;

    private int plannedX;
    private int plannedY;
    private boolean scrollPlanned = false;

    public BetterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void planScrollTo(int x, int y) {
        plannedX = x;
        plannedY = y;
        scrollPlanned = true;
    }

    public void doPlannedScroll() {
        // With a layout pending, the content height is still the old one and the scroll would be
        // cut short: onLayout does it then.
        if (scrollPlanned && !isLayoutRequested()) {
            scrollPlanned = false;
            smoothScrollTo(plannedX, plannedY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Invalidated = true;
        if (scrollPlanned) {
            scrollPlanned = false;
            smoothScrollTo(plannedX, plannedY);
        }
    }
}
