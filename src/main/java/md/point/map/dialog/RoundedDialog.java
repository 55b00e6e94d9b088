/*
 * Shows the buildings of a street that the search found, as numbers in a four-column grid.
 * newInstance stores the street in the arguments. onCreateView reads the street, sets the title
 * and adapter, then starts the request. The answer fills two parallel lists, buildings and
 * numbers, in the same order. A tap takes the building at that position, passes its street id and
 * number to the target fragment, then closes the dialog.
 */
package md.point.map.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalmelin.map.md.network.query.QuerySearch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.point.map.adapter.AdapterBuilding;
import md.point.map.databinding.DialogRoundedBinding;
import md.point.map.listener.StaticListener;
import md.point.map.model.SearchList;
import md.point.map.model.category.Building;

/**
 * The buildings of a street that the search found, as a grid of numbers. The chosen building goes
 * back to the target fragment (a StaticListener.OnChooseAddressListener) as the street and number
 * to look up.
 */
public class RoundedDialog extends DialogFragment {

    private static final String ARG_STREET = "street";

    /**
     * Kept parallel to numbers, so index i of each list is the same building; chooseBuilding
     * relies on this when it maps a tapped position to a building.
     */
    private final List<Building> buildings = new ArrayList<>();
    private final List<String> numbers = new ArrayList<>();
    private AdapterBuilding adapter;

    public static RoundedDialog newInstance(SearchList street) {
        RoundedDialog dialog = new RoundedDialog();
        Bundle args = new Bundle();
        // Arguments are restored when the system recreates the fragment, so the street is still
        // there after a configuration change.
        args.putSerializable(ARG_STREET, street);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchList street = (SearchList) requireArguments().getSerializable(ARG_STREET);
        DialogRoundedBinding binding = DialogRoundedBinding.inflate(inflater, container, false);
        binding.titleAdress.setText(street.getName());

        adapter = new AdapterBuilding(getContext(), numbers);
        adapter.SetOnItemClickListener(this::chooseBuilding);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.recyclerView.setAdapter(adapter);

        loadBuildings(street.getId());
        return binding.getRoot();
    }

    private void loadBuildings(String streetId) {
        // The constructor's listener is null because only getLocationRequest is used here. That
        // method reads the location listener when it is called, so the registration must come
        // first.
        QuerySearch query = new QuerySearch(null);
        query.registerOnPointListener(new QuerySearch.OnCallbackLocation() {
            @Override
            public void onSuccess(JsonObject respond) {
                // Parses the answer's buildings array. When the key is absent, Gson returns null,
                // and the next line stops there.
                List<Building> list = new Gson().fromJson(respond.get("buildings"),
                        new TypeToken<List<Building>>() {}.getType());
                if (list == null) return;
                buildings.addAll(list);
                for (Building building : list) {
                    numbers.add(building.getNumber());
                }
                // Each answer is added to the lists, not put in their place, and the grid is then
                // redrawn from numbers.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("street_id", streetId);
        // Asks for the street through the get_street request, with street_id as its only query
        // parameter.
        query.getLocationRequest("get_street", params);
    }

    private void chooseBuilding(int position) {
        Building building = buildings.get(position);
        Map<String, String> params = new HashMap<>();
        // The street id comes from the chosen building, not from the street passed in.
        params.put("street_id", building.getStreetId());
        params.put("number", building.getNumber());
        ((StaticListener.OnChooseAddressListener) getTargetFragment()).onChooseAddress(params, "building");
        dismiss();
    }
}
