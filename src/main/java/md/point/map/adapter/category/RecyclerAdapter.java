/*
 * Adapts a list of expandable category groups to a RecyclerView. Group rows use LocalViewHolder to
 * show the group title, and child rows use SubcategoryViewHolder to show each LocalCategory's
 * title in the chosen language. One RecyclerViewClickListener gets both kinds of tap: header taps
 * arrive with the adapter position through the group holder, and child taps arrive with the
 * category id and localized title.
 */
package md.point.map.adapter.category;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.listener.RecyclerViewClickListener;
import md.point.map.model.category.LocalCategory;
import md.point.map.view.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;

public class RecyclerAdapter extends ExpandableRecyclerViewAdapter<LocalViewHolder, SubcategoryViewHolder> {
    private Activity activity;
    /**
     * The constructor always overwrites this default with its lang argument, including null.
     */
    private String lang ="ru";
 private   RecyclerViewClickListener mListener;

    public RecyclerAdapter(Activity activity, String lang, List<? extends ExpandableGroup> groups, RecyclerViewClickListener listener) {
        super(groups);
        this.activity = activity;
        this.lang = lang;
        this.mListener = listener;
    }

    @Override
    public LocalViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // requireNonNull makes a missing inflater service fail right here with a
        // NullPointerException.
        LayoutInflater inflater = Objects.requireNonNull((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.group_view_holder, parent, false);

        return new LocalViewHolder(view,mListener);
    }

    @Override
    public SubcategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = Objects.requireNonNull((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view = inflater.inflate(R.layout.child_view_holder, parent, false);
        return new SubcategoryViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(SubcategoryViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The cast expects every group given to the adapter to be a CategoryList; any other
        // ExpandableGroup subtype throws ClassCastException here.
        final LocalCategory category = ((CategoryList) group).getItems().get(childIndex);
        // The lambda captures this bind's category and is set again on every bind, so a recycled
        // holder reports the category it was last bound to.
        holder.mTvpointName.setOnClickListener(view -> {
            mListener.onClick(view,category.getId(),category.getTitles().getLanguage(lang));
        });
        holder.onBind(category,lang,group,childIndex);
    }
    @Override
    public void onBindGroupViewHolder(LocalViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGroupName(group);
    }
}
