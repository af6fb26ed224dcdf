/*
 * Base activity that shows gas stations and native ads as markers on a Google map and keeps them
 * in step with the visible region. initFields creates the containers, and setupMapFragment finds
 * or creates the map fragment. The camera is positioned once, when both the map and a measured
 * fragment view exist. Each camera move is debounced by CameraIdleTask, which calls refresh, and
 * the query result arrives in onQueryResult, which rebuilds the station and ad lists and diffs the
 * markers by id. Marker icons load asynchronously through MarkerIconTarget callbacks, which look
 * their entity up again in stationsById or nativeAdsById. A selected marker is hidden and replaced
 * by one shared overlay marker, tracked through the type and id encoded in the marker snippet.
 */
package gbis.gbandroid.ui.map;

import static java.lang.Math.abs;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.gms.location.LocationListener;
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
import com.google.android.gms.maps.model.VisibleRegion;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.LocationManager;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsEstablishment;
import gbis.gbandroid.entities.responses.v2.WsLocationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.queries.v3.StationsMapQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.details.NativeAdDetailsActivity;
import gbis.gbandroid.ui.details.StationDetailsActivity;
import gbis.gbandroid.ui.reporting.ReportingActivity;
import gbis.gbandroid.ui.reporting.UserPrice;
import gbis.gbandroid.ui.toasts.GbToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import unnamed.Analytics;
import unnamed.PriceReportManager;
import unnamed.QueryDispatcher;
import unnamed.SearchParams;
import unnamed.StationListCallbacks;
import unnamed.ToastFactory;
import unnamed.StationsMapFragment;
import unnamed.MarkerIconBuilder;
import unnamed.MarkerIconTarget;
import unnamed.IntKeyMap;
import unnamed.AdImageUrls;
import unnamed.FuelGradeFormatter;
import unnamed.ResponseValidator;
import unnamed.SavedState.Saved;

/**
 * Subclasses hook in through onStationSelected, onNativeAdSelected, showLoading and hideLoading,
 * and through the configuration setters near the end. The setters only affect markers and
 * fragments created after they are called.
 */
