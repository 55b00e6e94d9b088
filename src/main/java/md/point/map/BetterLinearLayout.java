/*
 * Caps how large this LinearLayout may measure: the setters store an optional limit per axis, and
 * onMeasure lowers the incoming size on each axis to that limit before the stock measuring runs.
 */
package md.point.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BetterLinearLayout extends LinearLayout
{

    /**
     * Zero or less means no limit on that axis; both limits start at zero.
     */
    private int MaxWidth = 0;
    private int MaxHeight = 0;

    public BetterLinearLayout(Context context) {
        super(context);


    }

    public BetterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);



    }

    public void setMaxWidth(int maxWidth) { MaxWidth = maxWidth; }
    public void setMaxHeight(int maxHeight) { MaxHeight = maxHeight; }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The limit only ever lowers the size and the mode is kept, so an EXACTLY 500 spec with a
        // limit of 300 becomes EXACTLY 300, while a limit of 600 leaves it alone.
        if (MaxWidth > 0 && MaxWidth < widthSize) { widthSize = MaxWidth; widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);}

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (MaxHeight > 0 && MaxHeight < heightSize) { heightSize = MaxHeight; heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);}


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
