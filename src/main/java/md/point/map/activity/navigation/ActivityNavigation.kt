/*
 * Runs turn-by-turn navigation along one route that the launching intent passes in its extras.
 * Once the map is ready, onMapReady has constructRoute turn the bundle into a DirectionsRoute,
 * draws it, starts MapboxNavigation and registers a notification receiver that can end the
 * session. Each progress callback hands the location to setMyLocationNewFormat. That method walks
 * the step list held in dataRoad, moving to the next step when the user is within 3 m of the
 * current one and ending navigation near the last one. It also updates the address, indicator,
 * distance and notification. dataRoad is filled in constructRoute and selectedRoute only at the
 * end of onMapReady, so progress handling does nothing before both exist.
 */
package md.point.map.activity.navigation

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mapbox.api.directions.v5.DirectionsAdapterFactory
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point
import com.mapbox.geojson.PointAsCoordinatesTypeAdapter
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.location.LocationComponent
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.services.android.navigation.v5.milestone.Milestone
import com.mapbox.services.android.navigation.v5.milestone.MilestoneEventListener
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigation
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigationOptions
import com.mapbox.services.android.navigation.v5.navigation.NavigationEventListener
import com.mapbox.services.android.navigation.v5.navigation.NavigationMapRoute
import com.mapbox.services.android.navigation.v5.offroute.OffRouteListener
import com.mapbox.services.android.navigation.v5.routeprogress.ProgressChangeListener
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress
import com.mapbox.services.android.navigation.v5.utils.MeasurementUtils
import com.dalmelin.map.md.MapMd
import com.dalmelin.map.md.MapMdView
import com.dalmelin.map.md.listener.OnMapMdReadyCallback
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.math.roundToInt
import md.point.map.R
import md.point.map.databinding.ActivityNavigation2Binding
import md.point.map.model.navigation.Route
import md.point.map.model.navigation.oldversion.RequestCoordinate
import md.point.map.utils.StaticsFunctions
import md.point.map.utils.StringUtils

/**
 * The activity is itself the listener for all four navigation callback types, but only
 * onProgressChange does any work; onRunning, onMilestoneEvent and userOffRoute are empty.
 */
