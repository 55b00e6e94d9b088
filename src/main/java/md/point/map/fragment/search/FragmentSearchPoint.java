/*
 * Lists the child points of one parent category, whose id, title and optional search text come
 * from the fragment arguments. lazyLoad starts a QueryCategory request; on failure the points are
 * read from the local BranchesQuery instead. After each load startService asks for the last known
 * location; with a fix, the points are sorted by distance and the shared SensorObject, which also
 * gathers accelerometer and magnetic readings while the fragment is resumed, goes to the adapter.
 * Text typed into the SearchView filters the adapter. A list item or the map icon hands points to
 * MainActivity together with the argument bundle and clears the back stack.
 */
package md.point.map.fragment.search;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.dalmelin.map.md.network.query.QueryCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import md.point.map.R;
import md.point.map.activity.MainActivity;
import md.point.map.adapter.search.AdapterSearchCategory;
import md.point.map.db.query.BranchesQuery;
import md.point.map.fragment.FragmentBase;
import md.point.map.model.category.Points;
import md.point.map.model.category.RequestLocalCategory;
import md.point.map.model.search.SensorObject;
import md.point.map.utils.StringUtils;

/**
 * Serves as both the listener for the two sensors and the adapter's item-click and empty-list
 * callback.
 */
public class FragmentSearchPoint extends FragmentBase implements SensorEventListener,
    AdapterSearchCategory.RecyclerItemClick {
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.search) SearchView mSwPoint;
  @BindView(R.id.titlePoint) TextView mTvTitle;
  @BindView(R.id.progressBar) ProgressBar mProgress;
  @BindView(R.id.txt_empty_search) TextView mTvEmpty;
  private AdapterSearchCategory adapterPoint;
  private SensorManager sensorManager;
  /**
   * Default only; onCreate replaces it with the stored language preference before the adapter is
   * built.
   */
  private String lang = "ru";
  private int idParent = -1;
  private String title = "";
  /**
   * Search text to restore after loading; setSearch clears it once applied, so it is restored at
   * most once per instance.
   */
  private String query = "";
  /**
   * The same list instance is handed to the adapter's constructor and to addOriginalList, so
   * sorting or appending here changes what the adapter holds.
   */
  private List<Points> listPoints = new ArrayList<>();
  private PermissionsManager permissionsManager;
  /**
   * One instance gathers gravity, magnetic field and location, and is passed to the adapter once a
   * location is known.
   */
  private SensorObject sensorObject = new SensorObject();

  public FragmentSearchPoint() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_point, container, false);
    // Binding must come before initSetView, which reads mTvTitle and mSwPoint.
    ButterKnife.bind(this, view);
    initSetView();
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Throws if the fragment has no arguments; Bundle.getInt returns 0 when parent_id is absent.
    idParent = Objects.requireNonNull(getArguments()).getInt("parent_id");
    title = getArguments().getString("parent_title", "");
    query = getArguments().getString("query", "");
    lang = StringUtils.getSharePref("language_", "ru", getActivity());
    // Created in onCreate so it exists before onActivityCreated attaches it and before the search
    // listener filters it.
    adapterPoint = new AdapterSearchCategory(getActivity(), listPoints, lang);
  }

  private void setSearch() {
    if (!query.isEmpty()) {
      // Posting waits until the SearchView is attached. setQuery with submit false only fires
      // onQueryTextChange, so the list is filtered without a submit; clearFocus keeps the keyboard
      // from opening.
      mSwPoint.post(() -> {
        mSwPoint.setQuery(query, false);
        mSwPoint.setIconified(false);
        mSwPoint.clearFocus();
        query = "";
      });
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mRecyclerView.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapterPoint);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls (positive dy) hide the keyboard; scrolling up leaves it as it is.
        if (dy > 0) {
          hideKeyboard();
        }
      }
    });
  }

  @Override
  protected void ProgressLoad() {
  }

  private void initSetView() {
    mTvTitle.setText(title);
    // The title hides while the search field is expanded and comes back on close; returning false
    // lets the SearchView finish its own close handling.
    mSwPoint.setOnSearchClickListener(view -> mTvTitle.setVisibility(View.GONE));
    mSwPoint.setOnCloseListener(() -> {
      mTvTitle.setVisibility(View.VISIBLE);
      return false;
    });
    mSwPoint.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        hideKeyboard();
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Every text change refilters the adapter; returning false leaves default handling to the
        // SearchView.
        adapterPoint.getFilter().filter(newText);
        return false;
      }
    });
  }

  @Override
  protected void lazyLoad() {
    // Entry point for loading; the same parent id later drives the fallback query.
    getPoints(idParent);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered here, also on return. onPause and onDestroy unregister both sensors.
    startSensor();
  }

  @Override
  public void onPause() {
    super.onPause();
    // sensorManager stays null if startSensor never ran, so this check prevents a crash on an
    // early pause.
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
    }
  }

  private void startSensor() {
    sensorManager = (SensorManager) Objects.requireNonNull(getActivity()).getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    // Both sensors use SENSOR_DELAY_GAME, which delivers updates faster than the normal UI rate.
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
  }

  @SuppressWarnings("all")
  private void startService() {
    // Guards the getActivity calls, since this runs from network callbacks that may arrive after
    // the fragment is detached.
    if (isAdded()) {
      if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getActivity()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        return;
      }
      // getLastLocation returns a cached fix without requesting updates, so the result can be
      // null.
      LocationEngine locationEngine = LocationEngineProvider.getBestLocationEngine(getActivity());
      locationEngine.getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
          if (result.getLastLocation() != null) {
            // The location is stored before distances are computed, so the adapter receives the
            // sensor object together with the sorted list.
            sensorObject.setMyLocation(result.getLastLocation());
            adapterPoint.setObjectSensor(sensorObject);
            setListDistance(result.getLastLocation().getLatitude(), result.getLastLocation().getLongitude());
            adapterPoint.notifyDataSetChanged();
            setOnClickListenerAdapter();
          } else {
            // No cached fix: the adapter keeps the list in load order, without distances.
            adapterPoint.addOriginalList(listPoints);
            adapterPoint.notifyDataSetChanged();
          }
        }

        @Override
        public void onFailure(@NonNull Exception exception) {
        }
      });
    }
  }

  private void setOnClickListenerAdapter() {
    adapterPoint.SetOnItemClickListener(this);
  }

  /**
   * Converts by reparsing the JSON text into RequestLocalCategory; a null input gives null.
   */
  private RequestLocalCategory convertToObject(JsonObject jsonObject) {
    if (jsonObject != null) {
      Gson gson = new Gson();
      return gson.fromJson(jsonObject.toString(), RequestLocalCategory.class);
    }
    return null;
  }

  private void getPoints(int parentId) {
    new QueryCategory(new QueryCategory.OnCallbackResultItem() {

      @Override
      public void onSuccess(JsonObject items, int code) {
        // Anything other than a 200 with a body leaves the list as it was, but the progress bar
        // still hides and the restore still runs.
        if (code == 200 && items != null) {
          listPoints.clear();
          RequestLocalCategory category = convertToObject(items);
          setAdapter(category.getPoints());
        }
        mProgress.setVisibility(View.GONE);
        setOnClickListenerAdapter();
        // Delays the restore by 300 ms so the filter runs against the newly loaded list; the
        // failure path never restores the query.
        new Handler().postDelayed(() -> setSearch(), 300);
      }

      @Override
      public void onFailure(Throwable t) {
        // Falls back to the local database with the same parent id when the request fails.
        setAdapter(new BranchesQuery().getCategories(getActivity(), parentId));
        mProgress.setVisibility(View.GONE);
        setOnClickListenerAdapter();
      }
    }).getListCompanies(String.valueOf(parentId));
  }

  /**
   * Appends and never clears; the success path clears beforehand. The filter searches the list
   * as loaded until startService re-reads the location and re-sorts (it cannot without permission).
   */
  private void setAdapter(List<md.point.map.model.category.Points> listPoints) {
    this.listPoints.addAll(listPoints);
    adapterPoint.addOriginalList(this.listPoints);
    // startService may re-sort this.listPoints by distance and pass it to the adapter again before
    // the notify below.
    startService();
    adapterPoint.notifyDataSetChanged();
  }

  @OnClick(R.id.img_back) public void imgBack() {
    // The keyboard is hidden before popping so it does not stay open over the previous screen.
    hideKeyboardFrom(getActivity(), mSwPoint);
    getFragmentManager().popBackStack();
  }

  @OnClick(R.id.iv_map) void imgPointToMap() {
    // Sends the adapter's current items, so after filtering only the matches go to the map.
    setPointCluster(adapterPoint.getArrayItem());
  }

  private void setListDistance(double latitude, double longitude) {
    // Each point computes its own distance from the given coordinates before the sort reads it.
    for (Points item : listPoints) {
      item.setDistance(latitude, longitude);
    }
    // Ascending by distance: points at 1.2, 0.4 and 3.0 end up ordered 0.4, 1.2, 3.0, nearest
    // first.
    Comparator<Points> comparatorFloat = (points, t1) -> Float.compare(points.getDistance(), t1.getDistance());
    Collections.sort(listPoints, comparatorFloat);
    adapterPoint.addOriginalList(listPoints);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
    }
  }

  private void setPointCluster(List<Points> data) {
    // An empty list shows a toast and leaves the fragment open.
    if (data.size() > 0) {
      hideKeyboard();
      Bundle bundle = getArguments();
      // Writes into this fragment's own argument bundle, so parent_id stays in it and the query
      // key is the one onCreate reads back, restoring the filter when a fragment is built from
      // these arguments.
      Objects.requireNonNull(bundle).putInt("load_route_position", -3);
      bundle.putString("title", title);
      bundle.putString("query", mSwPoint.getQuery().toString());
      ((MainActivity) Objects.requireNonNull(getActivity())).setOnBundleSelected(data, bundle, false, title);
      // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry at once.
      Objects.requireNonNull(getFragmentManager()).popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    } else {
      Toast.makeText(getActivity(), getText(R.string.txt_search_empty), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER:
        // The values array is copied because the platform may reuse a SensorEvent's array for
        // later events.
        sensorObject.setmGravity(event.values.clone());
        break;

      case Sensor.TYPE_MAGNETIC_FIELD:
        sensorObject.setmMagnetic(event.values.clone());
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 0: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
        break;
      }
    }
  }

  @Override
  public void itemCLick(int position, Points items) {
    // A single tapped point goes through the same map hand-off as the whole list.
    setPointCluster(new ArrayList<>(Collections.singleton(items)));
  }

  @Override
  public void emptyList(int size) {
    // Zero results show the empty-search text; otherwise it hides, and only if it is currently
    // visible.
    if (size == 0) {
      mTvEmpty.setVisibility(View.VISIBLE);
    } else {
      if (mTvEmpty.getVisibility() == View.VISIBLE) {
        mTvEmpty.setVisibility(View.GONE);
      }
    }
  }
}
