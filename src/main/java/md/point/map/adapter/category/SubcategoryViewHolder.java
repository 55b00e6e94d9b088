/*
 * Child row for one LocalCategory: it sets the localized title with a trailing arrow icon, and
 * shows a spacer view only under the last child of its group.
 */
package md.point.map.adapter.category;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import md.point.map.R;
import md.point.map.model.category.LocalCategory;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;
import md.point.map.view.expandablerecyclerview.viewholders.ChildViewHolder;

public class SubcategoryViewHolder extends ChildViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_point_name)
    TextView mTvpointName;
    @BindView(R.id.v_space)
    View mViewSpace;

    SubcategoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
    }

    public void onBind(LocalCategory category, String lang, ExpandableGroup group, int childIndex) {
        mTvpointName.setText(category.getTitles().getLanguage(lang));
        mTvpointName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next_orange, 0);
        // Example: in a group of 3 items, only childIndex 2 shows the spacer, while indexes 0 and
        // 1 set it to GONE so it takes no space. Both branches run on every bind, so a recycled
        // holder never keeps an old visibility.
        if (childIndex == group.getItems().size() - 1) {
            mViewSpace.setVisibility(View.VISIBLE);
        } else {
            mViewSpace.setVisibility(View.GONE);
        }
    }
}
