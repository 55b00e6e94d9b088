/*
 * Shows a city picker, a RecyclerView of City objects in which cities are marked selected by id.
 * The list comes from the fragment arguments and falls back to cities from the local database when
 * empty; routerReady can also fill it later. Picking a city marks it, saves its id to shared
 * preferences under "country_id", pops the fragment and reports RESULT_OK to the target fragment.
 * onCreate must run before onCreateView and onActivityCreated, because both use the adapter and
 * list it builds.
 */
package md.point.map.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import md.point.map.R;
import md.point.map.adapter.setting.AdapterCountry;
import md.point.map.db.query.CityQuery;
import md.point.map.fragment.FragmentBase;
import md.point.map.listener.StaticListener;
import md.point.map.model.routes.City;
import md.point.map.model.routes.RequestRoutes;
import md.point.map.utils.StringUtils;

public class FragmentSetting extends FragmentBase implements StaticListener.IRouterView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_left_action)
    ImageView mIvSetting;
    @BindView(R.id.title_action)
    TextView mTvTitle;

    private AdapterCountry adapterRouter;
    /**
     * Id of the city to mark selected; it is set from the "country_id" argument in onCreate.
     */
    private String idCity = "";
    /**
     * adapterRouter is built on this same list instance. Adding cities or changing their selected
     * flags, then notifying the adapter, therefore updates the screen.
     */
    private List<City> listBus = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_setting, container, false);
        ButterKnife.bind(this, view);

        mIvSetting.setVisibility(View.INVISIBLE);
        // Marks the argument's city before the list first draws. onCreate has already built
        // adapterRouter, so the notify inside verifySelected has an adapter to call.
        verifySelected(idCity);
        clickAdapter();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "country_object" argument must be a Serializable List of City. That list object
        // itself becomes listBus and is filled in place when empty.
        listBus = (List<City>) getArguments().getSerializable("country_object");
        if (listBus.size() == 0) {
            CityQuery cityQuery = new CityQuery();
            listBus.addAll(cityQuery.getCategories(getActivity()));
        }

        idCity = getArguments().getString("country_id");
        adapterRouter = new AdapterCountry(getActivity(), listBus);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setHasFixedSize tells the RecyclerView that its own size does not change with the
        // adapter contents.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapterRouter);

        mTvTitle.setText(R.string.txt_choose_city);

    }

    @Override
    protected void lazyLoad() {
        if (listBus != null) {
            int size = listBus.size();
        }
    }

    @OnClick(R.id.img_back)
    public void imgBack() {
        getFragmentManager().popBackStack();
    }

    private void clickAdapter(){
        // position indexes listBus, the same list the adapter shows. A tap marks and saves that
        // city's id, leaves the screen and reports to the routes screen (request 10).
        adapterRouter.SetOnItemClickListener((position, view) -> {
            try {
                verifySelected(listBus.get(position).getId());
                StringUtils.saveSharePreference("country_id", listBus.get(position).getId(), getActivity());
                getFragmentManager().popBackStack();
                // Runs after the pop. The empty Intent carries no data, so the chosen id travels
                // only through the saved preference.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
            }catch (Throwable tx){

            }
        });
    }

    @Override
    protected void ProgressLoad() {

    }

    /**
     * Sets the selected flag on each city whose id equals id and clears it on every other city, so
     * an id that matches no city clears every flag. When the fragment is attached, each match is
     * also saved as "country_id".
     */
    private void verifySelected(String id){
        for (int i = 0; i < listBus.size(); i++){
            if (listBus.get(i).getId().equals(id)){
                listBus.get(i).setSelectedCountry(true);
                // isAdded guards getActivity, which the preference save needs. When the fragment
                // is not attached, only the flags change.
                if (isAdded()){
                    StringUtils.saveSharePreference("country_id", listBus.get(i).getId(), getActivity());
                }
            }else
                listBus.get(i).setSelectedCountry(false);
        }
        // Refreshes the whole list, because any row's flag may have changed.
        adapterRouter.notifyDataSetChanged();
    }

    @Override
    public void routerReady(RequestRoutes requestRoutes) {
        // Server cities are used only while the list is still empty, else database cities fill an
        // empty list. A filled list is kept. Either way the selection is reapplied for idCity.
        if (listBus.size() == 0 && requestRoutes != null) {
            listBus.addAll(requestRoutes.getCities());

            verifySelected(idCity);
        } else{
            if (listBus.size() == 0) {
                CityQuery cityQuery = new CityQuery();
                listBus.addAll(cityQuery.getCategories(getActivity()));
            }
            verifySelected(idCity);
        }
    }

    @Override
    public void onAddressLocation(RequestRoutes requestRoutes) {
    }
}