class ActivityNavigation : AppCompatActivity(), OnMapMdReadyCallback, ProgressChangeListener,
     NavigationEventListener,
    MilestoneEventListener, OffRouteListener {


    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityNavigation2Binding by lazy {
        ActivityNavigation2Binding.inflate(layoutInflater)
    }

    /**
     * Holds only a zoom level. Applying it changes the zoom and leaves the map position to
     * location tracking.
     */
    private val defaultCameraPosition: CameraPosition =
        CameraPosition.Builder().zoom(16.0).build()
    private var locationComponent: LocationComponent? = null
    private var mapMd: MapboxMap? = null
    private var selectedRoute: DirectionsRoute? = null
    private var navigation: MapboxNavigation? = null
    /**
     * Parsed copy of the route request whose step list is consumed as steps are passed, so index 0
     * is always the current step.
     */
    private var dataRoad: RequestCoordinate? = null



    /**
     * Created on first use, when the navigation options are built in onMapReady.
     */
    private val mapboxNavigationNotification: MapboxNavigationNotification by lazy {
        MapboxNavigationNotification(this)
    }

    /**
     * Lets the end-of-route branch fire once. After the first arrival it stays false.
     */
    var isStart = true



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake for the whole session; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        MapMd.getInstanceMap(
            this,
            "YOUR_MAPMD_API_KEY"
        )

        setContentView(binding.root)

        // Passing this as callback makes the view call onMapReady later; the lifecycle calls below
        // must be forwarded to the view as well.
        binding.mapView.initMap(this, this, MapMdView.TYPE_DEFAULT)
        binding.mapView.onCreate(savedInstanceState)

        // Both calls are null-safe and do nothing until onMapReady has stored the map and location
        // permission has set the component.
        binding.fabRecenter.setOnClickListener {
            mapMd?.cameraPosition = defaultCameraPosition
            locationComponent?.cameraMode = CameraMode.TRACKING_GPS
        }
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The navigation session is torn down before the map view it draws on.
        navigation?.onDestroy()
        binding.mapView.onDestroy()
    }

    public override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onMapReady(mapMd: MapboxMap) {
        mapMd.cameraPosition = defaultCameraPosition
        mapMd.uiSettings.isCompassEnabled = false

        // The location component is enabled only once the style is fully loaded. This callback can
        // run independently of the route setup below.
        mapMd.getStyle { style ->
            if (style.isFullyLoaded) {
                // Map is set up and the style has loaded. Now you can add data or make other map adjustments
                enableLocationComponent(mapMd, style)
            }
        }

        val token = Mapbox.getAccessToken()
        // Without an access token or extras there is nothing to navigate, so the activity closes
        // instead of starting a session.
        if (token == null) {
            finish()
            return
        }

        val bundle = intent.extras
        if (bundle == null) {
            finish()
            return
        }

        val route = constructRoute(bundle)

        val navigationOptions = MapboxNavigationOptions.builder()
            .navigationNotification(mapboxNavigationNotification)
            .build()
        val navi = MapboxNavigation(this, token, navigationOptions)
        navi.addNavigationEventListener(this)
        navi.addProgressChangeListener(this)
        navi.addMilestoneEventListener(this)
        navi.addOffRouteListener(this)
        // If constructRoute yields no route, the activity closes before anything is drawn or
        // started.
        if (route == null) {
            finish()
            return
        }
        // Built with the running navigation, so the drawn route follows its progress.
        val navigationMapRoute = NavigationMapRoute(
            navi,
            binding.mapView, mapMd
        )
        navigationMapRoute.addRoute(route)
        navi.startNavigation(route)
        // The receiver ends the session from the notification by stopping navigation and then
        // showing the same end state as arriving.
        mapboxNavigationNotification.register(MyBroadcastReceiver(navi) {
            onNavigationEnded()
        }, applicationContext)

        // These fields are assigned last, so setMyLocationNewFormat returns early until setup has
        // fully succeeded.
        this.navigation = navi
        this.mapMd = mapMd
        this.selectedRoute = route
    }

    override fun onProgressChange(location: Location?, routeProgress: RouteProgress?) {
        try {
            // A null location throws here. That exception, like any other thrown during step
            // handling, is only logged, so one bad update never stops later ones.
            setMyLocationNewFormat(location!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * The component is always activated, but it is switched on and set to GPS tracking only when
     * both location permissions are granted. Otherwise the field stays null and the recenter
     * button changes only the zoom.
     */
    @SuppressLint("MissingPermission")
    private fun enableLocationComponent(mapMd: MapboxMap, style: Style) {
        val locationComponent = mapMd.locationComponent
        locationComponent.activateLocationComponent(
            LocationComponentActivationOptions.Builder(this, style).build()
        )

        val permissionCheck1 = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val permissionCheck2 = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        if (permissionCheck1 == PackageManager.PERMISSION_GRANTED &&
            permissionCheck2 == PackageManager.PERMISSION_GRANTED
        ) {
            locationComponent.isLocationComponentEnabled = true
            locationComponent.cameraMode = CameraMode.TRACKING_GPS
            locationComponent.renderMode = RenderMode.GPS
            this.locationComponent = locationComponent
        }
    }

    private fun constructRoute(b: Bundle): DirectionsRoute? {
        // getDouble returns 0.0 for a missing key. lat1/lon1 serve as origin and lat1_1/lon1_1 as
        // destination in the route options.
        val latMy: Double = b.getDouble("lat1")
        val lonMy: Double = b.getDouble("lon1")
        val latBk: Double = b.getDouble("lat1_1")
        val lonBk: Double = b.getDouble("lon1_1")

        val received_object: String? = b.getString("send_road_point")
        val gson: Gson = Gson()

        // The same JSON text is parsed twice: once into RequestCoordinate for step tracking and
        // once as a tree from which the route itself is built.
        dataRoad = gson.fromJson(received_object, RequestCoordinate::class.java)

        val jsonObject = gson.fromJson(received_object, JsonObject::class.java)
        val index = b.getInt("load_route_position")
        // Step tracking reads the first route, so the chosen one is put there.
        java.util.Collections.swap(dataRoad!!.routes, 0, index)
        // jsonObject is a separate parse that the swap does not touch, so the original index still
        // finds the chosen route. For example, index 2 gives the third route in both
        // dataRoad.routes[0] and jsonRoute.
        val jsonRoute = jsonObject.getAsJsonArray("routes")[index].asJsonObject



        // Every step gets an empty voiceInstructions list and a rawLocation copied from its maneuver location
        val voiceInstructions = JsonArray()
        // Only the first leg is read and kept. Any further legs are dropped when legs is removed
        // below.
        val jsonLeg = jsonRoute.getAsJsonArray("legs")[0].asJsonObject
        val steps = jsonLeg.getAsJsonArray("steps")
        for (i in 0 until steps.size()) {
            val item = steps.get(i).asJsonObject
            // One shared JsonArray instance is attached to every step.
            item.add("voiceInstructions", voiceInstructions)
            // Maneuver locations are [longitude, latitude]. rawLocation receives the same two
            // elements in the same order.
            val location = item.getAsJsonObject("maneuver").getAsJsonArray("location")
            val rawLocation = JsonArray().apply {
                add(location[0])
                add(location[1])
            }
            item.getAsJsonObject("maneuver").add("rawLocation", rawLocation)

        }
        // The leg is rebuilt through RouteLeg.fromJson from a Gson round-trip copy of the edited
        // leg JSON.
        val leg = RouteLeg.fromJson(
            deepCopy(jsonLeg, JsonObject::class.java).toString()
        )
        // legs is removed before Route is parsed from the JSON, and the rebuilt leg is then set
        // explicitly.
        jsonRoute.remove("legs")
        val route = gson.fromJson(jsonRoute, Route::class.java)
        route.setRouteLeg(leg)

        // Builds options from JSON text in which the coordinates are written in longitude,latitude
        // order, with a fresh random UUID on each call.
        val options = RouteOptions.fromJson(
            (("{\n  \"access_token\": \"YOUR_MAPBOX_ACCESS_TOKEN" +
                    "\",\n  \"annotations\": \"congestion,distance\",\n  \"banner_instructions\": true," +
                    "\n  \"baseUrl\": \"https://api.mapbox.com\",\n  \"bearings\": \";\",\n  " +
                    "\"continue_straight\": true,\n  \"coordinates\": [["
                    + lonMy +
                    "," + latMy +
                    "],[" + lonBk +
                    "," + latBk + "]]," +
                    "  \"geometries\": \"polyline6\",\n  \"language\": \"ro-ro\",\n  " +
                    "\"overview\": \"full\"," +
                    "\n  \"profile\": \"driving\",\n  \"uuid\": \"" + UUID.randomUUID() + "\",\n  " +
                    "\"roundabout_exits\": true,\n  " +
                    "\"user\": \"mapbox\",\n  \"voice_instructions\": true,\n  " +
                    "\"voice_units\": \"metric\"\n}"))
        )
        route.setRouteOptions(options)

        // With the Directions adapter factory and the Point adapter registered, the Route
        // serializes into the shape that DirectionsRoute.fromJson reads, with points written as
        // coordinate arrays.
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapterFactory(DirectionsAdapterFactory.create())
        gsonBuilder.registerTypeAdapter(
            Point::class.java,
            PointAsCoordinatesTypeAdapter()
        )
        return DirectionsRoute.fromJson(gsonBuilder.create().toJson(route, Route::class.java))
    }

    /**
     * Copies by serializing and re-parsing with Gson. On any exception it logs and returns null.
     */
    private fun <T> deepCopy(`object`: T, classOfT: Class<T>): T? {
        return try {
            val gson = Gson()
            val json = gson.toJson(`object`, classOfT)
            gson.fromJson(json, classOfT)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            null
        }
    }

    private fun setMyLocationNewFormat(currentLocation: Location) {
        val selectedRoute = this.selectedRoute ?: return
        val dataRoad = this.dataRoad ?: return

        // A missing leg, a missing step list or an empty one all count as zero steps and end the
        // call.
        val stepCount = selectedRoute.legs()?.get(0)?.steps()?.size ?: 0
        if (stepCount == 0) return

        if (!dataRoad.isRestoreRoute()) {
            // Computed before the step list may shrink below, so it reflects the steps as they
            // stood when this call began.
            val distanceRemaining = StaticsFunctions.getDistance(dataRoad.getStepOrigin())


            val currentStep = dataRoad.getStepOrigin()[0]
            // Distance in meters from the user's position to the current step's geometry.
            val cDistance = MeasurementUtils.userTrueDistanceFromStep(
                Point.fromLngLat(currentLocation.longitude, currentLocation.latitude),
                currentStep.getStepLeg()
            )

            // The comparison uses the rounded distance, so 2.4 m advances to the next step while
            // 2.6 m (rounded to 3) does not. Advancing needs at least one more step.
            if (cDistance.roundToInt() < 3 && dataRoad.getStepOrigin().size > 1) { // Next action

                // Update the label text to the instruction of the next action
                binding.addressName.text = dataRoad.getCurrentAddress()
                dataRoad.getStepOrigin().removeAt(0)
                binding.ivIndicator
                    .setImageDrawable(StringUtils.getImage(this, dataRoad.getCurentIndicator()))
                // The new current step starts with its counter reset.
                dataRoad.getStepOrigin()[0].setRI(0)
                mapboxNavigationNotification.updateNotification(dataRoad.getStepOrigin()[0])
            } else if (cDistance.roundToInt() - 3 > dataRoad.getPrevBetween().roundToInt()) {
                dataRoad.getStepOrigin()[0].incrementRI()
            }else if (dataRoad.getStepOrigin().size == 1 && cDistance.roundToInt() < 10 && isStart) {
                isStart = false
                navigation?.stopNavigation()
                onNavigationEnded()
            }


            // On the last step only the distance to it counts. Otherwise distanceRemaining is
            // added.
            val meter =
                if (dataRoad.getStepOrigin().size == 1) cDistance.toFloat()
                else cDistance.toFloat() + distanceRemaining
            val betwenPoint = cDistance.toFloat()
            try {
                // Stored for the next call's moving-away comparison.
                dataRoad.setPrevBetween(betwenPoint)
                // Subtracts from the total time the share that progressTraveling reports as a
                // percentage. For example, a total of 600 at 25 gives 600 - 150 = 450.
                val timeOstatok =
                    (dataRoad.getTotalTime() - (dataRoad.getTotalTime() * dataRoad.progressTraveling(meter)) / 100).toDouble()
                setTextIndicator(betwenPoint, timeOstatok.toFloat(), meter)

                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }




    /**
     * Shows the formatted distance and picks the unit label. 1500 gets the kilometer label, while
     * exactly 1000 still gets the meter label.
     */
    private fun setTextIndicator(betwenPoint: Float, timeOstatok: Float, meter: Float) {

        binding.tvDistanceBetwen.text = StringUtils.convertDistance(betwenPoint)

        binding.tvIndicator.text = getString(
            if (betwenPoint > 1000) {
                R.string.text_km
            }
            else {
                R.string.text_meter
            }
        )
    }


    override fun onRunning(running: Boolean) {

    }

    /**
     * Can be reached both from the last-step branch and from the notification receiver.
     */
    private fun onNavigationEnded() {
        // The snackbar stays until Close is tapped, and Close finishes the activity.
        val snackbar = Snackbar.make(binding.mapView, "Navigation done", Snackbar.LENGTH_INDEFINITE)
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.colorAccent))
        snackbar.setAction("Close") { finish() }
        snackbar.setActionTextColor(Color.WHITE)
        snackbar.show()

        binding.cvDirection.visibility = View.GONE

        val permissionCheck1 = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val permissionCheck2 = ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        // The location component is switched off only under the same two-permission condition that
        // turned it on.
        if (permissionCheck1 == PackageManager.PERMISSION_GRANTED &&
            permissionCheck2 == PackageManager.PERMISSION_GRANTED
        ) {
            locationComponent?.isLocationComponentEnabled = false
        }
    }

    override fun onMilestoneEvent(routeProgress: RouteProgress?, instruction: String?, milestone: Milestone?) {

    }

    override fun userOffRoute(location: Location?) {

    }

    /**
     * BroadcastReceiver that stops navigation when signaled by its registered navigation notification.
     */
    private class MyBroadcastReceiver(navigation: MapboxNavigation, private val onNavigationEnded: () -> Unit) :
        BroadcastReceiver() {

        /**
         * A weak reference keeps the receiver from holding the navigation object alive.
         */
        private val weakReference = WeakReference(navigation)

        override fun onReceive(context: Context?, intent: Intent?) {
            // If the navigation object has already been collected, stopping is skipped, but the
            // end callback still runs.
            val navigation = weakReference.get()

            navigation?.stopNavigation()
            onNavigationEnded()
        }
    }
}
