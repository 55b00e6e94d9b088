package md.point.map.listener;

import android.view.View;

/**
 * Row callbacks for a list. position is the adapter index of the row.
 */
public interface RecyclerViewClickListener {

    /**
     * collback is a string passed along with the click on the row at position.
     */
    void onClick(View view, int position, String collback);
    void expandPosition(int position);
}
