package md.point.map.listener;

import android.view.View;

/**
 * Row callbacks for a list: a click carries the row's category id, an expansion its adapter index.
 */
public interface RecyclerViewClickListener {

    /**
     * title is the clicked row's title, passed along with its category id.
     */
    void onClick(View view, int categoryId, String title);
    void expandPosition(int position);
}