public abstract class GbMapActivity extends GbActivity implements QueryDispatcher.QueryResultListener, StationsMapFragment.MapCallbacks, StationListCallbacks.Listener, LocationListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    @Saved
    protected SearchParams dataManager;

    /**
     * Null until onMapReady delivers the map, so most methods check it before touching markers or
     * the camera.
     */
    public GoogleMap map;
    protected StationsMapFragment mapFragment;
    /**
     * Set by initCamera once the fragment view has a nonzero size. After that initCamera does
     * nothing, and refresh and CameraIdleTask are allowed to run.
     */
    @Saved
    public boolean mapReady;
    /**
     * Camera position taken at the start of the last refresh, used by hasMovedSignificantly as the
     * baseline for deciding whether to reload.
     */
    protected CameraPosition lastCameraPosition;

    /**
     * Filled from each query result with stations flagged primary; cleared by clearLists before
     * each rebuild.
     */
    @Saved
    private List<WsStation> primaryStations;
    @Saved
    private List<WsStation> secondaryStations;
    /**
     * Keyed by station id. An entry survives a refresh while its station stays in the results, so
     * its marker and icon are not recreated.
     */
    @Saved
    IntKeyMap<Marker> primaryMarkers;
    @Saved
    private IntKeyMap<Marker> secondaryMarkers;
    /**
     * Cleared and refilled on every marker update. Icon callbacks and marker clicks use it to turn
     * a marker id back into the current station data.
     */
    @Saved
    private IntKeyMap<WsStation> stationsById;

    /**
     * Replaced by the list from each query result; selectNativeAdMarker searches it by id.
     */
    @Saved
    private List<WsNativeAd> nativeAds;
    @Saved
    IntKeyMap<Marker> nativeAdMarkers;
    @Saved
    private IntKeyMap<WsNativeAd> nativeAdsById;

    @Saved
    private IntKeyMap<WsLocationAd> locationAds;
    @Saved
    private IntKeyMap<Marker> locationAdMarkers;
    @Saved
    private IntKeyMap<MarkerIconTarget> locationAdIcons;
    
    @Saved
    private boolean loading;

    /**
     * One overlay marker reused for every selection. It is created lazily in selectEstablishment
     * and hidden rather than removed.
     */
    @Saved
    Marker selectedMarker;
    /**
     * Type and id of the base marker hidden under the overlay. clearSelection sets the id to -1 so
     * the marker is not restored twice.
     */
    @Saved
    private MarkerTag selectedTag;

    /**
     * Unique per instance, so QueryDispatcher.cancel in refresh only drops this activity's own
     * pending queries.
     */
    @Saved
    private final String webServiceTag = "StationMapWebService" + UUID.randomUUID().toString();
    @Saved
    private boolean followingMe = false;
    
    /**
     * Read only in setupMapFragment, and only when a new fragment is created there.
     */
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    /**
     * Applied to station and ad markers as they are created; existing markers keep the alpha they
     * were built with.
     */
    private float markerAlpha = 1f;
    private boolean markerSelectionEnabled = false;
    /**
     * onMarkerClick returns the negation of this flag, so while it stays false every tagged marker
     * click is reported as consumed.
     */
    private boolean suppressMarkerDefault = false;
    private boolean sectionsDisabled = false;
    /**
     * Holds each primary icon target from the moment its image is requested until
     * stationMarkerCallback.onIconLoaded removes it.
     */
    @Saved
    IntKeyMap<MarkerIconTarget> primaryIcons;
    @Saved
    IntKeyMap<MarkerIconTarget> nativeAdIcons;

    /**
     * The stations list is cast to ArrayList, so callers must pass an ArrayList or the cast throws
     * ClassCastException. The "mylocation" and "stations" extras are read back by initCamera to
     * choose the first camera view.
     */
    public static Intent createIntent(Class<?> activity, Context context, List<WsStation> stations, boolean myLocation) {
        final Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mylocation", myLocation);
        intent.putParcelableArrayListExtra("stations", (ArrayList<? extends Parcelable>) stations);
        return intent;
    }
    
    @Override
    protected final void initFields() {
        // Rebuilds every collection empty. selectedTag starts with type -1 and id 0, which no
        // switch in the selection code matches.
        dataManager = SearchParams.from(preferences);

        stationsById = new IntKeyMap<WsStation>();
        primaryMarkers = new IntKeyMap<Marker>();
        secondaryMarkers = new IntKeyMap<Marker>();
        primaryIcons = new IntKeyMap<MarkerIconTarget>();

        locationAds = new IntKeyMap<WsLocationAd>();
        locationAdMarkers = new IntKeyMap<Marker>();
        locationAdIcons = new IntKeyMap<MarkerIconTarget>();
        primaryStations = new ArrayList<WsStation>();
        secondaryStations = new ArrayList<WsStation>();
        
        nativeAds = new ArrayList<WsNativeAd>();
        nativeAdsById = new IntKeyMap<WsNativeAd>();
        nativeAdMarkers = new IntKeyMap<Marker>();
        nativeAdIcons = new IntKeyMap<MarkerIconTarget>();

        selectedTag = new MarkerTag();
    }
    
    @Override
    protected final void setupMapFragment() {
        final FragmentManager fm = getFragmentManager();
        // Reuses a fragment already attached under this tag, for example after the activity is
        // recreated. In that case the map options below are not applied again.
        mapFragment = (StationsMapFragment) fm.findFragmentByTag("MapActivityMapFragment");
        
        if (mapFragment == null) {
            GoogleMapOptions mapOptions = new GoogleMapOptions().mapType(mapType)
                .compassEnabled(false)
                .tiltGesturesEnabled(false)
                .rotateGesturesEnabled(false);

            mapFragment = StationsMapFragment.newInstance(mapOptions);
            fm.beginTransaction().replace(R.id.stationsmap_mapfragment, mapFragment, "MapActivityMapFragment").commit();
        }
        
        // Wait until the fragment has been through at least one layout pass and has
        // a size before positioning the camera
        findViewById(R.id.stationsmap_mapfragment).getViewTreeObserver()
            .addOnGlobalLayoutListener(layoutListener);
        // Lets the fragment report map readiness, camera moves and touches back to this activity.
        mapFragment.setMapCallbacks(this);
    }

    @Override
    public final void onQueryResult(QueryDispatcher.QueryResult result) {
        // Request id 11 is the one loadStations uses, so only station map results are handled
        // here. Loading is cleared even when the response fails validation.
        if (result.requestId == 11) {
            setLoading(false);
            if (ResponseValidator.isValid(this, result)) {
                onStationsLoaded((StationsMapQuery.Result) result.response.getData());
            }
        }
    }

    @Override
    protected final void onStartHook() {
    }

    
    // -------------------------------------------------------------------------
    // Layout and Views Setup
    // -------------------------------------------------------------------------
    protected View pinView;

    @Override
    public void initViews() {
        // Inflated once with no parent and shared by every icon builder as the pin layout. The
        // explicit WRAP_CONTENT params are needed because no parent supplies layout params.
        pinView = LayoutInflater.from(this).inflate(R.layout.component_mappin, null);
        pinView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    public void applyBackground() {
        super.applyBackground();
        // Solid color drawn behind the map fragment in the window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(222, 215, 214)));
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    // -------------------------------------------------------------------------
    // Listeners
    // -------------------------------------------------------------------------

    @Override
    protected final void registerListeners() {
        // Both listeners are removed again in unregisterListeners, so location updates and query
        // results only arrive between the two calls.
        locationProvider.addListener((LocationListener) this);
        QueryDispatcher.register(this);
    }

    @Override
    protected final void unregisterListeners() {
        locationProvider.removeListener(this);
        QueryDispatcher.unregister(this);
    }
    
    // -------------------------------------------------------------------------
    // Loading
    // -------------------------------------------------------------------------

    private void loadStations() {
        // The visible bounds are turned into northwest and southeast corners. For example,
        // southwest (40, -75) and northeast (41, -74) give northwest (41, -75) and southeast (40,
        // -74). The query also carries the current location, the fragment's measured pixel size
        // and the screen density.
        if (map != null) {
            LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;

            DisplayMetrics metrics = AdImageUrls.getDisplayMetrics(this);
            LatLng northwest = new LatLng(region.northeast.latitude, region.southwest.longitude);
            LatLng southeast = new LatLng(region.southwest.latitude, region.northeast.longitude);

            StationsMapQuery query = new StationsMapQuery(this,
                locationProvider.getCurrentLocation(),
                (float) northwest.latitude,
                (float) northwest.longitude,
                (float) southeast.latitude,
                (float) southeast.longitude,
                mapFragment.getView().getMeasuredWidth(),
                mapFragment.getView().getMeasuredHeight(),
                metrics.densityDpi);
            // Runs under this instance's tag with request id 11, which is the id onQueryResult
            // filters on.
            QueryDispatcher.execute(getWebServiceTag(), 11, query);
        }
    }

    public final void refresh() {
        // Does nothing until the camera has been set up and the fragment view exists, because
        // loadStations needs the visible region and the view's measured size.
        if (mapReady && mapFragment != null && mapFragment.getView() != null && map != null) {
            setLoading(true);
            // Cancels any earlier request under the same tag so a slower stale result cannot
            // overwrite the new one.
            QueryDispatcher.cancel(getWebServiceTag());
            // Recorded before loading, so later camera moves are measured against where this
            // refresh started.
            lastCameraPosition = map.getCameraPosition();
            loadStations();
        }
    }

    private void clearLists() {
        // The lists can be null here because nativeAds is replaced by whatever the query result
        // returns, so each null list is recreated before clearing.
        if (primaryStations == null) {
            primaryStations = new ArrayList<WsStation>();
        }
        if (secondaryStations == null) {
            secondaryStations = new ArrayList<WsStation>();
        }
        if (nativeAds == null) {
            nativeAds = new ArrayList<WsNativeAd>();
        }
        primaryStations.clear();
        secondaryStations.clear();
        nativeAds.clear();
    }

    // -------------------------------------------------------------------------
    // Loaded Stations/Ads
    // -------------------------------------------------------------------------
    
    private void onStationsLoaded(StationsMapQuery.Result result) {
        // Results are dropped when there is no map to draw on. A null result leaves all lists
        // empty, so every existing marker is then removed.
        if (map != null) {
            // Erase previous
            clearLists();
            if (result != null) {
                // Split into primary and secondary stations
                List<WsStation> stations = result.getStations();
                if (stations != null && !stations.isEmpty()) {
                    for (WsStation station : stations) {
                        // Stations without establishment info are skipped, because a marker needs
                        // the LatLng taken from that info.
                        if (station.getEstablishmentInfo() != null) {
                            if (station.isPrimary()) {
                                primaryStations.add(station);
                            } else {
                                secondaryStations.add(station);
                            }
                        }
                    }
                }
                nativeAds = result.getNativeAds();
            }
            updateStationMarkers(primaryStations, secondaryStations);
            updateNativeAdMarkers(nativeAds);
        }
    }

    private void updateStationMarkers(List<WsStation> primary, List<WsStation> secondary) {
        // Diffs against the markers already shown. For example, old primary ids {1, 2} and new ids
        // {2, 3} add marker 3, keep 2 and remove 1. A station that moves from primary to secondary
        // gets a secondary marker, and its primary one is removed.
        HashSet<Integer> primaryIds = new HashSet<Integer>(primary.size());
        HashSet<Integer> secondaryIds = new HashSet<Integer>(secondary.size());
        stationsById.clear();
        for (WsStation station : primary) {
            addStationMarker(station, primaryMarkers, true);
            primaryIds.add(station.getId());
        }
        for (WsStation station : secondary) {
            addStationMarker(station, secondaryMarkers, false);
            secondaryIds.add(station.getId());
        }
        // Remove station markers that are no longer in the results
        removeMarkersNotIn(primaryMarkers, primaryIds);
        removeMarkersNotIn(secondaryMarkers, secondaryIds);
    }
    
    private void updateNativeAdMarkers(List<WsNativeAd> nativeAds) {
        // Same diff as for stations: existing ad markers are kept, new ids get markers and ads no
        // longer returned lose theirs.
        HashSet<Integer> ids = new HashSet<Integer>(nativeAds.size());
        nativeAdsById.clear();
        for (WsNativeAd nativeAd : nativeAds) {
            addNativeAdMarker(nativeAd, nativeAdMarkers);
            ids.add(nativeAd.getId());
        }
        removeMarkersNotIn(nativeAdMarkers, ids);
    }
    
    /**
     * Removes the station's primary and secondary markers and its pending icon target, and hides
     * the selection overlay. It then adds the station back as a fresh primary marker, which also
     * requests its icon again. The method returns true in every case.
     */
    protected final boolean removeStation(WsStation station) {
        Marker marker = stationMarkerCallback.getMarker(station.getId());
        if (marker != null) {
            marker.remove();
        }
        Marker secondaryMarker = secondaryMarkers.get(station.getId());
        if (secondaryMarker != null) {
            secondaryMarker.remove();
        }
        if (selectedMarker != null) {
            selectedMarker.setVisible(false);
        }
        primaryIcons.remove(station.getId());
        primaryMarkers.remove(station.getId());
        secondaryMarkers.remove(station.getId());
        addStationMarker(station, primaryMarkers, true);
        return true;
    }

    private boolean addStationMarker(WsStation station, IntKeyMap<Marker> markers, boolean primary) {
        boolean markerAdded = false;
        if (station != null) {
            // Stored even when a marker already exists, so lookups by id see the latest station
            // data from this load.
            stationsById.put(station.getId(), station);
            // A marker is created only when this map has none for the id; an existing marker keeps
            // its position and icon. Only primary markers request a brand icon, while secondary
            // markers keep their static icon.
            if (markers.get(station.getId()) == null && map != null) {
                MarkerOptions options = createStationMarkerOptions(station, primary);
                Marker marker = map.addMarker(options);
                markers.put(station.getId(), marker);

                if (primary) {
                    loadStationIcon(station);
                }
                markerAdded = true;
            }
        }
        return markerAdded;
    }

    private boolean addNativeAdMarker(WsNativeAd nativeAd, IntKeyMap<Marker> markers) {
        boolean markerAdded = false;
        if (nativeAd != null) {
            // Recorded before the marker check so icon callbacks and lookups use the ad from the
            // latest result.
            nativeAdsById.put(nativeAd.getId(), nativeAd);
            if (markers.get(nativeAd.getId()) == null && map != null) {
                MarkerOptions options = createNativeAdMarkerOptions(nativeAd);
                Marker marker = map.addMarker(options);
                markers.put(nativeAd.getId(), marker);
                loadNativeAdIcon(nativeAd);
                markerAdded = true;
            }
        }
        return markerAdded;
    }
    
    private MarkerOptions createStationMarkerOptions(WsStation station, boolean primary) {
        LatLng latLng = station.getEstablishmentInfo().getLatLng();
        MarkerOptions options = new MarkerOptions().position(latLng)
            .alpha(markerAlpha)
            .snippet(MarkerTag.encodeStation(station.getId(), primary));
        if (primary) {
            options.icon(FuelGradeFormatter.getPinIcon(this));
        } else {
            options.icon(FuelGradeFormatter.getSecondaryIcon());
            // Anchors the secondary icon at its horizontal center and 80% of its height, so that
            // point of the image sits on the station. Primary markers keep the default anchor.
            options.anchor(0.5f, 0.8f);
        }
        return options;
    }

    private MarkerOptions createNativeAdMarkerOptions(WsNativeAd nativeAd) {
        LatLng latLng = nativeAd.getEstablishmentInfo().getLatLng();
        MarkerOptions options = new MarkerOptions().position(latLng)
            .alpha(markerAlpha)
            .snippet(MarkerTag.encodeNativeAd(nativeAd.getId()));
        // Starts with the generic pin icon; applyNativeAdIcon replaces it only when the ad has an
        // image URL.
        options.icon(FuelGradeFormatter.getPinIcon(this));
        return options;
    }

    private static void removeMarkersNotIn(IntKeyMap<Marker> markers, Collection<Integer> idsToKeep) {
        // The index is not advanced after a removal and count is re-read, so the entry that takes
        // the removed one's place is checked next. For example, keys [1, 2, 3] with keep {2}: 1 is
        // removed, giving [2, 3]; 2 is kept and i becomes 1; then 3 is removed and the loop ends.
        int i = 0;
        int count = markers.size();
        while (i < count) {
            int id = markers.keyAt(i);
            if (!idsToKeep.contains(id)) {
                Marker marker = markers.get(id);
                if (marker != null) {
                    marker.remove();
                }
                markers.remove(id);
                count = markers.size();
            } else {
                i++;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Map Callbacks
    // -------------------------------------------------------------------------
    
    private boolean hasMovedSignificantly(CameraPosition newCamera) {
        // With no baseline yet, any position counts as a significant move.
        boolean movedSignificantly = true;
        if (lastCameraPosition != null) {
            final double maxVariance = 0.15;
            final double newLat = newCamera.target.latitude;
            final double newLong = newCamera.target.longitude;
            final double newZoom = newCamera.zoom;

            final VisibleRegion currentViewBounds = map.getProjection().getVisibleRegion();
            final LatLng northEast = currentViewBounds.latLngBounds.northeast;
            final LatLng southWest = currentViewBounds.latLngBounds.southwest;
            // Movement is measured as a fraction of the current visible span. For example, a
            // latitude span of 0.2 with the center moved by 0.04 gives 0.2, which is above 0.15
            // and triggers a reload, while a move of 0.02 gives 0.1 and does not. Any change of
            // zoom always counts as significant.
            final double latSpread = abs(northEast.latitude - southWest.latitude);
            final double lonSpread = abs(northEast.longitude - southWest.longitude);
            final double latVariance = abs(newLat - lastCameraPosition.target.latitude) / latSpread;
            final double lonVariance = abs(newLong - lastCameraPosition.target.longitude) / lonSpread;
            
            movedSignificantly =
                latVariance > maxVariance ||
                lonVariance > maxVariance ||
                newZoom != lastCameraPosition.zoom;
        }
        return movedSignificantly;
    }

    // -------------------------------------------------------------------------
    // Icon Callbacks
    // -------------------------------------------------------------------------

    MarkerIconTarget.Callback stationMarkerCallback = new StationIconCallback() {
        // Updates the station's primary marker, and once its icon has been applied the pending
        // target is dropped from primaryIcons.
        @Override
        public Marker getMarker(int id) {
            return primaryMarkers.get(id);
        }

        @Override
        public void onIconLoaded(int id) {
            primaryIcons.remove(id);
        }
    };

    MarkerIconTarget.Callback selectedStationCallback = new StationIconCallback() {
        // Setting highlighted here makes later createIcon calls on this shared callback build the
        // highlighted variant; nothing resets it afterwards.
        @Override
        public Marker getMarker(int id) {
            highlighted = true;
            return selectedMarker;
        }
        
        // Shows the overlay again once its highlighted icon is ready; the overlay may have been
        // hidden by clearSelection or removeStation.
        @Override
        public void onIconLoaded(int id) {
            selectedMarker.setVisible(true);
        }
    };
    
    MarkerIconTarget.Callback nativeAdCallback = new NativeAdIconCallback() {
        // Updates the ad's base marker and drops its pending target from nativeAdIcons once the
        // icon has been applied.
        @Override
        public Marker getMarker(int id) {
            return nativeAdMarkers.get(id);
        }

        @Override
        public void onIconLoaded(int id) {
            nativeAdIcons.remove(id);
        }
    };
    
    MarkerIconTarget.Callback selectedNativeAdCallback = new NativeAdIconCallback() {
        // Same as selectedStationCallback, but the overlay icon is built from the native ad data.
        @Override
        public Marker getMarker(int id) {
            highlighted = true;
            return selectedMarker;
        }

        @Override
        public void onIconLoaded(int id) {
            selectedMarker.setVisible(true);
        }
    };
    
    MarkerIconTarget.Callback locationAdCallback = new MarkerIconTarget.Callback() {
        // Builds an icon from the image alone, without station or pin data. It returns null when
        // the location ad id is not in locationAds.
        @Override
        public BitmapDescriptor createIcon(int id, Bitmap bitmap) {
            WsLocationAd locationAd = locationAds.get(id);
            BitmapDescriptor fakeMarkerBitmap = null;
            if (locationAd != null) {
                fakeMarkerBitmap = new MarkerIconBuilder()
                    .setImage(bitmap)
                    .build();
            }
            return fakeMarkerBitmap;
        }

        @Override
        public Marker getMarker(int id) {
            return locationAdMarkers.get(id);
        }
        
        @Override
        public void onIconLoaded(int id) {
            locationAdIcons.remove(id);
        }
    };

    /**
     * The station is looked up by id when the image arrives, so the price shown reflects the
     * latest results. The icon is null when the station has left the results before loading
     * finished. The price is chosen for the fuel type stored in preferences.
     */
    abstract class StationIconCallback implements MarkerIconTarget.Callback {
        protected boolean highlighted = false;

        @Override
        public BitmapDescriptor createIcon(int id, Bitmap bitmap) {
            WsStation station = stationsById.get(id);
            BitmapDescriptor markerIcon = null;
            if (station == null) {
                markerIcon = null;
            } else {
                Price price = station.getPrices().getPriceFor(preferences.getFuelType());
                markerIcon = new MarkerIconBuilder(station, price)
                    .setImage(bitmap)
                    .setHighlighted(highlighted)
                    .setPinView(pinView)
                    .build();
            }
            return markerIcon;
        }
    }

    abstract class NativeAdIconCallback implements MarkerIconTarget.Callback {
        protected boolean highlighted = false;

        @Override
        public BitmapDescriptor createIcon(int id, Bitmap bitmap) {
            // Looked up at image arrival for the same reason as stations; an ad missing from
            // nativeAdsById yields a null icon.
            WsNativeAd locationAd = nativeAdsById.get(id);
            BitmapDescriptor fakeMarkerBitmap = null;
            if (locationAd != null) {
                fakeMarkerBitmap = new MarkerIconBuilder(locationAd)
                    .setImage(bitmap)
                    .setHighlighted(highlighted)
                    .setPinView(pinView)
                    .build();
            }
            return fakeMarkerBitmap;
        }

    }

    private void loadStationIcon(WsStation station) {
        // A later request for the same id replaces the stored target in primaryIcons.
        MarkerIconTarget icon = new MarkerIconTarget(station.getId(), stationMarkerCallback);
        primaryIcons.put(station.getId(), icon);
        applyStationIcon(station, icon);
    }

    private void loadNativeAdIcon(WsNativeAd nativeAd) {
        MarkerIconTarget icon = new MarkerIconTarget(nativeAd.getId(), nativeAdCallback);
        nativeAdIcons.put(nativeAd.getId(), icon);
        applyNativeAdIcon(nativeAd, icon);
    }
    
    /**
     * Used only for the selection overlay. Anything that is not a WsStation is cast to WsNativeAd.
     * The overlay's target is stored under the same id as the base marker's target and replaces it
     * in that map.
     */
    private void loadEstablishmentIcon(WsEstablishment establishment) {
        MarkerIconTarget icon = null;
        if (establishment instanceof WsStation) {
            icon = new MarkerIconTarget(establishment.getId(), selectedStationCallback);
            primaryIcons.put(establishment.getId(), icon);
            applyStationIcon((WsStation) establishment, icon);
        } else {
            icon = new MarkerIconTarget(establishment.getId(), selectedNativeAdCallback);
            nativeAdIcons.put(establishment.getId(), icon);
            applyNativeAdIcon((WsNativeAd) establishment, icon);
        }
    }
    
    private void applyStationIcon(WsStation station, MarkerIconTarget icon) {
        // The establishment info is cast to WsStationInformation to read the brand id and version.
        // The same brand size dimension is passed for both width and height.
        WsStationInformation info = (WsStationInformation) station.getEstablishmentInfo();
        // Brand logo when the station has a brand, else the generic icon
        (info.getBrandId() != 0
            ? GBApplication.getImageLoader(this).a(preferences.getImageParams(info.getBrandId(), info.getBrandVersion()))
            : GBApplication.getImageLoader(this).a(R.drawable.icon_generic))
            .a(R.dimen.stationlist_brand_size, R.dimen.stationlist_brand_size).a(icon);
    }

    private void applyNativeAdIcon(WsNativeAd nativeAd, MarkerIconTarget icon) {
        // Without an image URL no request is made, and the marker keeps the pin icon set in
        // createNativeAdMarkerOptions.
        if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
            GBApplication.getImageLoader(this).a(nativeAd.getImageUrl()).f()
                .a(R.dimen.stationmap_native_ad_logo_size, R.dimen.stationmap_native_ad_logo_size)
                .a(WsNativeAd.getPlaceholder(this)).b(WsNativeAd.getPlaceholderResId()).a(icon);
        }
    }
    
    // -------------------------------------------------------------------------
    // Map Callbacks
    // -------------------------------------------------------------------------

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    
        // Runs on layout passes until the fragment view has a nonzero size. If the map is already
        // ready it positions the camera then, so whichever of onMapReady and the first sized
        // layout comes last triggers initCamera. removeOnGlobalLayoutListener exists only from
        // Jelly Bean, and older releases use the older method name.
        @Override
        public final void onGlobalLayout() {
            final View containerView = mapFragment.getView();
            if (containerView != null) {
                int height = containerView.getMeasuredHeight();
                int width = containerView.getMeasuredWidth();
    
                if (height > 0 && width > 0) {
                    if (map != null) {
                        initCamera();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        containerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        }
    
    };

    /**
     * One instance is reused so handler.removeCallbacks in onCameraMoved can cancel the previous
     * post.
     */
    private CameraIdleTask cameraIdleTask = new CameraIdleTask();
    
    // Refreshes only once the camera has stayed at the pending position
    final class CameraIdleTask implements Runnable {
        /**
         * The last camera position reported by onCameraMoved, compared exactly against the live
         * camera when the task runs.
         */
        private CameraPosition pendingPosition;
        
        @Override
        public void run() {
            // Refreshes only if the camera is still exactly where it was when the task was posted
            // and it has moved enough since the last refresh.
            if (mapReady && map != null && pendingPosition != null) {
                CameraPosition camera = map.getCameraPosition();
                if (pendingPosition.zoom == camera.zoom 
                    && pendingPosition.target.latitude == camera.target.latitude
                    && pendingPosition.target.longitude == camera.target.longitude
                    && hasMovedSignificantly(pendingPosition)) {
                    refresh();
                }
            }
        }

        public final void setPendingPosition(CameraPosition position) {
            pendingPosition = position;
        }
        
    }
    
    @Override
    public void onCameraMoved(GoogleMap map, CameraPosition camera) {
        // Debounces camera movement: each move cancels the pending task and reposts it 300 ms
        // later. For example, moves at 0, 100 and 200 ms lead to a single run at 500 ms.
        handler.removeCallbacks(cameraIdleTask);
        cameraIdleTask.setPendingPosition(camera);
        handler.postDelayed(cameraIdleTask, 300);
    }

    @Override
    public void onMapTouched(GoogleMap map) {
        clearSelection();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean markerActionConsumed = false;
        // Markers without a parsable snippet, such as the selection overlay, fall through and
        // return false. Primary and secondary station markers are handled the same way.
        MarkerTag tag = MarkerTag.parseTag(marker.getSnippet());
        if (tag != null) {
            switch (tag.getType()) {
                case MarkerTag.TYPE_PRIMARY_STATION:
                    selectStationMarker(marker, tag.getId());
                    break;
                case MarkerTag.TYPE_SECONDARY_STATION:
                    selectStationMarker(marker, tag.getId());
                    break;
                case MarkerTag.TYPE_NATIVE_AD:
                    selectNativeAdMarker(marker, tag.getId());
                    break;
            }
            markerActionConsumed = !suppressMarkerDefault;
        }
        return markerActionConsumed;
    }

    private void selectStationMarker(Marker marker, int stationId) {
        WsStation station = stationsById.get(stationId);
        // The overlay selection depends on enableMarkerSelection, but onStationSelected runs for
        // any known station either way.
        if (markerSelectionEnabled) {
            selectEstablishment(station, marker);
        }
        if (station != null && marker != null) {
            onStationSelected(station);
        }
    }

    private void selectNativeAdMarker(Marker marker, int nativeAdId) {
        // Searches the list rather than nativeAdsById and stops at the first ad whose id matches.
        for (WsNativeAd nativeAd : nativeAds) {
            if (nativeAd.getId() == nativeAdId && marker != null) {
                if (markerSelectionEnabled) {
                    selectEstablishment(nativeAd, marker);
                }
                onNativeAdSelected(marker, nativeAd);
                break;
            }
        }
    }
    
    private void selectEstablishment(WsEstablishment establishment, Marker marker) {
        // Clicking the overlay itself is ignored. Otherwise the previously hidden base marker is
        // shown again, the new one is hidden, and the overlay is moved onto the new point with a
        // highlighted icon requested for it.
        if (establishment != null && marker != null && marker != selectedMarker && map != null) {
            Marker previousMarker = null;
            if (selectedTag != null) {
                switch (selectedTag.getType()) {
                    case MarkerTag.TYPE_PRIMARY_STATION:
                        previousMarker = primaryMarkers.get(selectedTag.getId());
                        break;
                    case MarkerTag.TYPE_SECONDARY_STATION:
                        previousMarker = secondaryMarkers.get(selectedTag.getId());
                        break;
                    case MarkerTag.TYPE_NATIVE_AD:
                        previousMarker = nativeAdMarkers.get(selectedTag.getId());
                        break;
                }
                if (previousMarker != null) {
                    previousMarker.setVisible(true);
                }
            }
            // Recorded from the clicked marker's snippet so clearSelection and the next selection
            // can find the base marker to restore.
            selectedTag = MarkerTag.parseTag(marker.getSnippet());

            // Hide the base marker
            marker.setVisible(false);

            LatLng point = establishment.getEstablishmentInfo().getLatLng();
            // Created only once, with the generic selected icon; loadEstablishmentIcon then
            // replaces the icon with a highlighted one.
            if (selectedMarker == null) {
                MarkerOptions options = new MarkerOptions().position(point)
                    .icon(FuelGradeFormatter.getSelectedIcon());
                selectedMarker = map.addMarker(options);
            }
            loadEstablishmentIcon(establishment);
            
            selectedMarker.setPosition(point);
            selectedMarker.showInfoWindow();
        }
    }

    private void clearSelection() {
        // The overlay is hidden rather than removed, so selectEstablishment can reuse it.
        if (selectedMarker != null) {
            selectedMarker.setVisible(false);
        }
        // An id of -1, set by clearId, means nothing is selected, so repeated map taps do nothing
        // further.
        if (selectedTag != null && selectedTag.getId() >= 0) {
            Marker previousMarker = null;
            switch (selectedTag.getType()) {
                case MarkerTag.TYPE_PRIMARY_STATION:
                    previousMarker = primaryMarkers.get(selectedTag.getId());
                    break;
                case MarkerTag.TYPE_SECONDARY_STATION:
                    previousMarker = secondaryMarkers.get(selectedTag.getId());
                    break;
                case MarkerTag.TYPE_NATIVE_AD:
                    previousMarker = nativeAdMarkers.get(selectedTag.getId());
                    break;
            }
            if (previousMarker != null) {
                previousMarker.setVisible(true);
            }
            selectedTag.clearId();
        }
    }

    /**
     * Hook for subclasses, called for every click on a known station marker.
     */
    protected void onStationSelected(WsStation station) {}
    
    protected void onNativeAdSelected(Marker marker, WsNativeAd nativeAd) {}
    
    // -------------------------------------------------------------------------
    // Loading Indicator
    // -------------------------------------------------------------------------

    private void setLoading(boolean loading) {
        // The flag is saved with the activity state, and the display is delegated to the subclass
        // hooks below.
        this.loading = loading;
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }
    
    /**
     * Hook for subclasses; refresh triggers it before the query is sent.
     */
    public void showLoading() {
    }
    
    /**
     * Hook for subclasses; onQueryResult triggers it when station results arrive, whether or not
     * they are valid.
     */
    public void hideLoading() {
    }

    public final boolean isLoading() {
        return loading;
    }

    // -------------------------------------------------------------------------
    // Map Ready
    // -------------------------------------------------------------------------

    @Override
    public void onMapClick(LatLng point) {
        // A tap on empty map restores the hidden base marker and hides the overlay.
        clearSelection();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (map != null) {
            
            // Stored before initCamera because initCamera only moves the camera when the map is
            // set.
            this.map = map;
            
            // Does nothing yet if the fragment view is still unmeasured; layoutListener then makes
            // the call after layout.
            initCamera();
            
            map.setMyLocationEnabled(true);
            map.setOnMarkerClickListener(this);
            map.setOnMapClickListener(this);
            map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                
                @Override
                public final boolean onMyLocationButtonClick() {
                    // Returning true consumes the click, so when location services are off only
                    // the error toast is shown and the camera does not move.
                    boolean handled = false;
                    if (!LocationManager.isLocationEnabled(GbMapActivity.this)) {
                        GbToast errorToast = ToastFactory.create(GbMapActivity.this, R.string.station_map_followme_error);
                        GBApplication.getInstance().showToast(errorToast);
                        handled = true;
                    }
                    return handled;
                }
            });
            
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                
                @Override
                public final View getInfoWindow(Marker target) {
                    // The same layout is inflated for every marker; because a window view is
                    // returned, getInfoContents is not needed.
                    return getLayoutInflater().inflate(R.layout.component_map_infowindow, null);
                }
                
                @Override
                public final View getInfoContents(Marker target) {
                    return null;
                }
            });
        }
    }
        
    private void initCamera() {
        // Runs at most once, because mapReady is set as soon as the view has a size, even before
        // the camera moves. The size is needed for fitting the camera to bounds.
        if (!mapReady) {
            final View containerView = mapFragment.getView();
            if (containerView != null) {
                final int width = containerView.getMeasuredWidth();
                final int height = containerView.getMeasuredHeight();

                if (height > 0 && width > 0) {
                    
                    // Center on the user's position or a list of stations
                    Location location = locationProvider.getCurrentLocation();
                    boolean myLocation = false;
                    mapReady = true;

                    ArrayList<WsStation> stations = null;
                    final Bundle extras = getIntent().getExtras();
                    
                    if (extras != null) {
                        myLocation = extras.getBoolean("mylocation");
                        stations = extras.getParcelableArrayList("stations");
                    }

                    CameraUpdate camera = null;
                    // A station list from the intent wins unless "mylocation" was set. For
                    // example, mylocation false with three stations fits the camera to their
                    // bounds with zero padding. Otherwise a location with nonzero accuracy is
                    // centered at zoom 12.5, and if neither applies a fixed default point is used
                    // at zoom 3.5.
                    if (!myLocation && stations != null && stations.size() > 0) {
                        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                        for (WsStation station : stations) {
                            LatLng position = station.getEstablishmentInfo().getLatLng();
                            bounds.include(position);
                        }
                        camera = CameraUpdateFactory.newLatLngBounds(bounds.build(), 0);
                    } else if (location.getAccuracy() != 0f) {
                        camera = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 12.5f);
                    } else {
                        // No location known: fall back to a wide default view
                        camera = CameraUpdateFactory.newLatLngZoom(new LatLng(43.388999938964844, -101.33779907226562), 3.5f);
                    }

                    if (map != null && camera != null) {
                        map.moveCamera(camera);
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Follow Me
    // -------------------------------------------------------------------------

    @Override
    public void onLocationChanged(Location location) {
        // Camera moves made here go through onCameraMoved too, so following the user also reloads
        // stations once the camera settles after a significant move.
        if (followingMe) {
            moveCameraTo(location);
        }
    }
    
    // Enables follow me; returns whether it is now on.
    protected final boolean enableFollowMe() {
         // Returns true only when follow me actually turned on; it stays off when no location with
         // accuracy is known.
         return setFollowMe(true);
     }
 
     // Disables follow me; returns whether it is now off.
     protected final boolean disableFollowMe() {
         // Returns true when follow me ended up off.
         return !setFollowMe(false);
     }

    /**
     * The local variable shadows the field and carries the state to return. Enabling is refused
     * with a toast when the last location has no accuracy. Otherwise the flag is set, the camera
     * jumps to the last location, and the screen is kept on only while following.
     */
    private boolean setFollowMe(boolean followMe) {
        boolean followingMe = false;
        Location lastLocation = locationProvider.getCurrentLocation();
        if (followMe && !lastLocation.hasAccuracy()) {
            GbToast errorToast = ToastFactory.create(this, R.string.station_map_followme_error);
            GBApplication.getInstance().showToast(errorToast);
            this.followingMe = false; 
        } else {
            this.followingMe = followMe;
            if (this.followingMe) {
                moveCameraTo(lastLocation);
            }
            if (this.followingMe && getWindow() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            followingMe = this.followingMe;
        }
        return followingMe;
    }

    protected final boolean isFollowingMe() {
        return followingMe;
    }
    
    private void moveCameraTo(Location location) {
        // newLatLng changes only the target, so the user's zoom is kept while following.
        if (followingMe && location.hasAccuracy() && map != null && mapReady) {
            CameraUpdate camera = CameraUpdateFactory.newLatLng(
                new LatLng(location.getLatitude(), location.getLongitude()));
            map.animateCamera(camera);
        }
    }

    @Override
    public final void onStationClicked(WsStation station) {
        // The event and label strings come from resources; the number passed to createIntent is
        // forwarded unchanged.
        Analytics.trackEvent("UI", getString(R.string.analytics_event_station_clicked), getString(R.string.analytics_label_row));
        startActivity(StationDetailsActivity.createIntent(this, station, 5));
    }

    @Override
    public final void onReportPriceClicked(WsStation station) {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_report_price), getString(R.string.analytics_label_row));
        startActivity(ReportingActivity.createIntent(this, station, 3));
    }

    @Override
    public final void onPriceReported(WsStation station, Price price) {
        if (station != null && price != null) {
            UserPrice userPrice = new UserPrice(station.getId(), price);
            // The report is stamped with the current time in milliseconds before being handed to
            // PriceReportManager.
            userPrice.setTimestamp(System.currentTimeMillis());
            PriceReportManager.getInstance().report(this, station, 2, userPrice);
        }
    }

    @Override
    public final void onStationsUpdated() {
    }
    
    @Override
    public final void onStationsCleared() {
    }
    
    @Override
    public final void onNativeAdClicked(WsNativeAd nativeAd) {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_station_clicked), getString(R.string.analytics_label_row));
        startActivity(NativeAdDetailsActivity.createIntent(this, nativeAd));
    }

    public final void useHybridMapType() {
        // Only takes effect if called before setupMapFragment creates a new fragment.
        this.mapType = GoogleMap.MAP_TYPE_HYBRID;
    }
    
    public final void useSmallMarkerAlpha() {
        // Applies to markers created after the call; markers already on the map keep their alpha.
        this.markerAlpha = .65f;
    }

    public final void enableMarkerSelection() {
        // Without this, marker clicks still reach onStationSelected and onNativeAdSelected but no
        // overlay is shown.
        this.markerSelectionEnabled = true;
    }

    public final void disableSections() {
        this.sectionsDisabled = true;
    }
    
    // -------------------------------------------------------------------------
    // Information
    // -------------------------------------------------------------------------
 
    @Override
    public final String getWebServiceTag() {
        return webServiceTag;
    }
    
    // -------------------------------------------------------------------------
    // Classes
    // -------------------------------------------------------------------------

    // Marker snippets encode "<type>_<id>"
    static final class MarkerTag {
        
        /**
         * These values are written into marker snippets by encodeStation and encodeNativeAd and
         * matched in onMarkerClick and the selection code.
         */
        public static final int TYPE_PRIMARY_STATION = 0;
        public static final int TYPE_SECONDARY_STATION = 1;
        public static final int TYPE_NATIVE_AD = 3;
        
        /**
         * -1 means no type, which no switch in the enclosing class matches.
         */
        private int type = -1;
        private int id;

        /**
         * Instances are created by parseTag or by the enclosing activity, which can reach the
         * private constructor.
         */
        private MarkerTag() {
        }
        
        public static String encodeStation(int stationId, boolean primary) {
            return join(primary ? TYPE_PRIMARY_STATION : TYPE_SECONDARY_STATION, stationId);
        }

        public static String encodeNativeAd(int nativeAdId) {
            return join(TYPE_NATIVE_AD, nativeAdId);
        }
        
        /**
         * Returns null for an empty snippet or one without an underscore. For example, "1_42"
         * gives type 1 and id 42. Non-numeric parts make Integer.valueOf throw
         * NumberFormatException, and any parts after the second are ignored.
         */
        public static MarkerTag parseTag(String snippet) {
            MarkerTag tag = null;
            if (!TextUtils.isEmpty(snippet)) {
                String[] parts = snippet.split("_");
                if (parts.length != 1) {
                    tag = new MarkerTag();
                    tag.type = Integer.valueOf(parts[0]);
                    tag.id = Integer.valueOf(parts[1]);
                }
            }
            return tag;
        }

        public final int getType() {
            return type;
        }
        
        /**
         * Marks the tag as not pointing at any marker; clearSelection tests for an id of at least
         * 0.
         */
        public final void clearId() {
            this.id = -1;
        }
        
        public final int getId() {
            return id;
        }
        
        @Override
        public final String toString() {
            // Uses the same format as the encode methods, so parseTag can read the result back.
            return join(type, id);
        }

        private static String join(int type, int id) {
            return type + "_" + id;
        }
    }

}
