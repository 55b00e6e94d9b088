/*
 * Shows a screen of expandable categories and opens a point search for the category the user
 * picks. onCreate reads the saved language, builds an adapter over the shared categoryLists and
 * starts the server request, whose callbacks fill that list and swap in a new adapter. The views
 * are bound in onCreateView and the list is attached in onActivityCreated. A category click, or
 * arguments that already carry "parent_id" when lazyLoad runs, both go through moveToLocation to
 * FragmentSearchPoint, and the back button pops this fragment after a short delay.
 */
package md.point.map.fragment.category;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.dalmelin.map.md.network.query.QueryCategory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.activity.MainActivity;
import md.point.map.adapter.category.CategoryList;
import md.point.map.adapter.category.RecyclerAdapter;
import md.point.map.db.query.CategoryQuery;
import md.point.map.fragment.FragmentBase;
import md.point.map.fragment.search.FragmentSearchPoint;
import md.point.map.listener.RecyclerViewClickListener;
import md.point.map.model.category.RequestLocalCategory;
import md.point.map.utils.StaticsFunctions;
import md.point.map.utils.StringUtils;
import md.point.map.view.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import md.point.map.view.expandablerecyclerview.models.ExpandableGroup;

public class FragmentCategory extends FragmentBase implements RecyclerViewClickListener {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.title_action) TextView mTvTitle;
    @BindView(R.id.iv_left_action) ImageView mIvSetting;
    @BindView(R.id.progressBar) ProgressBar mProgress;

    /**
     * Shared by the first adapter, both request callbacks and setView, so filled categories
     * survive a rebuilt view.
     */
    private ArrayList<CategoryList> categoryLists = new ArrayList<>();
    private RecyclerAdapter adapter;
    private String lang = "ru";
    /**
     * Set to the arguments the first time lazyLoad forwards them, so later lazyLoad calls do not
     * open the search screen again.
     */
    private Bundle tempBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category_expand, container, false);
        ButterKnife.bind(this, view);
        setView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lang = StringUtils.getSharePref("language_", "ru", getActivity());
        adapter = new RecyclerAdapter(getActivity(), lang, categoryLists, this);
        // Expanding a group scrolls to the row above it, for example expanding position 5 scrolls
        // to 4, so the group header stays in view with its children.
        adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group, int position) {
                mRecyclerView.scrollToPosition(position - 1);
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
            }
        });
        // The request starts before any view exists, and its callbacks touch mProgress and
        // mRecyclerView.
        getCategory();
    }

    private void setView() {
        mIvSetting.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.action_location);
        // The spinner is hidden when categories are already held, for example when the view is
        // rebuilt after returning from the back stack.
        if (categoryLists.size() > 0) {
            mProgress.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void ProgressLoad() {

    }

    /**
     * Opens the search screen directly when arguments were passed in, using their parent id and
     * title, but only on the first call.
     */
    @Override
    protected void lazyLoad() {
        Bundle bundle = getArguments();
        if (bundle != null && tempBundle == null) {
            isAdded();
            int parentId = getArguments().getInt("parent_id");
            String parentTitle = getArguments().getString("parent_title");
            tempBundle = bundle;
            moveToLocation(parentId, parentTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Query data from server
     */
    private void getCategory() {
        QueryCategory queryCategory = new QueryCategory(new QueryCategory.OnCallbackResult() {
            @Override
            public void onSuccess(JsonArray response, int responseCode) {
                // Any other code leaves the list unchanged and only hides the spinner.
                if (responseCode == 200) {
                    Type listType = new TypeToken<List<RequestLocalCategory>>() {}.getType();//list type
                    List<RequestLocalCategory> list = new Gson().fromJson(response, listType);
                    setData(list);
                }
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // On a failed request the categories come from the local database in the saved
                // language instead.
                categoryLists.addAll(new CategoryQuery().getCategories(getActivity(), lang));
                setAdapter(categoryLists);
                mProgress.setVisibility(View.GONE);
            }
        });
        queryCategory.getAllCategory();
    }

    @Override
    public void onDestroy() {
        StaticsFunctions.positionClick = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the expand state of the current adapter, which may be the one set by setAdapter
        // rather than the one from onCreate.
        adapter.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        adapter.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Collect all data category into my object
     * @param list : all category
     */
    private void setData(List<RequestLocalCategory> list) {
        // An empty or null list leaves the adapter from onCreate in place.
        if (list != null && list.size() > 0) {
            for (RequestLocalCategory category : list) {
                // Each title is taken in the saved language, and entries are appended, so a second
                // load adds to the list held so far.
                String title = category.getTitles().getLanguage(lang);
                int id = category.getId().intValue();
                categoryLists.add(new CategoryList(title, id, category.getItems()));
            }
            setAdapter(categoryLists);
        }
    }

    /**
     * Set adapter category
     * @param lists : all category in my object
     */
    private void setAdapter(ArrayList<CategoryList> lists) {
        // Replaces the adapter built in onCreate, so the expand listener has to be set again on
        // the new instance.
        adapter = new RecyclerAdapter(getActivity(), lang, lists, this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupExpanded(ExpandableGroup group, int position) {
                mRecyclerView.scrollToPosition(position - 1);
            }

            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
            }
        });
    }

    @OnClick(R.id.img_back)
    public void imgBack() {
        // Tells MainActivity about the back step right away, while removing the fragment waits 200
        // ms.
        if (isAdded()) {
            ((MainActivity) Objects.requireNonNull(getActivity())).verifySteps(true);
        }
        new Handler().postDelayed(() -> {
            // Checked again because the fragment may have been detached during the delay.
            if (isAdded()) {
                getFragmentManager().popBackStack();
                StaticsFunctions.positionClick = null;
            }
        }, 200);
    }

    @Override
    public void onClick(View view, int categoryId, String title) {
        moveToLocation(categoryId, title);
    }

    /**
     * create FragmentSearchPoint page and send data to item click
     * @param categoryId : id of the clicked category
     * @param title : title of the clicked category
     */
    private void moveToLocation(int categoryId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("parent_id", categoryId);
        bundle.putString("parent_title", title);

        // A non-empty "query" argument is passed on so the search screen keeps the text that led
        // here.
        if (getArguments() != null) {
            String searchQuery = getArguments().getString("query", "");
            if (!searchQuery.isEmpty()) {
                bundle.putString("query", searchQuery);
            }
        }

        Fragment fragmentSearchPoint = new FragmentSearchPoint();
        fragmentSearchPoint.setArguments(bundle);
        changeNestedFragmentResult(fragmentSearchPoint, 12);
    }

    /**
     * Shows the expanded position as a short toast, for example "number : 3".
     */
    @Override
    public void expandPosition(int position) {
        Toast.makeText(getActivity(), "number : " + position, Toast.LENGTH_SHORT).show();
    }
}
