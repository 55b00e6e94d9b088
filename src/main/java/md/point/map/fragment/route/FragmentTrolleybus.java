/*
 * Shows the trolleybus routes as a five-column grid of route numbers, and sends the chosen route's
 * geometry to the rest of the app as a local broadcast. In onCreate the routes are copied from the
 * FragmentRoute in the container and sorted, before any view exists. onActivityCreated then
 * attaches the adapter, builds the route query and wires the item clicks. A click records the
 * selected item and requests that route by id. On success the response is broadcast; on failure a
 * locally stored route is broadcast instead and the back stack is popped.
 */
package md.point.map.fragment.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class FragmentTrolleybus extends FragmentBase {

    /**
     * Shared by the adapter and the click listener: adapter positions index straight into this
     * list.
     */
    private List<ItemRout> listBus = new ArrayList<>();

    private AdapterRouteNumber adapterRouter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_not_found_trolleybus)
    TextView mTvEmpty;
    private QueryRoutesById queryRoutes;
    private LatLng latLng;
    /**
     * Kept so the failure callback knows which route to look up locally.
     */
    private ItemRout selectedItem = null;
    /**
     * Stays empty unless FragmentRoute returned no trolleybus routes.
     */
    private String emptyText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_trolleybus, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so listBus and the adapter are ready when onActivityCreated
        // attaches them.
        getDataRoute();
    }

    private void getDataRoute() {
        // A missing or differently typed fragment throws here, and the catch below swallows it,
        // leaving the list empty.
        FragmentRoute fragmentRoute = (FragmentRoute) Objects.requireNonNull(getFragmentManager()).findFragmentById(R.id.container);
        try {
            List<ItemRout> itemRouts = Objects.requireNonNull(fragmentRoute).getItemRouts("trolleybuses");
            if (itemRouts != null && itemRouts.size() > 0) {

                // Sort by the numeric part of the route number, falling back to text comparison
                Collections.sort(itemRouts, (rout, rout2) -> {
                    // Non-digits are stripped, so "12A" gives "12" and "3" gives "3", and 3 sorts
                    // before 12.
                    String txtNumber = rout.number.replaceAll("\\D+", "");
                    String txtNumber2 = rout2.number.replaceAll("\\D+", "");
                    try {
                        return Integer.valueOf(txtNumber).compareTo(Integer.valueOf(txtNumber2));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A number with no digits becomes "", and Integer.valueOf("") throws; the
                        // two digit strings are then compared as text.
                        return txtNumber.compareTo(txtNumber2);
                    }
                });
                listBus.addAll(itemRouts);

                setLatLng(fragmentRoute);
            } else {
                emptyText = fragmentRoute.getTextEmpty();
            }


        } catch (Throwable ignored) {
        }
        // Created even when loading failed, so setAdapter never receives null.
        adapterRouter = new AdapterRouteNumber(getActivity(), listBus);
    }

    private void onclickAdapter() {

        // Clicks made before the query exists are ignored.
        adapterRouter.SetOnItemClickListener(position -> {
            if (queryRoutes != null) {
                selectedItem = listBus.get(position);
                queryRoutes.getRoute(String.valueOf(listBus.get(position).getId()));
            }
        });
    }

    private void listenerQuery() {
        queryRoutes = new QueryRoutesById(new QueryRoutesById.OnCallbackRouteGeoResult() {
            @Override
            public void onSuccess(JsonObject response, int code) {
                // An answer arriving after the screen was left has no activity to send to.
                if (!isAdded()) return;
                RequestRouteById responseItem = new Gson().fromJson(response, RequestRouteById.class);
                sendRoutes(responseItem, responseItem.getNumber());
            }

            @Override
            public void onFailure(Throwable e) {
                // isAdded guards getActivity, which the local lookup and the broadcast both need.
                if (selectedItem != null && isAdded()) {
                    RouteQuery routeQuery = new RouteQuery();
                    RequestRouteById itemRout = routeQuery.getLocation(selectedItem.getId(), getActivity());
                    if (itemRout != null) {
                        // The number comes from the clicked item because the stored result is not
                        // used for it.
                        sendRoutes(itemRout, selectedItem.number);
                        try {
                            // Leaves this screen only when a local route was actually sent.
                            getFragmentManager().popBackStackImmediate();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setHasFixedSize(true);

        // Five route numbers per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRecyclerView.setAdapter(adapterRouter);

        listenerQuery();
        // The listener reads queryRoutes at click time, so the query must be built before any
        // click can arrive.
        onclickAdapter();

        // An empty list shows emptyText, which is "" if loading threw.
        if (listBus.size() == 0) {
            mTvEmpty.setText(emptyText);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }


    private void sendRoutes(RequestRouteById bodyGeometry, String routeType) {
        Intent local = new Intent("item_road");
        local.putExtra("road_", bodyGeometry);
        local.putExtra("_road_type", routeType);
        // Always 1 from this fragment.
        local.putExtra("load_route_position", 1);
        // The coordinates are added only when setLatLng stored a point.
        if (latLng != null) {
            local.putExtra("load_route_lat", latLng.getLatitude());
            local.putExtra("load_route_lon", latLng.getLongitude());
        }
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(local);
    }

    private void setLatLng(FragmentRoute fragmentRoute) {
        // A point is copied only when verifyExistLatLg returns false; otherwise latLng stays null.
        if (!fragmentRoute.verifyExistLatLg()) {
            latLng = fragmentRoute.getSelectedLatLng();
        }
    }

    @Override
    protected void ProgressLoad() {
    }

    @Override
    protected void lazyLoad() {
    }
}
