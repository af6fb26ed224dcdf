package gbis.gbandroid.ui.station.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.interfaces.LocationListener;
import com.solbetor.mobile.common.interfaces.StationListListener;

import gbis.gbandroid.entities.Search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.App;
import unnamed.StationMapRowPresenter;

/**
 * The older station map's map (written from `StationMapController`): a Play services map that holds the
 * stations it is given, one marker per station once the map is ready (a station selected stands out), tells its host
 * of taps on the map and on a station's marker and of camera moves, follows the user's location while asked to, and
 * keeps what the host sets on it (the search, the favourites mode, the filters, a changed search). It is the listener
 * of the map's station cards: a card's details or price tap selects its station, its directions go to the host.
 */
public class StandardMapView extends FrameLayout implements StationListListener, StationMapRowPresenter.DirectionsListener {

    /** The host's part in the map: taps, camera moves and the cards' directions. */
    public interface Callback {
        void onMapClick(LatLng point);

        void onStationMarkerClick(Marker marker, WsStation station);

        /** A restaurant's marker (the map is given no restaurants in this build). */
        void onQsrMarkerClick(Marker marker, WsQuickServiceRestaurant qsr);

        void onCameraChange(GoogleMap map, CameraPosition cameraPosition);

        void onDirectionsClicked();
    }

    public interface MapReadyCallback {
        void onMapReady(GoogleMap googleMap);

        /** The map could not be made (no Play services). */
        void onMapUnavailable(GoogleMap googleMap);
    }

    public GoogleMap googleMap;

    private final MapView mapView;
    private final List<Station> stations = new ArrayList<>();
    private final Map<Marker, WsStation> markers = new HashMap<>();
    private Callback callback;
    private MapReadyCallback mapReadyCallback;
    private Search search;
    private WsStation selectedStation;
    private boolean favorites;
    private boolean filtersApplied;
    private boolean searchChanged;
    private boolean listLoaded;
    private boolean followingMe;
    private boolean highlightOnClick;

    private final LocationListener followListener = location -> {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    };

    public StandardMapView(Context context) {
        this(context, null);
    }

    public StandardMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListeners(Callback callback, MapReadyCallback mapReadyCallback) {
        this.callback = callback;
        this.mapReadyCallback = mapReadyCallback;
    }

    public void setMarkerClickHighlightingEnabled(boolean enabled) {
        this.highlightOnClick = enabled;
    }

    /** Makes the map; once it is ready the markers are drawn and the host is told. */
    public void onCreateMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(map -> {
            googleMap = map;
            map.setOnMapClickListener(point -> {
                if (callback != null) callback.onMapClick(point);
            });
            map.setOnMarkerClickListener(marker -> {
                WsStation station = markers.get(marker);
                if (station == null) return false;
                if (highlightOnClick) selectStation(station);
                if (callback != null) callback.onStationMarkerClick(marker, station);
                return true;
            });
            map.setOnCameraChangeListener(position -> {
                if (callback != null) callback.onCameraChange(map, position);
            });
            drawMarkers();
            if (mapReadyCallback != null) mapReadyCallback.onMapReady(map);
        });
    }

    public void setStations(List<Station> stations) {
        this.stations.clear();
        if (stations != null) this.stations.addAll(stations);
        drawMarkers();
    }

    /** The stations anew; with [redraw] those marked updated are drawn again and their mark is cleared. */
    public void setStations(List<Station> stations, boolean redraw) {
        setStations(stations);
        if (redraw && stations != null) {
            for (Station station : stations) station.setUpdated(false);
        }
    }

    private void drawMarkers() {
        if (googleMap == null) return;
        googleMap.clear();
        markers.clear();
        for (Station station : stations) {
            WsStation wsStation = station.getStation();
            if (wsStation == null || wsStation.getInfo() == null) continue;
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(wsStation.getInfo().getLatitude(), wsStation.getInfo().getLongitude()))
                    .title(wsStation.getInfo().getName())
                    .zIndex(wsStation.equals(selectedStation) ? 1 : 0)
                    .alpha(selectedStation == null || wsStation.equals(selectedStation) ? 1f : 0.6f));
            if (marker != null) markers.put(marker, wsStation);
        }
    }

    public void selectStation(WsStation station) {
        selectedStation = station;
        drawMarkers();
    }

    public List<Station> getStations() {
        return stations;
    }

    public void clearSelection() {
        selectedStation = null;
        drawMarkers();
    }

    public boolean isFollowingMe() {
        return followingMe;
    }

    public void startFollowMe() {
        followingMe = true;
        App.getInstance().getLocationProvider().addLocationListener(followListener);
        followListener.onLocationUpdate(App.getInstance().getLocationProvider().getLocation());
    }

    public void stopFollowMe() {
        followingMe = false;
        App.getInstance().getLocationProvider().removeLocationListener(followListener);
    }

    public void setSearchToMapView(Search search) {
        this.search = search;
    }

    public void setIsFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public void setFiltersApplied(boolean filtersApplied) {
        this.filtersApplied = filtersApplied;
    }

    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    public void resetFilters() {
        filtersApplied = false;
    }

    public void setSearchHasBeenChanged(boolean changed) {
        this.searchChanged = changed;
    }

    /** The search's stations are in: the search is no longer a changed one. */
    public void onListLoaded() {
        listLoaded = true;
        searchChanged = false;
    }

    @Override
    public void onStationClicked(Station station, int position) {
        selectStation(station.getStation());
    }

    @Override
    public void onReportPricesClicked(Station station, String source) {
        if (station != null) selectStation(station.getStation());
    }

    @Override
    public void onDirectionsClicked() {
        if (callback != null) callback.onDirectionsClicked();
    }

    public void onResume() {
        mapView.onResume();
        if (followingMe) App.getInstance().getLocationProvider().addLocationListener(followListener);
    }

    public void onPause() {
        if (followingMe) App.getInstance().getLocationProvider().removeLocationListener(followListener);
        mapView.onPause();
    }

    public void onDestroyView() {
        mapView.onDestroy();
        googleMap = null;
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /** Nothing to do: the map restores its camera from the state handed to onCreateMap. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /** Nothing to do: the map view keeps no view state of its own beyond the map's. */
    public void onRestoreViewState(Bundle savedViewState) {
    }
}
