/*
 * Shows fuel stations and quick-service restaurants as markers on a Google Map and reloads them
 * from a map query whenever the camera settles far enough from where the last query was made. Each
 * camera move reschedules one delayed CameraSettleTask. If the camera is still at that position
 * when the task runs and hasMovedEnough agrees, reloadStations cancels the previous request and
 * queryStations sends a StationsMapQuery for the visible bounds. applyPayload splits the response
 * into primary and secondary stations; renderStations and renderRestaurants then add markers for
 * new ids, drop markers for ids no longer returned, and start Glide loads whose MarkerIconLoader
 * callbacks swap in branded icons. Lists, id lookups, selection state and the active request id
 * live in a ViewModel that survives recreation, while the map and the marker arrays belong to each
 * activity instance.
 */
package com.solbetor.mobile.station.ui.suggestion;

import android.Manifest;
import androidx.lifecycle.ViewModel;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.StationBrand;
import com.solbetor.mobile.common.entities.StationBrandType;
import com.solbetor.mobile.common.entities.responses.v2.WsLocationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationsMapQuery;
import com.solbetor.mobile.common.interfaces.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import unnamed.MapPinEvent;
import unnamed.StationTapEvent;
import unnamed.MarkerTapEvent;
import unnamed.AnalyticsTracker;
import unnamed.FuelTypeUtils;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.AppComponent;
import com.bumptech.glide.Glide;
import unnamed.CameraMoveListener;
import com.solbetor.mobile.common.managers.LocationManager2;
import unnamed.Logger;
import unnamed.FuelTypeResolver;
import com.solbetor.mobile.common.utils.CollectionUtils;
import android.util.SparseArray;
import unnamed.ScreenMetricsUtil;
import unnamed.ToastUtils;
import unnamed.R;
import unnamed.MarkerOptionsBuilder;
import unnamed.MarkerIconLoader;
import unnamed.StationMapFragment;
import unnamed.StationBrands;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;
import javax.inject.Inject;

/**
 * Base activity showing stations and restaurants as markers on a map.
 */
