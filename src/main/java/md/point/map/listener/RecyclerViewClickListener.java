package md.point.map.listener;

import android.view.View;

/**
 * Row callbacks for a list. position is the adapter index of the row.
 */
public interface RecyclerViewClickListener {

    /**
     * title is the clicked row's title, passed along with its position.
     */
    void onClick(View view, int position, String title);
    void expandPosition(int position);
}
