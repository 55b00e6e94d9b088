/*
 * Shows a list of strings as RecyclerView rows, each inflated from R.layout.item with its text in
 * a bound title TextView. Every position reports view type 0, so onCreateViewHolder and
 * onBindViewHolder always take the MyViewHolder branch. A tap on a row goes through the holder's
 * click listener to the RecyclerItemClick set with SetOnItemClickListener, which receives the
 * tapped position.
 */
package md.point.map.adapter;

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

public class AdapterBuilding extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerItemClick itemClick;
    private List<String> routeItems = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it change the rows once
     * the adapter is notified. The context argument is not stored.
     */
    public AdapterBuilding(Context context, List<String> numbers) {
        this.routeItems = numbers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                MyViewHolder viewHolder = (MyViewHolder) holder;
                configureViewHolder1(viewHolder, position);
                break;
            default:
                break;
        }
    }

    private void configureViewHolder1(MyViewHolder viewHolder1, int position) {
        // The position indexes straight into routeItems, which matches because getItemCount
        // reports that same list's size.
        viewHolder1.mTvTitle.setText(routeItems.get(position));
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
             // ButterKnife.bind fills mTvTitle from R.id.title inside the constructor, so the
             // field is set before any row is bound.
             ButterKnife.bind(this, view);
             view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored rather than failing.
            if (itemClick != null) {
                itemClick.itemCLick(getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final RecyclerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface RecyclerItemClick {
        void itemCLick(int position);
    }

}
