/*
 * Shows mixed search results as RecyclerView rows, picking one of three holder types from each
 * SearchList entry's type string: street, object or city. getItemViewType maps the type to 0, 1 or
 * 2, and onCreateViewHolder builds the matching holder. onBindViewHolder then hands that holder to
 * the configure method for its type, which writes a title and a second line. Taps on all rows pass
 * through one shared throttle, delayClick, before the RecyclerItemClick listener gets the position
 * and the tapped view.
 */
package md.point.map.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.model.SearchList;

public class AdapterPopup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerItemClick itemClick;
    /**
     * Holds the caller's list itself, not a copy, so the caller's edits change what rows show
     * after a notify.
     */
    private List<SearchList> streetList = new ArrayList<>();
    private Context context;
    private static final String TAG_STREET = "street";
    private static final String TAG_CITY = "city";
    private static final String TAG_OBJECT = "object";
    /**
     * The language code passed to getLanguage on category titles for object rows. The constructor
     * always replaces this default with the caller's value.
     */
    private String language = "ru";
    private Resources resources = null;

    public AdapterPopup(Context context, List<SearchList> streetList, String language) {
        this.streetList = streetList;
        this.context = context;
        this.language = language;
        // Resources are fetched once here for the plural lookups in the configure methods.
        this.resources = context.getResources();
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than the three tags falls through to 0 and is shown as a street row. For
        // example, "city" gives 2 and a CityHolder, while an unrecognized tag gives 0 and a
        // StreetHolder.
        switch (streetList.get(position).getType()) {
            case TAG_STREET:
                return 0;
            case TAG_OBJECT:
                return 1;
            case TAG_CITY:
                return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // All three view types inflate the same layout. They differ only in holder class, and so
        // in which configure method fills the row.
        switch (viewType) {
            case 0:
                View v1 = inflater.inflate(R.layout.item_street, parent, false);
                viewHolder = new StreetHolder(v1);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.item_street, parent, false);
                viewHolder = new ObjectHolder(v2);
                break;
            case 2:
                View v3 = inflater.inflate(R.layout.item_street, parent, false);
                viewHolder = new CityHolder(v3);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder was created for this same view type, so the cast in each branch matches.
        switch (holder.getItemViewType()) {
            case 0:
                StreetHolder streetHolder = (StreetHolder) holder;
                configureDropDownView(streetHolder, position);
                break;
            case 1:
                ObjectHolder objectHolder = (ObjectHolder) holder;
                configureObjectView(objectHolder, position);
                break;
            case 2:
                CityHolder cityHolder = (CityHolder) holder;
                configureCityView(cityHolder, position);
                break;
        }
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getSize() {
        return streetList.size();
    }

    private void configureDropDownView(StreetHolder holder, int position) {
        SearchList streetOrigin = streetList.get(position);
        holder.mTvTitleStreet.setText(streetOrigin.getName());
        // getQuantityString picks the plural form for the count and formats the count into it.
        // With a parent name X and a count of 3, the line reads X, followed by the plural text for
        // 3. A count of 0 drops the comma and the house text.
        String countHouse = resources.getQuantityString(R.plurals.house, streetOrigin.getCount(), streetOrigin.getCount());
        holder.mTvLocationStreet.setText(streetOrigin.getParentName() + (streetOrigin.getCount() != 0 ? ", " + countHouse : ""));
    }

    private void configureCityView(CityHolder holder, int position) {
        SearchList streetOrigin = streetList.get(position);
        // A null isIn leaves the second line empty.
        holder.mTvLocationStreet.setText(streetOrigin.getIsIn() != null ? streetOrigin.getIsIn() : "");
        // The title prefix depends only on whether isIn equals the exact string Moldova. Any other
        // value, null included, takes the second prefix.
        if ("Moldova".equals(streetOrigin.getIsIn())) {

            holder.mTvTitleStreet.setText("or." + streetOrigin.getName());
        } else {
            holder.mTvTitleStreet.setText("s. " + streetOrigin.getName());
        }
    }

    private void configureObjectView(ObjectHolder holder, int position) {
        SearchList streetOrigin = streetList.get(position);
        holder.mTvTitleStreet.setText(streetOrigin.getBrand());
        // Unlike street rows, object rows always append the places text, even when the count is 0.
        String places = resources.getQuantityString(R.plurals.places, streetOrigin.getCount(), streetOrigin.getCount());
        holder.mTvLocationStreet.setText(streetOrigin.getCategoryTitles().getLanguage(language) + ", " + places);
    }

    @Override
    public int getItemCount() {
        return streetList.size();
    }


    public void SetOnItemClickListener(final RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface RecyclerItemClick {
        void itemCLick(int position, View view);
    }

    /**
     * Starts at construction time, so taps in the first 300 ms after the adapter is created are
     * refused. The single value is shared by all holders, so an accepted tap on any row blocks
     * taps on every row for the interval.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;

    // Accepts a click only if CLICK_TIME_INTERVAL has passed since the last accepted one.
    private boolean delayClick() {
        // With the last accepted tap at 1000 ms, a tap at 1200 gives 200 and is refused without
        // moving the timestamp. A tap at 1300 gives exactly 300, is accepted and becomes the new
        // reference.
        long now = System.currentTimeMillis();
        long LastClickMatch = now - mLastClickTime;
        boolean enable = false;
        if (LastClickMatch >= CLICK_TIME_INTERVAL) {
            enable = true;
            mLastClickTime = now;
        }
        return enable;
    }

    /**
     * Holder for object rows. ButterKnife.bind fills both fields in the constructor, and its taps
     * share the adapter's throttle.
     */
    class ObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.titleStreet)
        TextView mTvTitleStreet;
        @BindView(R.id.text_help)
        TextView mTvLocationStreet;

        ObjectHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is checked first, so with no listener delayClick is not called and the
            // timestamp does not move.
            if (itemClick != null && delayClick()) {
                itemClick.itemCLick(getAdapterPosition(), view);
            }
        }
    }


    /**
     * Holder for city rows, filled by configureCityView. Its click handling matches the other two
     * holders.
     */
    class CityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.titleStreet)
        TextView mTvTitleStreet;
        @BindView(R.id.text_help)
        TextView mTvLocationStreet;

        CityHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClick != null && delayClick()) {
                itemClick.itemCLick(getAdapterPosition(), view);
            }
        }
    }

    /**
     * Holder for street rows and for entries of unrecognized type, filled by
     * configureDropDownView.
     */
    class StreetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.titleStreet)
        TextView mTvTitleStreet;
        @BindView(R.id.text_help)
        TextView mTvLocationStreet;


        StreetHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClick != null && delayClick()) {
                itemClick.itemCLick(getAdapterPosition(), view);
            }
        }
    }
}
