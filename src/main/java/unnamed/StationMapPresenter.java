package unnamed;

import android.location.Location;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.Ad;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.StationsByLocationQuery;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Search;

import java.util.ArrayList;
import java.util.List;

/**
 * The older station map's presenter (written from `StationMapController`): it runs a search's station query
 * (a place typed as "city, state", a zip or other text, else the stations around the user) through `QueryDispatcher`
 * and hands the stations, the box around them and the loading bar to the screen; a reply without stations says so,
 * one that did not come says the network is off. Favourite stations handed to the map are shown as they are.
 */
public class StationMapPresenter implements QueryDispatcher.QueryResultListener {
    static final int MAX_STATIONS = 50;
    private static final int REQUEST_STATIONS = 1;

    private final StationMapView view;
    private final DataModel dataModel = new DataModel();
    private ArrayList<Station> stations = new ArrayList<>();
    private Search search;
    private String searchString;
    private boolean loadComplete;
    private boolean zoomRestored;

    public StationMapPresenter(StationMapView view) {
        this.view = view;
    }

    /** What the map's ad and search bar read: the ad of a slot and the search's text. */
    public static class DataModel {
        private final SearchHelper searchHelper = new SearchHelper();

        /** The ad of the given slot: no ad unit is configured for the older screens, so one that gets no fill. */
        public Ad getAd(int slot) {
            return new Ad(slot, null, com.google.android.gms.ads.AdSize.BANNER);
        }

        public SearchHelper getSearchHelper() {
            return searchHelper;
        }
    }

    /** The text of the search the map shows. */
    public static class SearchHelper {
        private String query;

        public void setQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    @Override
    public String getTag() {
        return "StationMapPresenter" + System.identityHashCode(this);
    }

    public void onAttach() {
        QueryDispatcher.register(this);
    }

    public void onDetach() {
        QueryDispatcher.unregister(this);
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public LocationManager2 getLocationProvider() {
        return App.getInstance().getLocationProvider();
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public void setZoomRestored(boolean zoomRestored) {
        this.zoomRestored = zoomRestored;
    }

    /** The stations the map holds (none for null). */
    public void updateStations(List<Station> stations) {
        this.stations = stations == null ? new ArrayList<>() : new ArrayList<>(stations);
    }

    public List<Station> getStations() {
        return stations;
    }

    /** Once the map is up: favourites as given, else the stations held, else the search's (or those around the user). */
    public void load(List<Station> favorites, Search search, com.google.android.gms.maps.model.LatLngBounds bounds, String searchString) {
        if (favorites != null && !favorites.isEmpty()) {
            view.setFavorites(true);
            showStations(new ArrayList<>(favorites), bounds);
        } else if (!stations.isEmpty()) {
            showStations(stations, bounds);
        } else if (search != null) {
            loadSearch(search, searchString);
        } else {
            loadSearch(new Search(Search.Mode.NEARME, Search.Trigger.AUTOMATED), null);
        }
    }

    public void loadSearch(Search search, String searchString) {
        this.search = search;
        this.searchString = searchString;
        view.onSearchStarted();
        view.setSearchChanged(true);
        view.setSearch(search);
        view.setSearchQuery(searchString);
        view.showLoadingBar();
        QueryDispatcher.submit(getTag(), REQUEST_STATIONS, searchQuery(search, searchString, getLocationProvider().getLocation()));
    }

    /** A search for a place or text typed in (else the stations around the user). */
    static boolean isTextSearch(Search search, String searchString) {
        return search != null && search.getMode() == Search.Mode.SEARCH_STRING && searchString != null && !searchString.trim().isEmpty();
    }

    /**
     * The station query of a search (the older station list runs it too): a place typed as "city, state", a zip
     * or other text, else the stations around [location].
     */
    static StationsByLocationQuery searchQuery(Search search, String searchString, GPSLocation location) {
        StationsByLocationQuery.Builder builder = new StationsByLocationQuery.Builder(1, MAX_STATIONS, App.getInstance().getDataManager())
                .withInfo().withFuels();
        if (isTextSearch(search, searchString)) {
            String text = searchString.trim();
            if (text.contains(",")) {
                String[] cityState = text.split(",");
                builder.setStringSearchType(3).setStringSearchValues(cityState[0].trim(), cityState.length > 1 ? cityState[1].trim() : "");
            } else if (text.matches(".*\\d.*")) {
                builder.setStringSearchType(2).setStringSearchValues(text);
            } else {
                builder.setStringSearchType(1).setStringSearchValues(text);
            }
        } else {
            builder.setLocation(location);
        }
        return builder.build();
    }

    /** The last search again (the stations around the user when there was none). */
    public void refresh() {
        loadSearch(search != null ? search : new Search(Search.Mode.NEARME, Search.Trigger.AUTOMATED), searchString);
    }

    @Override
    public void onQueryResult(QueryDispatcher.QueryResult result) {
        loadComplete = true;
        view.hideLoadingBar();
        if (result.status != 0 || result.response == null || !(result.response.getPayload() instanceof WsStationCollection)) {
            view.showNoInternetError();
        } else {
            Location location = getLocationProvider().getLocation();
            ArrayList<Station> found = new ArrayList<>();
            for (WsStation station : ((WsStationCollection) result.response.getPayload()).getStations()) {
                found.add(new Station(station, new GPSLocation(location)));
            }
            updateStations(found);
            view.updateStations(found);
            showStations(found, null);
            if (found.isEmpty()) view.showErrorMessage(R.string.no_stations_found);
        }
        view.onSearchFinished();
    }

    private void showStations(ArrayList<Station> shown, com.google.android.gms.maps.model.LatLngBounds bounds) {
        view.showStations(shown);
        if (!zoomRestored) {
            view.showBounds(bounds != null ? bounds : BoundsCalculator.calculate(shown), false, view.isFiltersApplied());
        }
    }
}
