/*
 * Lists points found by a category search; each row shows the brand, an optional street, the
 * distance and an arrow turned toward the point. The arrow angle combines the bearing from the
 * user's location in an optional SensorObject with a compass heading worked out from its gravity
 * and magnetic readings. Filtering by brand runs over a separate source copy filled by
 * addOriginalList, and each result replaces the shown list. The RecyclerItemClick listener then
 * gets the new size through emptyList, and row taps through itemCLick.
 */
package md.point.map.adapter.search;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.model.category.Points;
import md.point.map.model.search.SensorObject;

public class AdapterSearchCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the shown list. It is kept by reference from the constructor and later replaced by
     * each filter result.
     */
    private List<Points> routeItems;
    /**
     * Source list for filtering; it stays empty until addOriginalList is called, so a filter run
     * before that shows nothing.
     */
    private List<Points> originalRouteItems = new ArrayList<>();
    private Context context;
    private RecyclerItemClick itemClick;
    private String lang="ru";
    /**
     * Null until setObjectSensor is called; while it is null every arrow stays at 0 degrees.
     */
    private SensorObject sensorObject = null;
    private ItemFilter mFilter = new ItemFilter();

    public interface RecyclerItemClick {
        void emptyList(int pos);
        void itemCLick(int pos, Points points);
    }

    public AdapterSearchCategory(Context context, List<Points> hits,String lang) {
        this.routeItems = hits;
        this.context = context;
        this.lang = lang;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point, parent, false);
                vh = new MyViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                configureViewHolder1((MyViewHolder) holder, position);
                break;
        }
    }

    private void configureViewHolder1(MyViewHolder view, int pos) {
        Points points = routeItems.get(pos);
             view.mTvtitle.setText(points.getBrand());

          // Expects a non-null address. An empty one hides the street line with GONE so the row
          // closes up.
          if (points.getAddressText().isEmpty()) {
              view.mTvStreet.setVisibility(View.GONE);
          } else {
              view.mTvStreet.setVisibility(View.VISIBLE);
              view.mTvStreet.setText(points.getAddressText());
          }
        //rotate icon
        float rotateAngle = 0;
        // Both branches set the rotation, so a recycled holder never keeps the previous point's
        // angle.
        if (sensorObject != null) {
            rotateAngle = rotateAnge(points.getPoint().getLat(), points.getPoint().getLon());
            view.mIvDirection.setRotation(rotateAngle);
        } else {
            view.mIvDirection.setRotation(rotateAngle);
        }
        //set distance
        if (points.getDistance() != 0) {
            String range = convertDistance(points.getDistance());
            view.mTvDistance.setText(range);
        } else{
            view.mTvDistance.setText(String.valueOf(0f));
        }

    }

    @Override
    public int getItemCount() {
        return routeItems.size();
    }

    public void setObjectSensor(SensorObject sensorObject) {
        this.sensorObject = sensorObject;
    }

    /**
     * atan2 of the latitude and longitude differences gives a bearing in degrees counted
     * counter-clockwise from east. Adding the azimuth minus 90 and negating the sum turns this
     * into a clockwise view rotation relative to the device heading. Example: for a point due
     * north the angle is 90; with azimuth 0 the result is -(90 - 90) = 0, so the arrow points up.
     * With azimuth 90, facing east, the result is -90, so the arrow points left.
     */
    private float rotateAnge(double latitude, double longitude) {
        final float angle = (float) Math.toDegrees(Math.atan2(latitude - sensorObject.getMyLocation().getLatitude(), longitude - sensorObject.getMyLocation().getLongitude()));
        final float rotate = getDirection();
        final float result = rotate - 90f;
        return -(angle + result);

    }
    /**
     * Builds a rotation matrix from the latest gravity and magnetic readings. getOrientation then
     * fills azimuth, pitch and roll in radians; each is converted to degrees, and only the azimuth
     * at index 0 is returned.
     */
    private float getDirection() {
        float[] rotate = new float[9];
        SensorManager.getRotationMatrix(rotate, null, sensorObject.getmGravity(), sensorObject.getmMagnetic());
        float[] angle = new float[3];
        SensorManager.getOrientation(rotate, angle);
        for (int i = 0; i < 3; i++) {
            angle[i] = Double.valueOf(angle[i] * 180f / Math.PI).floatValue();
        }
        return angle[0];
    }

    // distance is in kilometres; below one kilometre it is shown in metres
    private String convertDistance(float distance) {
        String value;
        // Example: 0.35 becomes 350 and prints "350 M", while 2.345 prints "2.3 KM". String.format
        // uses the default locale, so the decimal separator may be a comma.
        if (distance < 1) {
            distance = distance * 1000;
            value = String.format("%.0f M", distance);
        } else {
            value = String.format("%.1f KM", distance);
        }
        return value;

    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_title)
        TextView mTvtitle;
        @BindView(R.id.tv_street)
        TextView mTvStreet;
        @BindView(R.id.iv_direction)
        ImageView mIvDirection;
        @BindView(R.id.lv_calculate_range)
        LinearLayout mLvRangeDistance;
        @BindView(R.id.tv_distance)
        TextView mTvDistance;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (itemClick != null) {
                // The position is read at tap time; it is used both as the reported index and to
                // fetch the Points from the list currently shown.
                itemClick.itemCLick(getAdapterPosition(),routeItems.get(getAdapterPosition()));
            }

        }


    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public Filter getFilter() {
        return mFilter;
    }

    /**
     * The caller's points are copied into the filter source rather than kept by reference, so
     * later changes to the caller's list do not affect filtering.
     */
    public void addOriginalList(List<Points> points) {
        originalRouteItems.clear();
        originalRouteItems.addAll(points);
    }

    /**
     * Returns the live shown list, which after any filter run is the filter's own result list.
     */
    public List<Points> getArrayItem() {
        return routeItems;
    }

    public void SetOnItemClickListener(final RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }



    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence sequence) {
            // Runs on the Filter's worker thread and only reads originalRouteItems while building
            // a new list. Matching is a case-insensitive substring test on the brand, and an empty
            // query keeps every point. Example: the query "ab" keeps the brands "Abc" and "xAB"
            // but not "ba".
            String filterString = sequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final int count = originalRouteItems.size();
            final ArrayList<Points> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                if (originalRouteItems.get(i).getBrand().toLowerCase().contains(filterString.toLowerCase())) {
                    nlist.add(originalRouteItems.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;

        }

        @Override
        protected void publishResults(CharSequence sequence, FilterResults results) {
            // Runs on the UI thread: it swaps in the filtered list, refreshes every row, then
            // reports the new count through emptyList, where 0 means nothing matched.
            routeItems.clear();
            routeItems = (ArrayList<Points>) results.values;
            notifyDataSetChanged();
            if (itemClick != null) {
                itemClick.emptyList(routeItems.size());
            }

        }
    }
}