public abstract class BaseStationSuggestionActivity extends BaseActivity implements CameraMoveListener,
        SimpleWebServices.WebServiceListener, LocationListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, StationMapFragment.MapReadyListener {

    /**
     * Null until onMapReady delivers the map, and set back to null in onDestroy, so most methods
     * that touch the map check it first.
     */
    protected GoogleMap map;
    /**
     * Looked up by the "MapActivityMapFragment" tag before one is created, so a recreated activity
     * reuses the fragment the fragment manager restored.
     */
    protected StationMapFragment mapFragment;

    /**
     * Supplies the last known location for queries and the initial camera, and sends updates only
     * between onStart and onStop, where the listener is added and removed.
     */
    @Inject public LocationManager2 locationSource;
    /**
     * Passed to fuelTypeResolver.resolve to get the fuel type used for queries, marker prices and
     * analytics.
     */
    @Inject public DataManagerDelegate fuelTypeSource;
    @Inject public FuelTypeResolver fuelTypeResolver;
    public AnalyticsTracker analyticsTracker;

    // map fragment
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * Alpha given to every station and restaurant marker; no method here reassigns it.
     */
    private float markerAlpha = 1f;
    /**
     * When false, a marker tap only records analytics; selectVenue runs only when this is true.
     */
    private boolean selectOnTap = false;
    /**
     * onMarkerClick returns its negation, so false consumes every tagged marker click and the
     * map's default handling (moving the camera to the marker, showing its info window) does not
     * run.
     */
    private boolean allowMarkerDefault = false;
    /**
     * Camera target restored from saved state in onPreCreate; onMapReady moves the camera there
     * once and then clears it.
     */
    private LatLng pendingCenter;
    /**
     * Saved zoom paired with pendingCenter; a value of 0 or less makes onMapReady fall back to
     * DEFAULT_MAP_ZOOM.
     */
    private float cameraZoom;
    /**
     * Pixel sizes read in onCreate; Glide's override uses them for both width and height, so
     * loaded icons are square at these sizes.
     */
    private int brandIconSize;
    private int qsrIconSize;

    /**
     * Keyed by station id and recreated empty in onPreCreate, so after recreation renderStations
     * in onMapReady adds a fresh marker for every station still held by the view model.
     */
    SparseArray<Marker> primaryStationMarkers;
    /**
     * Secondary markers keep the static secondary icon and never get an icon loader.
     */
    private SparseArray<Marker> secondaryStationMarkers;
    SparseArray<Marker> restaurantMarkers;

    /**
     * Assigned in onPreCreate via getViewModel and read by nearly every method afterwards.
     */
    BaseStationSuggestionViewModel viewModel;

    /**
     * A view model keeping the map data across activity recreation.
     */
    public static class BaseStationSuggestionViewModel extends ViewModel {
        /**
         * Only stations whose getInfo() is non-null, split by isPrimary in applyPayload.
         */
        List<WsStation> primaryStations;
        List<WsStation> secondaryStations;

        /**
         * applyPayload replaces this with the payload's own list rather than filling it, and
         * onRestaurantMarkerSelected searches it linearly by id.
         */
        List<WsQuickServiceRestaurant> restaurants;
        /**
         * Request id returned by SimpleWebServices.execute; used to cancel, to re-register in
         * onResume and to unregister in onStop, and set to null when the request completes, fails
         * or is canceled.
         */
        String activeRequest;

        // Station map data
        SparseArray<WsStation> stationsById;
        /**
         * Holds each pending icon loader by venue id until its callback's onIconApplied removes
         * it.
         */
        SparseArray<MarkerIconLoader> stationIcons;
        SparseArray<WsQuickServiceRestaurant> restaurantsById;
        SparseArray<MarkerIconLoader> restaurantIcons;

        // Selected station marker data
        MarkerTag selectedTag;
        /**
         * A single marker reused for every selection; selectVenue creates it on first use and only
         * moves it after that.
         */
        Marker selectedVenueMarker;


        SparseArray<WsLocationAd> adsById;
        SparseArray<Marker> adMarkers;
        SparseArray<MarkerIconLoader> adIcons;

        /**
         * Set once by initCamera when the map view has a measured size; reloadStations,
         * moveToLocation and the settle task do nothing until it is true.
         */
        boolean mapReady;
        boolean loading;
        /**
         * Camera position at the last reload; hasMovedEnough measures against it, and while it is
         * null the next settle always reloads.
         */
        CameraPosition lastCamera;
        /**
         * False by default, in which case onLocationUpdate leaves the camera alone.
         */
        boolean followLocation = false;
    }

    @Override
    protected final void onFirstCreate() {
        // Creates every view model collection except the marker arrays, which are per activity;
        // the new MarkerTag has type -1, so the switches in clearSelection and selectVenue fall to
        // their default case until a marker is selected.
        viewModel.stationsById = new SparseArray<>();
        viewModel.stationIcons = new SparseArray<>();

        viewModel.adsById = new SparseArray<>();
        viewModel.adMarkers = new SparseArray<>();
        viewModel.adIcons = new SparseArray<>();

        viewModel.primaryStations = new ArrayList<>();

        viewModel.secondaryStations = new ArrayList<>();

        viewModel.restaurants = new ArrayList<>();
        viewModel.restaurantsById = new SparseArray<>();
        viewModel.restaurantIcons = new SparseArray<>();
        viewModel.selectedTag = new MarkerTag();
    }

    @Override
    protected void onInitializeViews() {
        setupActionBar();
        // Reusing the tagged fragment keeps the camera and map state the restored fragment already
        // holds instead of stacking a second map.
        mapFragment = (StationMapFragment) getFragmentManager().findFragmentByTag("MapActivityMapFragment");
        if (null == mapFragment) {
            // Builds a flat, north-up map without compass, tilt or rotate gestures.
            mapFragment = StationMapFragment.newInstance(new GoogleMapOptions()
                    .mapType(mapType)
                    .compassEnabled(false)
                    .tiltGesturesEnabled(false)
                    .rotateGesturesEnabled(false));

            getFragmentManager().beginTransaction()
                    .replace(R.id.stationsmap_mapfragment, mapFragment, "MapActivityMapFragment")
                    .commit();
        }

        // initCamera needs a measured map view, so this listener covers the case where the map is
        // delivered before layout has given the view a size.
        findViewById(R.id.stationsmap_mapfragment)
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);

        // onMapReady is called back asynchronously with the GoogleMap.
        mapFragment.getMapAsync(this);
    }

    @Override
    public final void onWebServiceCanceled(SimpleWebServices.WebServiceEvent event) {
        // Clearing the id keeps onResume and onStop from registering or unregistering a request
        // that has already ended.
        viewModel.activeRequest = null;
        setLoading(false);
    }

    @Override
    public final void onWebServiceFailed(SimpleWebServices.WebServiceEvent event) {
        viewModel.activeRequest = null;
        setLoading(false);
    }

    @Override
    public final void onWebServiceResponse(SimpleWebServices.WebServiceEvent event) {
        // The request is cleared and loading reset before the payload check, so an unexpected
        // payload still ends the loading state.
        viewModel.activeRequest = null;
        setLoading(false);

        // Any other payload type is logged and ignored, leaving the current markers unchanged.
        if (!(event.response.getPayload() instanceof StationsMapQuery.ResponsePayload)) {
            Logger.logException((Throwable) new IllegalStateException(
                    "Getting a payload which is not StationsMapQuery.ResponsePayload in activity " + this.getClass().getSimpleName()));
            return;
        }

        applyPayload((StationsMapQuery.ResponsePayload) event.response.getPayload());
    }

    @Override
    public final CommonResponseHandler overrideCommonResponseHandler() {
        return null;
    }

    @Override
    protected final int getSimpleMessageContainerId() {
        return R.id.simplemessage_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandIconSize = getResources().getDimensionPixelSize(R.dimen.stationlist_brand_size);
        qsrIconSize = getResources().getDimensionPixelSize(R.dimen.stationmap_qsr_logo_size);
    }

    private void setupActionBar() {
        // Fills the window background with a fixed grey drawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(222, 215, 214)));
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Matched by removeLocationListener in onStop, so location updates arrive only while the
        // activity is started.
        locationSource.addLocationListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // re-hook up activeRequest if waiting
        SimpleWebServices.registerListener(viewModel.activeRequest, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        locationSource.removeLocationListener(this);
        // Only the listener is detached here; cancel is not called, and onResume reattaches by the
        // same request id.
        SimpleWebServices.unregisterListener(viewModel.activeRequest);
    }

    @Override
    protected void onDestroy() {
        // Detaches the map's listeners and adapter, all of which are inner objects or this
        // activity, before dropping the map.
        if (map != null) {
            map.setOnMarkerClickListener(null);
            map.setOnMapClickListener(null);
            map.setOnMyLocationButtonClickListener(null);
            map.setInfoWindowAdapter(null);
            map = null;
        }

        mapFragment = null;

        if (handler != null) {
            // Removing the pending settle task keeps run() from firing after the activity is
            // destroyed.
            handler.removeCallbacks(cameraSettleTask);
        }

        super.onDestroy();
    }

    private void queryStations() {
        if (map == null) {
            return;
        }

        // Builds the two corners the query expects from the visible bounds: topleft takes the
        // north latitude and west longitude. For southwest (40.0, -75.0) and northeast (41.0,
        // -74.0), topleft is (41.0, -75.0) and botright is (40.0, -74.0); each value is then cast
        // to float.
        LatLngBounds visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
        DisplayMetrics metrics = ScreenMetricsUtil.getDisplayMetrics(this);
        LatLng topleft = new LatLng(visibleBounds.northeast.latitude, visibleBounds.southwest.longitude);
        LatLng botright = new LatLng(visibleBounds.southwest.latitude, visibleBounds.northeast.longitude);
        // Measured size of the map view in pixels, sent with the screen density; reloadStations
        // checks getView() for null before calling this method.
        int imgwidth = mapFragment.getView().getMeasuredWidth();
        int imgheight = mapFragment.getView().getMeasuredHeight();
        int densityDpi = metrics.densityDpi;
        int fuelType = fuelTypeResolver.resolve(fuelTypeSource);

        GPSLocation lastLocation = locationSource.getLastLocation();
        StationsMapQuery query = new StationsMapQuery(lastLocation,
                (float) topleft.latitude,
                (float) topleft.longitude,
                (float) botright.latitude,
                (float) botright.longitude,
                imgwidth,
                imgheight,
                densityDpi,
                10,
                fuelType,
                fuelTypeSource);
        // The returned id is stored so a later reload can cancel this request and lifecycle
        // methods can re-register or unregister it.
        viewModel.activeRequest = SimpleWebServices.execute(query, this);
    }

    public final void reloadStations() {
        // Does nothing until initCamera has run and the fragment has a view and a map, because
        // queryStations reads the visible region and view size.
        if (!viewModel.mapReady || mapFragment == null || mapFragment.getView() == null || map == null) {
            return;
        }

        setLoading(true);

        // cancel the previous request
        SimpleWebServices.cancel(viewModel.activeRequest);

        // remember where this query was made
        viewModel.lastCamera = map.getCameraPosition();

        queryStations();
    }

    private void clearStationLists() {
        // Lists are recreated if null and then cleared in place, so a response with no stations
        // leaves them empty.
        if (viewModel.primaryStations == null) {
            viewModel.primaryStations = new ArrayList<>();
        }

        if (viewModel.secondaryStations == null) {
            viewModel.secondaryStations = new ArrayList<>();
        }

        if (viewModel.restaurants == null) {
            viewModel.restaurants = new ArrayList<>();
        }

        viewModel.primaryStations.clear();
        viewModel.secondaryStations.clear();
        viewModel.restaurants.clear();
    }

    /**
     * A null payload leaves all lists empty, so both render calls remove every station and
     * restaurant marker.
     */
    private void applyPayload(StationsMapQuery.ResponsePayload payload) {
        if (map == null) {
            return;
        }

        clearStationLists();


        if (payload != null) {
            List<WsStation> stations = payload.getStations();
            if (stations != null && !stations.isEmpty()) {
                for (WsStation station : stations) {
                    // Skip stations without details.
                    if (station.getInfo() == null) {
                        continue;
                    }

                    if (station.isPrimary()) {
                        viewModel.primaryStations.add(station);
                    } else {
                        viewModel.secondaryStations.add(station);
                    }
                }
            }

            viewModel.restaurants = payload.getQuickServiceRestaurants();
        }

        // Rendering runs even when the lists are empty, which is how markers for vanished stations
        // get removed.
        renderStations(viewModel.primaryStations, viewModel.secondaryStations);
        renderRestaurants(viewModel.restaurants);
    }

    // creates annotations for a list of stations
    private void renderStations(List<WsStation> primaries, List<WsStation> secondaries) {
        // Diffs the new ids against the existing markers instead of redrawing. With primary
        // markers for ids {1, 2} and a response of {2, 3}, 2 keeps its marker, 3 gets a new one
        // and 1 is removed. A station that moves from primary to secondary loses its primary
        // marker and gains a separate secondary one.
        HashSet<Integer> primaryStations = new HashSet<>(primaries.size());
        HashSet<Integer> secondaryStations = new HashSet<>(secondaries.size());

        // addStationMarker puts every station here, even one that already has a marker, so this
        // lookup matches the latest response.
        viewModel.stationsById.clear();

        // add new stations
        for (WsStation s : primaries) {
            addStationMarker(s, primaryStationMarkers, true);
            primaryStations.add(s.getId());
        }

        for (WsStation s : secondaries) {
            addStationMarker(s, secondaryStationMarkers, false);
            secondaryStations.add(s.getId());
        }

        // remove obsolete stations
        removeStaleMarkers(primaryStationMarkers, primaryStations);
        removeStaleMarkers(secondaryStationMarkers, secondaryStations);
    }

    private void renderRestaurants(List<WsQuickServiceRestaurant> restaurants) {
        // Same diff as renderStations, keyed by restaurant id against restaurantMarkers.
        HashSet<Integer> qsrs = new HashSet<>(restaurants.size());
        viewModel.restaurantsById.clear();

        // add new restaurants
        for (WsQuickServiceRestaurant qsr : restaurants) {
            addRestaurantMarker(qsr, restaurantMarkers);
            qsrs.add(qsr.getId());
        }

        // remove obsolete restaurants
        removeStaleMarkers(restaurantMarkers, qsrs);
    }

    /**
     * Returns true only when a new marker was added. A station that already has a marker keeps its
     * old marker and icon; only its data in stationsById is refreshed.
     */
    private boolean addStationMarker(WsStation s, SparseArray<Marker> markers, boolean isPrimary) {
        if (s == null) {
            return false;
        }

        //setup station data model for this station
        viewModel.stationsById.put(s.getId(), s);

        // no marker is needed if we have one already
        if (markers.get(s.getId()) != null) {
            return false;
        }

        if (map == null) {
            return false;
        }

        // new station; create annotation
        MarkerOptions options = buildStationOptions(s, isPrimary);
        Marker added = map.addMarker(options);
        markers.put(s.getId(), added);
        // Only primary markers start an asynchronous branded icon; secondary markers keep the
        // static icon set in buildStationOptions.
        if (isPrimary) {
            attachStationIcon(s);
        }

        return true;
    }

    /**
     * Mirrors addStationMarker; every new restaurant marker starts an icon load.
     */
    private boolean addRestaurantMarker(WsQuickServiceRestaurant r, SparseArray<Marker> markers) {
        if (r == null) {
            return false;
        }

        //setup restaurant data model for this restaurant
        viewModel.restaurantsById.put(r.getId(), r);

        // no marker is needed if we have one already
        if (markers.get(r.getId()) != null) {
            return false;
        }

        if (map == null) {
            return false;
        }

        // new restaurant; create annotation
        MarkerOptions options = buildRestaurantOptions(r);
        Marker added = map.addMarker(options);
        markers.put(r.getId(), added);
        attachRestaurantIcon(r);

        return true;
    }

    /**
     * The snippet carries a "type_id" tag that onMarkerClick and selectVenue parse back, for
     * example "0_42" for primary station 42 or "1_42" for a secondary one.
     */
    private MarkerOptions buildStationOptions(WsStation station, boolean primary) {
        LatLng location = new LatLng(
                station.getInfo().getLatitude(),
                station.getInfo().getLongitude());

        MarkerOptions options = new MarkerOptions()
                .position(location)
                .alpha(markerAlpha)
                .snippet(MarkerTag.tagFor(station.getId(), primary));

        if (primary) {
            options.icon(StationBrands.getPrimaryMarkerIcon(this));
        } else {
            options.icon(StationBrands.getSecondaryMarkerIcon());
            // Anchors the info window at the centre of the secondary icon rather than at its top.
            options.infoWindowAnchor(0.5f, 0.5f);

        }

        return options;
    }

    private MarkerOptions buildRestaurantOptions(WsQuickServiceRestaurant restaurant) {
        LatLng location = new LatLng(
                restaurant.getInfo().getLatitude(),
                restaurant.getInfo().getLongitude());

        // Tagged "3_id" and given the primary marker icon until the restaurant's logo loads.
        MarkerOptions options = new MarkerOptions()
                .position(location)
                .alpha(markerAlpha)
                .snippet(MarkerTag.tagForRestaurant(restaurant.getId()));

        options.icon(StationBrands.getPrimaryMarkerIcon(this));

        return options;
    }

    /**
     * The index advances only when an entry is kept, because removing a key shifts later entries
     * down. For keys [1, 2, 3] and active {2}: key 1 is removed, leaving [2, 3] at i = 0; key 2 is
     * kept and i becomes 1; key 3 is removed, size drops to 1 and the loop ends with [2].
     */
    private static void removeStaleMarkers(SparseArray<Marker> markers, Collection<Integer> activeStations) {
        int i = 0, size = markers.size();
        while (i < size) {
            int stationId = markers.keyAt(i);

            // remove any stations not on our last pass
            if (!activeStations.contains(stationId)) {
                Marker marker = markers.get(stationId);
                if (marker != null) {
                    marker.remove();
                }

                markers.remove(stationId);
                size = markers.size();
            } else {
                i++;
            }
        }
    }

    /**
     * Compares the settled camera with lastCamera as fractions of the current visible span. With a
     * visible span of 0.2 degrees of latitude, a 0.04 degree move gives 0.2, above 0.15, so the
     * map reloads; a 0.02 degree move gives 0.1 and does not. Zoom levels are compared exactly.
     */
    private boolean hasMovedEnough(CameraPosition nextCamera) {
        // for the initial load, just go for it
        if (viewModel.lastCamera == null) {
            return true;
        }

        double clat = nextCamera.target.latitude;
        double clong = nextCamera.target.longitude;
        double czoom = nextCamera.zoom;

        LatLngBounds visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
        double latD = Math.abs(visibleBounds.northeast.latitude - visibleBounds.southwest.latitude);
        double lngD = Math.abs(visibleBounds.northeast.longitude - visibleBounds.southwest.longitude);

        // movement of the center as a fraction of the visible span
        double latDiff = Math.abs(clat - viewModel.lastCamera.target.latitude) / latD;
        double lngDiff = Math.abs(clong - viewModel.lastCamera.target.longitude) / lngD;

        // a fraction of 1 means the center moved by one screen; any zoom change reloads
        return (latDiff > 0.15) || (lngDiff > 0.15) || (czoom != viewModel.lastCamera.zoom);
    }

    private void attachStationIcon(WsStation s) {
        // The loader is stored under the station id, replacing any loader already held for that
        // id, and is removed when its icon has been applied.
        MarkerIconLoader loader = new MarkerIconLoader(s.getId(), stationIconCallback);
        viewModel.stationIcons.put(s.getId(), loader);
        loadStationIcon(s, loader);
    }

    private void attachRestaurantIcon(WsQuickServiceRestaurant r) {
        MarkerIconLoader loader = new MarkerIconLoader(r.getId(), restaurantIconCallback);
        viewModel.restaurantIcons.put(r.getId(), loader);
        loadRestaurantIcon(r, loader);
    }

    /**
     * Selection loaders use the selected callbacks, which draw onto the shared selection marker,
     * but are stored under the same id in the same arrays as the per-marker loaders. Any venue
     * that is not a WsStation is cast to WsQuickServiceRestaurant.
     */
    private void attachVenueIcon(WsVenue venue) {
        // setup loader
        MarkerIconLoader loader;
        if (venue instanceof WsStation) {
            loader = new MarkerIconLoader(venue.getId(), selectedStationIconCallback);
            viewModel.stationIcons.put(venue.getId(), loader);
            loadStationIcon((WsStation) venue, loader);
        } else {
            loader = new MarkerIconLoader(venue.getId(), selectedRestaurantIconCallback);
            viewModel.restaurantIcons.put(venue.getId(), loader);
            loadRestaurantIcon((WsQuickServiceRestaurant) venue, loader);
        }
    }

    private void loadStationIcon(@Nullable WsStation s, MarkerIconLoader loader) {
        // First find the fuel brand id.
        int brandId = 0;
        // brandId stays 0 when the station is null or has no brandings, which selects the
        // unbranded default pin.
        if (null != s && !CollectionUtils.isEmpty(s.getBrandings())) {
            for (StationBrand sb : s.getBrandings()) {
                // The loop does not stop at the first match, so when several FUEL brandings exist
                // the last one sets brandId.
                if (sb.getBrandType() == StationBrandType.FUEL) {
                    brandId = sb.getBrandId();
                }
            }
        }

        // Now get the brand object for the brand id.
        // Load the brand logo, or the unbranded pin for an unknown brand, at the brand icon size.
        (0 != brandId
                ? Glide.with(AppComponent.getInstance().getContext()).asBitmap()
                        .load(ImageUrlBuilder.buildUrl(new BrandLogo.Builder()
                                .id(brandId)
                                .build()))
                : Glide.with(AppComponent.getInstance().getContext()).asBitmap()
                        .load(R.drawable.ic_map_default_unbranded))
                .override(brandIconSize, brandIconSize)
                .into(loader);
    }

    private void loadRestaurantIcon(WsQuickServiceRestaurant restaurant, MarkerIconLoader loader) {
        // With an empty image URL no Glide request starts, so the marker keeps the icon from
        // buildRestaurantOptions and its loader stays in restaurantIcons.
        if (!TextUtils.isEmpty(restaurant.getImageUrl())) {
            Glide.with(AppComponent.getInstance().getContext())
                    .asBitmap()
                    .load(restaurant.getImageUrl())
                    .override(qsrIconSize, qsrIconSize)
                    .fitCenter()
                    .into(loader);
        }
    }

    @Override
    public final void onCameraMoved(CameraPosition cameraPosition) {
        // Any camera movement drops the current selection before the reload is scheduled.
        clearSelection();

        // Debounces moves: each call cancels the pending task and reposts it 300 ms later with the
        // newest position. Moves at 0, 100 and 200 ms give a single run at about 500 ms.
        handler.removeCallbacks(cameraSettleTask);
        cameraSettleTask.setPendingPosition(cameraPosition);
        handler.postDelayed(cameraSettleTask, 300);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a parsable snippet, such as the shared selection marker, return false
        // and get the map's default handling.
        MarkerTag markerTag = MarkerTag.parse(marker.getSnippet());
        if (markerTag == null) {
            return false;
        }

        switch (markerTag.getType()) {
            case PRIMARY_STATION_TAG:
                onStationMarkerSelected(marker, markerTag.getIndex(), true);
                break;
            case SECONDARY_STATION_TAG:
                onStationMarkerSelected(marker, markerTag.getIndex(), false);
                break;
            case RESTAURANT_TAG:
                onRestaurantMarkerSelected(marker, markerTag.getIndex());
                break;
            default:
                break;
        }

        // If we do not allow default behavior, like pan, we must consume the click.
        return !allowMarkerDefault;
    }

    private void onStationMarkerSelected(Marker marker, int stationId, boolean isPrimary) {
        // Looked up by the id from the snippet; getInfo() is read for the analytics event, so the
        // station is expected to be in the current stationsById.
        WsStation station = viewModel.stationsById.get(stationId);

        // Analytics
        AnalyticsTracker.INSTANCE.track(new MarkerTapEvent(this, ANALYTICS_CONTEXT, stationId, isPrimary, station.getInfo().isEnterprise()? "Enterprise" : "Station"));

        if (selectOnTap) {
            selectVenue(station, marker);
        }
    }

    private void onRestaurantMarkerSelected(Marker marker, int venueId) {
        // Analytics
        AnalyticsTracker.INSTANCE.track(new MapPinEvent(this, "Map_Pin", venueId));

        // Linear search by id; if no restaurant matches or the marker is null, nothing is
        // selected.
        for (WsQuickServiceRestaurant r : viewModel.restaurants) {
            if (r.getId() == venueId && marker != null) {
                if (selectOnTap) {
                    selectVenue(r, marker);
                }
                return;
            }
        }
    }

    private void selectVenue(WsVenue venue, Marker selectedMarker) {
        // Tapping the shared selection marker itself is ignored, as are calls before the map
        // exists.
        if (venue == null || selectedMarker == null || selectedMarker == viewModel.selectedVenueMarker || map == null) {
            return;
        }

        // unselect any prior selection and restore visibility to that location
        if (viewModel.selectedTag != null) {
            Marker oldmarker = null;
            switch (viewModel.selectedTag.getType()) {
                case PRIMARY_STATION_TAG:
                    oldmarker = primaryStationMarkers.get(viewModel.selectedTag.getIndex());
                    break;
                case SECONDARY_STATION_TAG:
                    oldmarker = secondaryStationMarkers.get(viewModel.selectedTag.getIndex());
                    break;
                case RESTAURANT_TAG:
                    oldmarker = restaurantMarkers.get(viewModel.selectedTag.getIndex());
                    break;
                default:
                    break;
            }

            if (oldmarker != null) {
                oldmarker.setVisible(true);
            }
        }

        // parse info from selection
        viewModel.selectedTag = MarkerTag.parse(selectedMarker.getSnippet());

        // hide the actual selection
        selectedMarker.setVisible(false);

        LatLng selectedStationLocation = new LatLng(venue.getInfo().getLatitude(),
                venue.getInfo().getLongitude());

        // set up selectedStationAnnotation if it does not exist
        if (viewModel.selectedVenueMarker == null) {
            MarkerOptions options = new MarkerOptions()
                    .position(selectedStationLocation)
                    .icon(StationBrands.getSelectedMarkerIcon());
            viewModel.selectedVenueMarker = map.addMarker(options);
        }

        // The selected callbacks draw the selected style onto the shared marker and make it
        // visible once the icon is applied.
        attachVenueIcon(venue);

        // do actual selection (show annotation)
        viewModel.selectedVenueMarker.setPosition(selectedStationLocation);
        viewModel.selectedVenueMarker.showInfoWindow();
    }

    private void clearSelection() {
        // hide the selection marker
        if (viewModel.selectedVenueMarker != null) {
            viewModel.selectedVenueMarker.setVisible(false);
        }

        // restore visibility to the previous selection
        if (viewModel.selectedTag != null && viewModel.selectedTag.getIndex() >= 0) {
            Marker oldmarker = null;
            switch (viewModel.selectedTag.getType()) {
                case PRIMARY_STATION_TAG:
                    oldmarker = primaryStationMarkers.get(viewModel.selectedTag.getIndex());
                    break;
                case SECONDARY_STATION_TAG:
                    oldmarker = secondaryStationMarkers.get(viewModel.selectedTag.getIndex());
                    break;
                case RESTAURANT_TAG:
                    oldmarker = restaurantMarkers.get(viewModel.selectedTag.getIndex());
                    break;
                default:
                    break;
            }

            if (oldmarker != null) {
                oldmarker.setVisible(true);
            }

            viewModel.selectedTag.clearIndex();
        }
    }

    private void setLoading(boolean loading) {
        // Only records the flag in the view model; nothing else in this class reads it.
        viewModel.loading = loading;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        clearSelection();
    }

    @Override
    public void onBackPressed() {
        // A selection whose tag id is above 0 is cleared and the activity stays open; otherwise
        // back is handled by the superclass.
        if (viewModel.selectedTag != null && viewModel.selectedTag.getIndex() > 0) {
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }

        // initCamera runs before listeners and pending items are set up, so the camera is placed
        // before any markers are rendered.
        map = googleMap;
        initCamera();

        // no map toolbar, please.
        map.getUiSettings().setMapToolbarEnabled(false);

        // -1 is PackageManager.PERMISSION_DENIED, so the location layer is enabled when fine or
        // coarse location is granted; setMyLocationEnabled(true) throws SecurityException without
        // permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != -1 ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != -1) {
            // setup the map location indicator
            map.setMyLocationEnabled(true);
        } else {
            map.setMyLocationEnabled(false);
        }

        // setup map listeners
        map.setOnMapClickListener(this);

        // Returning false lets the map pan to the user's location; when no location is available a
        // toast is shown and true suppresses that pan.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // pan if a location is immediately available
                if (!locationSource.isLocationAvailable()) {
                    ToastUtils.INSTANCE.show(BaseStationSuggestionActivity.this, R.string.messageError_locationUnavailable, Toast.LENGTH_LONG);
                    return true;
                }
                return false;
            }
        });

        // getInfoWindow inflates a new copy of the same layout for each marker, and the map skips
        // getInfoContents whenever it returns a view.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return getLayoutInflater().inflate(R.layout.component_map_infowindow, null);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // go to any pending location
        if (pendingCenter != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(pendingCenter);

            // A zoom of 0, the value when none was saved, falls back to DEFAULT_MAP_ZOOM.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingCenter,
                    cameraZoom > 0 ? cameraZoom : DEFAULT_MAP_ZOOM));
            pendingCenter = null;
        }

        // render any pending items
        renderStations(viewModel.primaryStations, viewModel.secondaryStations);
        renderRestaurants(viewModel.restaurants);
    }


    /**
     * Sets the initial map state if we've hit all the way down here. Will only do that one time.
     */
    private void initCamera() {
        // Called from onMapReady and from the layout listener when the map exists; whichever call
        // first finds a measured view does the work.
        if (viewModel.mapReady) {
            return;
        }

        final View view = mapFragment.getView();
        if (null == view) {
            return;
        }

        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        if (height <= 0 || width <= 0) {
            return;
        }

        // Marked ready before the camera is chosen, so a later call returns at once even if no
        // update is applied.
        viewModel.mapReady = true;

        boolean zoomToMyLocation = false;
        @SuppressWarnings("unchecked")
        ArrayList<WsStation> mapGalleryModel = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            zoomToMyLocation = extras.getBoolean(EXTRA_ENABLE_MY_LOCATION);
            mapGalleryModel = extras.getParcelableArrayList("mapGalleryModel");
        }

        Location myLocation = locationSource.getLastLocation();
        CameraUpdate update = null;

        // Chooses the camera in order: bounds of the passed station list unless
        // EXTRA_ENABLE_MY_LOCATION is set, then the last location when its accuracy is nonzero,
        // then a country default.
        if (!zoomToMyLocation && mapGalleryModel != null && mapGalleryModel.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (WsStation station : mapGalleryModel) {
                LatLng latLng = new LatLng(station.getInfo().getLatitude(),
                        station.getInfo().getLongitude());
                builder.include(latLng);
            }

            // cover all from the prior list
            update = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
        } else if (myLocation.getAccuracy() != 0) {
            // center on my location
            update = CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation
                    .getLongitude()), DEFAULT_MAP_ZOOM);
        } else {
            // Country codes are compared without case, so "aus" also selects the Australian view.
            if (AppComponent.getInstance().getDataManager().getCountry().equalsIgnoreCase("AUS")) {
                // default to a world view centered roughly on Australia
                LatLng australiaLatLng = new LatLng(-27.8221508, 133.9958895);
                update = CameraUpdateFactory.newLatLngZoom(australiaLatLng, 3.5f);
            } else {
                // default to a world view centered roughly on the US
                LatLng world = new LatLng(43.388999938964844, -101.33779907226562);
                update = CameraUpdateFactory.newLatLngZoom(world, 3.5f);
            }
        }

        // Zoom controls are enabled only when the camera is placed here.
        if (map != null && update != null) {
            map.moveCamera(update);
            map.getUiSettings().setZoomControlsEnabled(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);

        // Only request code 1 with RESULT_CANCELED shows a long toast; every other result is just
        // passed to the superclass.
        if (requestCode == 1 &&
                resultCode == RESULT_CANCELED) {
            Toast.makeText(this, getString(R.string.messageError_contestDetailsComingSoon), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLocationUpdate(GPSLocation location) {
        // Location updates move the camera only while followLocation is true.
        if (viewModel.followLocation) {
            moveToLocation(location);
        }
    }

    private void moveToLocation(Location location) {
        // Skips fixes without accuracy and anything before the map is ready; animateCamera with
        // newLatLng keeps the current zoom.
        if (!viewModel.followLocation || !location.hasAccuracy() || map == null || !viewModel.mapReady) {
            return;
        }

        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                location.getLongitude()));
        map.animateCamera(update);
    }

    public final void onStationSelected(Station station, int rank) {
        WsStation gbStation = station.getStation();

        // Analytics
        if (rank > 0) {
            AppComponent.getInstance().getAnalytics().track(new StationTapEvent(
                    this,
                    ANALYTICS_CONTEXT,
                    rank,
                    StationBrands.getAnalyticsBrand(gbStation),
                    gbStation.getInfo().isEnterprise()? "Enterprise" : "Station",
                    FuelTypeUtils.getAnalyticsName(fuelTypeResolver.resolve(fuelTypeSource)),
                    StationBrands.getAnalyticsPrice(gbStation, fuelTypeResolver.resolve(fuelTypeSource)),
                    StationBrands.getAnalyticsFeatures(gbStation)));
        }

        // The station screen opens whatever the rank.
        startActivity(AppComponent.getInstance().getIntentDelegate().getStationIntent(this, gbStation));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            // Stores the camera target and zoom, which onPreCreate restores into pendingCenter and
            // cameraZoom for onMapReady to apply.
            LatLng target = this.map.getCameraPosition().target;
            cameraZoom = map.getCameraPosition().zoom;
            outState.putParcelable(KEY_CAMERA_POSITION, target);
            outState.putFloat(KEY_CAMERA_ZOOM_LEVEL, cameraZoom);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPreCreate(Bundle args, Bundle saved) {
        super.onPreCreate(args, saved);

        // load models
        this.viewModel = (BaseStationSuggestionViewModel) getViewModel(BaseStationSuggestionViewModel.class);
        this.primaryStationMarkers = new SparseArray<>();
        this.secondaryStationMarkers = new SparseArray<>();
        this.restaurantMarkers = new SparseArray<>();

        // get saved map state
        if (saved != null) {
            // On a first launch saved is null, leaving pendingCenter null and cameraZoom 0.
            pendingCenter = saved.getParcelable(KEY_CAMERA_POSITION);
            cameraZoom = saved.getFloat(KEY_CAMERA_ZOOM_LEVEL);
        }
    }

    @Override
    public String getAnalyticsContext() {
        return ANALYTICS_CONTEXT;
    }

    /**
     * Simple class to hold type and id of the selected venue.
     */
    static final class MarkerTag {
        /**
         * The venue type: 0 for primary station, 1 for secondary station, 3 for restaurant.
         */
        private int type = -1;

        /**
         * The id of the venue.
         */
        private int index;

        /**
         * Produces "0_id" for primary and "1_id" for secondary stations.
         */
        public static String tagFor(int id, boolean isPrimary) {
            return join(isPrimary? PRIMARY_STATION_TAG : SECONDARY_STATION_TAG, id);
        }

        public static String tagForRestaurant(int id) {
            return join(RESTAURANT_TAG, id);
        }

        /**
         * Splits on "_" and reads both parts as integers, so "3_17" gives type 3 and index 17.
         * Null, empty or underscore-free strings return null; a non-numeric part makes
         * Integer.valueOf throw NumberFormatException.
         */
        public static MarkerTag parse(String tag) {
            if (TextUtils.isEmpty(tag)) {
                return null;
            }

            String[] split = tag.split("_");
            if (split.length == 1) {
                return null;
            }

            MarkerTag markerTag = new MarkerTag();
            markerTag.type = Integer.valueOf(split[0]);
            markerTag.index = Integer.valueOf(split[1]);
            return markerTag;
        }

        public final int getType() {
            return type;
        }

        public final void clearIndex() {
            // -1 marks a cleared selection, which clearSelection checks for before restoring a
            // marker.
            this.index = -1;
        }

        public final int getIndex() {
            return index;
        }

        @Override
        public final String toString() {
            // Yields the same "type_id" format that parse reads.
            return join(this.type, this.index);
        }

        private static String join(int type, int index) {
            return type + "_" + index;
        }
    }

    /**
     * Reloads the stations once the camera has stopped moving far enough.
     */
    final class CameraSettleTask implements Runnable {
        /**
         * Latest camera position handed over by onCameraMoved before the task is posted.
         */
        private CameraPosition nextCamera;

        @Override
        public final void run() {
            if (!viewModel.mapReady || map == null) {
                return;
            }

            if (nextCamera != null) {
                // needs to be the same position where we started
                CameraPosition curPos = map.getCameraPosition();
                // Reloads only if the camera still sits exactly where the move ended, so a task
                // that runs while the map is still moving does nothing.
                if (nextCamera.zoom == curPos.zoom &&
                        nextCamera.target.latitude == curPos.target.latitude &&
                        nextCamera.target.longitude == curPos.target.longitude) {
                    if (hasMovedEnough(nextCamera)) {
                        reloadStations();
                    }
                }
            }
        }

        public final void setPendingPosition(CameraPosition cameraPosition) {
            this.nextCamera = cameraPosition;
        }
    }

    /**
     * Shared icon building for station markers; each subclass supplies the target marker and what
     * happens after the icon is applied.
     */
    abstract class StationIconCallback implements MarkerIconLoader.IconCallback {
        /**
         * The selection callbacks set this to true inside getMarker and never reset it, so those
         * instances build the selected style once getMarker has run.
         */
        protected boolean selected = false;

        @Override
        public final BitmapDescriptor createIcon(int id, Bitmap icon) {
            final WsStation station = viewModel.stationsById.get(id);
            // Returns null when the id is no longer in stationsById, for example after a newer
            // response dropped that station.
            if (station == null) {
                Logger.logException((Throwable) new IllegalStateException("Station object is null for marker id:" + id));
                return null;
            }

            int fuelType = fuelTypeResolver.resolve(fuelTypeSource);
            WsPrice price = station.getLowestPrice(fuelType);
            // A missing lowest price is logged and replaced with an empty WsPrice so the icon can
            // still be built.
            if (price == null) {
                price = new WsPrice();
                Logger.logException((Throwable) new IllegalStateException("Price is null for fuel type:" + fuelType));
            }

            return new MarkerOptionsBuilder(station, price).setBitmap(icon).setSelected(selected).build();
        }
    }

    abstract class RestaurantIconCallback implements MarkerIconLoader.IconCallback {
        protected boolean selected = false;

        @Override
        public final BitmapDescriptor createIcon(int id, Bitmap icon) {
            WsQuickServiceRestaurant restaurant = viewModel.restaurantsById.get(id);
            // Returns null when the restaurant is no longer in restaurantsById.
            if (restaurant == null) {
                return null;
            }

            return new MarkerOptionsBuilder(restaurant)
                    .setBitmap(icon)
                    .setSelected(selected)
                    .build();
        }
    }

    private static final String ANALYTICS_CONTEXT = "Map";
    /**
     * Tag type codes written by tagFor and tagForRestaurant and matched in the marker switches.
     */
    private static final int PRIMARY_STATION_TAG = 0;
    private static final int SECONDARY_STATION_TAG = 1;
    private static final int RESTAURANT_TAG = 3;
    /**
     * Zoom used when centring on the user's location or on a saved target that has no zoom.
     */
    protected static final float DEFAULT_MAP_ZOOM = 12.5f;
    /**
     * Bundle keys written in onSaveInstanceState and read in onPreCreate.
     */
    public static final String KEY_CAMERA_POSITION = "keyCameraPosition";
    public static final String KEY_CAMERA_ZOOM_LEVEL = "keyCameraZoomLevel";
    public static final String EXTRA_ENABLE_MY_LOCATION = "mylocation";

    /**
     * A single instance, so removeCallbacks in onCameraMoved and onDestroy always targets the
     * pending run.
     */
    private CameraSettleTask cameraSettleTask = new CameraSettleTask();

    /**
     * Wait for map fragment's layout, so we know the size of the map, which allows us to load data.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    View view = mapFragment.getView();
                    if (view == null) {
                        return;
                    }

                    int height = view.getMeasuredHeight();
                    int width = view.getMeasuredWidth();

                    // The listener removes itself only after a layout with nonzero size, so it
                    // keeps firing until the map view is measured.
                    if (height > 0 && width > 0) {
                        if (map != null) {
                            initCamera();
                        }

                        int currentapiVersion = Build.VERSION.SDK_INT;
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };


    /**
     * Draws branded icons onto primary station markers and drops the loader from stationIcons once
     * applied.
     */
    MarkerIconLoader.IconCallback stationIconCallback = new StationIconCallback() {
        @Override
        public final Marker getMarker(int id) {
            return primaryStationMarkers.get(id);
        }

        @Override
        public final void onIconApplied(int id) {
            viewModel.stationIcons.remove(id);
        }
    };

    /**
     * The selection marker is shown only after its icon is applied, because clearSelection may
     * have hidden it.
     */
    MarkerIconLoader.IconCallback selectedRestaurantIconCallback = new RestaurantIconCallback() {
        @Override
        public final Marker getMarker(int id) {
            this.selected = true;
            return viewModel.selectedVenueMarker;
        }

        @Override
        public final void onIconApplied(int id) {
            viewModel.selectedVenueMarker.setVisible(true);
        }
    };

    /**
     * Draws restaurant logos onto restaurant markers and drops the loader once applied.
     */
    MarkerIconLoader.IconCallback restaurantIconCallback = new RestaurantIconCallback() {
        @Override
        public final Marker getMarker(int id) {
            return restaurantMarkers.get(id);
        }

        @Override
        public final void onIconApplied(int id) {
            viewModel.restaurantIcons.remove(id);
        }
    };

    /**
     * Same flow as the restaurant selection callback, for stations.
     */
    MarkerIconLoader.IconCallback selectedStationIconCallback = new StationIconCallback() {
        @Override
        public final Marker getMarker(int id) {
            this.selected = true;
            return viewModel.selectedVenueMarker;
        }

        @Override
        public final void onIconApplied(int id) {
            viewModel.selectedVenueMarker.setVisible(true);
        }
    };

    MarkerIconLoader.IconCallback adIconCallback = new MarkerIconLoader.IconCallback() {
        @Override
        public BitmapDescriptor createIcon(int id, Bitmap icon) {
            // Builds an icon only for ids present in adsById, targeting adMarkers and clearing
            // adIcons once applied.
            WsLocationAd ad = viewModel.adsById.get(id);
            if (ad == null) {
                return null;
            }

            return new MarkerOptionsBuilder()
                    .setBitmap(icon)
                    .build();
        }

        @Override
        public Marker getMarker(int id) {
            return viewModel.adMarkers.get(id);
        }

        @Override
        public void onIconApplied(int id) {
            viewModel.adIcons.remove(id);
        }
    };
}
