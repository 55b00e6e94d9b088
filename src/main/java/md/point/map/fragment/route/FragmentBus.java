/*
 * Shows the bus routes of the enclosing FragmentRoute as a five-column grid of route numbers. When
 * a route is tapped, it asks QueryRoutesById for that route's data and sends the result as a local
 * broadcast with the "item_road" action. onCreate reads and sorts the list and builds the adapter;
 * onActivityCreated then attaches the adapter and installs the query callback and the tap handler.
 * If the request fails, the location that RouteQuery returns for the tapped route's id is
 * broadcast instead and the back stack is popped. An empty list shows the text supplied by
 * FragmentRoute in place of the grid.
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

public class FragmentBus extends FragmentBase {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_not_found_bus)
    TextView mTvEmpty;

    /**
     * The adapter is given this same list, and it is filled only in onCreate.
     */
    private List<ItemRout> listBus = new ArrayList<>();
    private AdapterRouteNumber adapterRouter;
    private QueryRoutesById queryRoutes;
    /**
     * Recorded on each tap so onFailure knows which route to fall back on; it stays null until the
     * first tap.
     */
    private ItemRout selectedItem = null;
    /**
     * Set only when route.verifyExistLatLg() returns false; while it is null, sendRoutes leaves
     * out the coordinate extras.
     */
    private LatLng latLng;
    /**
     * Shown when there are no buses; it stays empty if an exception is thrown before getTextEmpty
     * is reached.
     */
    private String emptyText ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_bus, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        FragmentRoute route =
                (FragmentRoute) getFragmentManager().findFragmentById(R.id.container);
        try {
            // A null parent makes requireNonNull throw, and the catch below swallows it, which
            // leaves listBus empty and emptyText blank.
            List<ItemRout> itemRouts = Objects.requireNonNull(route).getItemRouts("buses");
            if (itemRouts != null && itemRouts.size() > 0) {
                // Compares only the digits of each number: "12a" becomes 12 and sorts after "3".
                // If either side has no digits, or more than fit in an int, Integer.valueOf
                // throws, and the two digit-only strings are compared as text instead. The list
                // object returned by getItemRouts is reordered in place.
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
            } else {
                emptyText = route.getTextEmpty();
            }
        } catch (Exception e) {
        }

        // The adapter is built even for an empty list, so onActivityCreated can always attach it.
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
        // The click handler ignores taps while queryRoutes is null, so the query must be created
        // here for taps to do anything.
        listenerQuery();
        onclickAdapter();

        if (listBus.size() == 0) {
            mTvEmpty.setText(emptyText);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else mTvEmpty.setVisibility(View.GONE);

    }

    private void onclickAdapter() {
        // A tap requests the route by its id as a string; the answer arrives in the callbacks set
        // up in listenerQuery.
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
                // An answer arriving after the screen was left has no activity to send to.
                if (!isAdded()) return;
                // Gson maps the response onto RequestRouteById, and the route's own number is sent
                // as the type extra.
                RequestRouteById requestRouteById = new Gson().fromJson(jsonObject, RequestRouteById.class);
                sendRoutes(requestRouteById, requestRouteById.getNumber());
            }

            @Override
            public void onFailure(Throwable error) {
                // The fallback needs a tap to have happened and an attached fragment, because
                // getActivity is passed to the lookup.
                if (selectedItem != null && isAdded()) {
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

        // The extras are the route under road_, its number under _road_type, 2 under
        // load_route_position, and coordinates only when latLng is set.
        Intent intent = new Intent("item_road");
        intent.putExtra("road_", requestRouteById);
        intent.putExtra("_road_type", typeRoute);
        intent.putExtra("load_route_position", 2);
        if (latLng != null) {
            intent.putExtra("load_route_lat", latLng.getLatitude());
            intent.putExtra("load_route_lon", latLng.getLongitude());
        }
        // requireNonNull throws if the fragment is detached; both callbacks check isAdded before
        // they reach this call.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(intent);

    }

    @Override
    protected void ProgressLoad() {

    }
}
