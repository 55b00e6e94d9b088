/*
 * Detects touches that land on the right-hand compound drawable of the TextView it is attached to
 * and passes those events to the subclass's onDrawableTouch.
 */
package md.point.map;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
       Drawable drawable;
       /**
        * Pixels of tolerance added around the drawable's hit area on every side.
        */
       private int fuzz = 10;

       /**
        * The TextView argument is not stored; the listener works on whichever view it is set on.
        */
       public RightDrawableOnTouchListener(TextView keyword) {
            super();
       }

       /*
        * (non-Javadoc)
        * 
        * @see android.view.View.OnTouchListener#onTouch(android.view.View,
        * android.view.MotionEvent)
        */
       @Override
       public boolean onTouch(final View v, final MotionEvent event) {
            final TextView tv = (TextView) v;
            final Drawable[] drawables = tv.getCompoundDrawables();
            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
            // drawable; the slot may be null.
            if (drawables != null && drawables.length == 4)
                 this.drawable = drawables[2];

            // Only ACTION_DOWN is tested, and the view's parent must be a LinearLayout for the
            // cast below.
            if (event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
                 final LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) v.getLayoutParams();
                 final int x = (int) event.getX();
                 final int y = (int) event.getY();
                 final Rect bounds = this.drawable.getBounds();
                 // Horizontally the hit area runs from width minus drawable width minus fuzz to
                 // width minus right padding plus fuzz. For a view 300 px wide with a 40 px
                 // drawable and 8 px right padding, that is x from 250 to 302.
                 if (x >= (v.getWidth() - bounds.width() - fuzz)
                           && x <= (v.getWidth() - v.getPaddingRight() + fuzz)
                           && y >= (v.getPaddingTop() - layout_params.topMargin - fuzz)
                           && y <= (v.getHeight() - layout_params.bottomMargin - v.getPaddingBottom() + fuzz)) {
                       return onDrawableTouch(event);
                 }
            }
            // Touches outside the area, and all other actions, return false so the view handles
            // them normally.
            return false;
       }

       public abstract boolean onDrawableTouch(final MotionEvent event);
}
