/*
 * Shows a list of cities in a RecyclerView, one row per entry, with a tick icon visible for
 * entries whose selected flag is set. The list passed to the constructor is kept by reference, so
 * its size and order drive both getItemCount and binding. Every position reports view type 0,
 * which is the only type onCreateViewHolder inflates and onBindViewHolder binds. Row taps go from
 * the holder to the listener set through SetOnItemClickListener, if one has been set.
 */
package md.point.map.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.model.routes.City;

public class AdapterCountry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * The empty list is replaced in the constructor, so a null constructor argument makes
     * getItemCount throw a NullPointerException.
     */
    private List<City> countryList = new ArrayList<>();

    private RecyclerItemClick itemClick;

    public AdapterCountry(Context context, List<City> countryList) {
        this.countryList = countryList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        // Stays null for any view type other than 0; getItemViewType below returns 0 for every
        // position, so only case 0 runs.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                view = layoutInflater.inflate(R.layout.item_city, parent, false);
                viewHolder = new StreetHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                configureDropDownView((StreetHolder) holder, position);
                break;
        }
    }

    private void configureDropDownView(StreetHolder streetHolder, int position) {
        // position indexes straight into the shared list, so the list must not shrink between
        // getItemCount and binding.
        City city = countryList.get(position);
        streetHolder.mTvNameCity.setText(city.getNName());
        if (city.isSelectedCountry()) {
            streetHolder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows
            // have the same layout.
            streetHolder.mIvSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    class StreetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_name_city)
        TextView mTvNameCity;

        @BindView(R.id.iv_select)
        ImageView mIvSelected;

        StreetHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row is the click target, and the holder itself handles the tap.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before a listener is set are ignored. getAdapterPosition returns NO_POSITION
            // (-1) while a row is being removed, and that value is passed on unchanged.
            if (itemClick != null) {
                itemClick.itemCLick(getAdapterPosition(), v);
            }
        }
    }

    public interface RecyclerItemClick {
        void itemCLick(int position, View view);
    }

    public void SetOnItemClickListener(RecyclerItemClick listener) {
        this.itemClick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
