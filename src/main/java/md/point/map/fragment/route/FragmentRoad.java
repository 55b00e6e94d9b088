/*
 * Shows the "minibuses" routes of the enclosing FragmentRoute as a five-column grid of numbers.
 * When a route is tapped, it requests that route through QueryRoutesById and sends the result as a
 * local "item_road" broadcast with position 3. onCreate reads, sorts and stores the list and
 * builds the adapter; onActivityCreated attaches it and then installs the query callback and the
 * tap handler. A failed request falls back to the location that RouteQuery returns and pops the
 * back stack. An empty list shows FragmentRoute's empty text instead.
 */
package md.point.map.fragment.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.dalmelin.map.md.network.query.QueryRoutesById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.adapter.routes.AdapterRouteNumber;
import md.point.map.db.query.RouteQuery;
import md.point.map.fragment.FragmentBase;
import md.point.map.model.routes.ItemRout;
import md.point.map.model.routes.geom.RequestRouteById;

public class FragmentRoad extends FragmentBase {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_not_found_route)
    TextView mTvEmpty;

    /**
     * Holds the minibus routes despite its name; the adapter shares this list, and it is filled
     * only in onCreate.
     */
    private List<ItemRout> listBus = new ArrayList<>();
    private AdapterRouteNumber adapterRouter;
    private QueryRoutesById queryRoutes;
    /**
     * Set on each tap so onFailure can fall back on the stored location for that route.
     */
    private ItemRout selectedItem = null;
    private LatLng latLng;
    private String emptyText ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_route_road, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The lookup sits inside the try, so any failure here leaves the list empty and
            // emptyText blank; a null route has the same result.
            FragmentRoute route = (FragmentRoute) getFragmentManager().findFragmentById(R.id.container);
            if (route != null) {
                List<ItemRout> itemRouts = route.getItemRouts("minibuses");

                if (itemRouts != null && itemRouts.size() > 0) {
                    // Orders by digits only, for example "7" before "15b" (15); if a side has no
                    // digits or too many for an int, its digit strings are compared as text.
                    Collections.sort(itemRouts, (rout, rout2) -> {
                        String o1 = rout.number.replaceAll("\\D+", "");
                        String o2 = rout2.number.replaceAll("\\D+", "");
                        try {
                            Integer int1 = Integer.valueOf(o1);
                            Integer int2 = Integer.valueOf(o2);
                            return int1.compareTo(int2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return o1.compareTo(o2);
                        }
                    });
                    listBus.addAll(itemRouts);
                    setLatLng(route);
                } else emptyText = route.getTextEmpty();

            }
        } catch (Throwable e) {
        }

        // The adapter is created even when the list is empty, so it can always be attached.
        adapterRouter = new AdapterRouteNumber(getActivity(), listBus);
    }


    private void setLatLng(FragmentRoute route) {
        if (!route.verifyExistLatLg()) {
            latLng = route.getSelectedLatLng();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapterRouter);
        // Taps are ignored until queryRoutes exists, so it is created here before the tap handler
        // is set.
        listenerQuery();
        onclickAdapter();

        if (listBus.size() == 0) {
            mTvEmpty.setText(emptyText);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else mTvEmpty.setVisibility(View.GONE);

    }

    private void onclickAdapter() {
        // The tapped route is recorded before the request so a failure can still find it.
        adapterRouter.SetOnItemClickListener(pos -> {
            if (queryRoutes != null) {
                selectedItem = listBus.get(pos);
                queryRoutes.getRoute(String.valueOf(listBus.get(pos).getId()));
            }
        });
    }

    private void listenerQuery() {
        queryRoutes = new QueryRoutesById(new QueryRoutesById.OnCallbackRouteGeoResult() {
            @Override
            public void onSuccess(JsonObject jsonObject, int date) {
                // A null response is dropped without a broadcast. There is no isAdded check here;
                // if the fragment is detached, requireNonNull in sendRoutes throws and that
                // method's catch swallows it.
                if (jsonObject != null) {
                    RequestRouteById requestRouteById = new Gson().fromJson(jsonObject, RequestRouteById.class);
                    sendRoutes(requestRouteById, requestRouteById.getNumber());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // There is no attachment check here, so getActivity may be null when passed to
                // getLocation.
                if (selectedItem != null) {
                    RequestRouteById location = new RouteQuery().getLocation(selectedItem.getId(), getActivity());
                    if (location != null) {
                        sendRoutes(location, selectedItem.number);
                        try {
                            // After a fallback broadcast this screen is popped, and any failure
                            // while doing so is ignored.
                            getFragmentManager().popBackStackImmediate();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    private void sendRoutes(RequestRouteById requestRouteById, String typeRoute) {
        try {
            Intent intent = new Intent("item_road");
            intent.putExtra("road_", requestRouteById);
            intent.putExtra("_road_type", typeRoute);
            // Position 3 marks this list in the broadcast, and FragmentBus sends 2.
            intent.putExtra("load_route_position", 3);
            if (latLng != null) {
                intent.putExtra("load_route_lat", latLng.getLatitude());
                intent.putExtra("load_route_lon", latLng.getLongitude());
            }
            LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intent);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void ProgressLoad() {

    }
}
