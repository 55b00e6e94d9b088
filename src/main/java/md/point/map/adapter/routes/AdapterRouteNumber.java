/*
 * Shows route numbers in a RecyclerView with a single row type, putting each ItemRout's number
 * into an item_routes row. Row taps go to the optional RecyclerItemClick set through
 * SetOnItemClickListener. The listener gets only the adapter position, so the caller looks up the
 * route in its own list.
 */
package md.point.map.adapter.routes;

import android.content.Context;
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
import md.point.map.model.routes.ItemRout;

public class AdapterRouteNumber extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemRout> routeItems = new ArrayList<>();

    private Context context;
    private RecyclerItemClick itemClick;

    public interface RecyclerItemClick {
        void itemCLick(int pos);

    }

    public AdapterRouteNumber(Context context, List<ItemRout> routeItems) {
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        // A non-null list is kept by reference, so the caller's later changes show up after a
        // notify call.
        if (routeItems == null) {
            this.routeItems = new ArrayList<>();
        } else {
            this.routeItems = routeItems;
        }
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // getItemViewType always returns 0, so only case 0 is reached and the null fallback is not
        // returned.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_routes, parent, false);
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
        view.mTvTitle.setText(routeItems.get(pos).getNumber());

    }


    @Override
    public int getItemCount() {
        return routeItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.title)
        TextView mTvTitle;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (itemClick != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the row is being removed or the
                // data is changing; the value is passed on unchanged.
                itemClick.itemCLick(getAdapterPosition());
            }

        }


    }


    public void SetOnItemClickListener(final RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
