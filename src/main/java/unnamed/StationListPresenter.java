package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.common.entities.responses.v2.WsUpdatedFavourite;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import com.solbetor.mobile.common.interfaces.StationListListener;
import com.solbetor.mobile.common.json.GsonInstances;
import com.solbetor.mobile.common.managers.LocationManager2;

import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.entities.Search;
import gbis.gbandroid.queries.v3.favourites.FavAddStationQuery;
import gbis.gbandroid.queries.v3.favourites.FavRemoveStationQuery;
import gbis.gbandroid.ui.station.list.components.ListErrorContainer;
import gbis.gbandroid.ui.station.list.rows.station.StationListHelperRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The older station list's presenter (written from `StationListController`): it runs the search its host gives
 * (a place typed as "city, state", a zip or other text, else the stations around the user) through `QueryDispatcher`
 * and shows the stations with the stored price trends above them. What keeps a search from running or from finding
 * stations shows in the error container: offline, the location permission to ask for (or refused for good), the
 * location off, no stations near the user or for the text; its button does what the error asks (ask the permission,
 * the location settings, a new search, else try again). A station's row opens its details, its price the price report.
 * A favourites search lists the stations of the member's default favourite list (the first, unless another was kept),
 * through the favourites controller the list is handed (`FavoriteManager`, its lists, then the list's stations);
 * none, or a guest, says the favourites are empty and offers a search to find stations to add. A station the controller
 * adds to or removes from the list shown joins or leaves it.
 */
public class StationListPresenter implements StationListListener, StationListHelperRow.HelperRowListener,
        ListErrorContainer.ErrorActionListener, SwipeRefreshLayout.OnRefreshListener, QueryDispatcher.QueryResultListener,
        FavouriteListener {
    public static final int REQUEST_LOCATION_SETTINGS = 7;
    private static final int REQUEST_STATIONS = 1;
    private static final int REPORT_FROM_LIST = 3;
    private static final String KEY_SEARCH = "search";
    private static final String KEY_SEARCH_STRING = "searchString";

    private final StationListView view;
    private final ListAnalytics analytics;
    private final ConnectivityChecker connectivity;
    private final StationListStateListener stateListener;
    private final FavouriteController favourites;
    private final LocationManager2 locationProvider;
    private final DataManagerDelegate preferences;
    private SearchHost searchHost;
    private Search search;
    private String searchString;
    private ErrorType error;
    private boolean loading;
    private boolean loaded;
    private boolean hasView;
    private final List<Runnable> heldResults = new ArrayList<>();
    private int favouriteListId;

    public StationListPresenter(StationListView view, SessionManager sessionManager, ListAnalytics analytics,
                                ConnectivityChecker connectivity, StationListStateListener stateListener,
                                FavouriteController favourites, ListSettings settings,
                                LocationManager2 locationProvider, DataManagerDelegate preferences) {
        this.view = view;
        this.analytics = analytics;
        this.connectivity = connectivity;
        this.stateListener = stateListener;
        this.favourites = favourites;
        this.locationProvider = locationProvider;
        this.preferences = preferences;
    }

    @Override
    public String getTag() {
        return "StationListPresenter" + System.identityHashCode(this);
    }

    public void setSearchHost(SearchHost searchHost) {
        this.searchHost = searchHost;
    }

    /** The search to run: the host's, else the one saved, else the stations around the user. */
    private Search currentSearch() {
        Search hosted = searchHost != null ? searchHost.getSearch() : null;
        if (hosted != null) {
            searchString = searchHost.getSearchString();
            return hosted;
        }
        return search != null ? search : new Search(Search.Mode.NEARME, Search.Trigger.AUTOMATED);
    }

    private boolean isTextSearch() {
        return StationMapPresenter.isTextSearch(search, searchString);
    }

    /** Runs the search unless it ran already or is running. */
    public void start() {
        QueryDispatcher.register(this);
        if (!loaded && !loading) load();
    }

    private void load() {
        search = currentSearch();
        if (!connectivity.isConnected()) {
            showError(ErrorType.NoNetworkConnectivity);
            return;
        }
        if (search.getMode() == Search.Mode.FAVORITES) {
            if (!preferences.isLoggedIn()) {
                showError(ErrorType.NoStationsInFavorites);
                return;
            }
            loadingStarted();
            favouriteListId = 0;
            favourites.addFavouriteListener(this);
            favourites.requestCollection();
            return;
        }
        if (!isTextSearch()) {
            if (!view.hasLocationPermission()) {
                boolean mayAsk = !preferences.isLocationPermissionRequested() || view.shouldShowLocationRationale();
                showError(mayAsk ? ErrorType.NoGPSRequestPermission : ErrorType.NoGPSPermissionRequired);
                return;
            }
            if (!view.isLocationServiceEnabled()) {
                showError(ErrorType.NoGPS);
                return;
            }
        }
        loadingStarted();
        QueryDispatcher.submit(getTag(), REQUEST_STATIONS, StationMapPresenter.searchQuery(search, searchString, locationProvider.getLocation()));
    }

    private void loadingStarted() {
        loading = true;
        error = null;
        view.setRefreshing(true);
    }

    /** The member's favourite lists came: the stations of the default one are asked for. */
    @Override
    public void onFavouriteCollectionReceived(FavouriteCollection collection) {
        if (!hasView) {
            heldResults.add(() -> onFavouriteCollectionReceived(collection));
            return;
        }
        if (!loading || search.getMode() != Search.Mode.FAVORITES || favouriteListId != 0) return;
        favouriteListId = favourites.getCurrentListId();
        if (favouriteListId == 0) {
            favouritesDone();
            showError(ErrorType.NoStationsInFavorites);
            return;
        }
        favourites.requestStations(favouriteListId);
    }

    @Override
    public void onFavouriteStationsReceived(List<WsStation> stations, int listId) {
        if (!hasView) {
            heldResults.add(() -> onFavouriteStationsReceived(stations, listId));
            return;
        }
        if (!loading || listId != favouriteListId) return;
        favouritesDone();
        showStations(stations, new WsStationCollection());
    }

    @Override
    public void onFavouriteRequestFailure(Class<?> queryClass) {
        if (!hasView) {
            heldResults.add(() -> onFavouriteRequestFailure(queryClass));
            return;
        }
        if (!loading || search.getMode() != Search.Mode.FAVORITES || queryClass == FavAddStationQuery.class
                || queryClass == FavRemoveStationQuery.class) return;
        favouritesDone();
        showError(ErrorType.NoNetworkConnectivity);
    }

    /** A station added to the favourite list shown joins it (a list that was empty is asked for again). */
    @Override
    public void onFavouriteStationAdded(WsStation station, WsUpdatedFavourite updated, int listId, boolean successful) {
        if (!hasView) {
            heldResults.add(() -> onFavouriteStationAdded(station, updated, listId, successful));
            return;
        }
        if (!successful || !showsFavourites(listId)) return;
        if (loaded) view.addStation(station);
        else retry();
    }

    /** A station removed from the favourite list shown leaves it; the last one gone, the list says it is empty. */
    @Override
    public void onFavouriteStationRemoved(WsUpdatedFavourite updated, int listId, boolean successful) {
        if (!hasView) {
            heldResults.add(() -> onFavouriteStationRemoved(updated, listId, successful));
            return;
        }
        if (!successful || !loaded || !showsFavourites(listId)) return;
        for (WsStation station : view.getStations()) {
            if (station.getId() == updated.getStationId()) view.removeStation(station);
        }
        if (view.getStations().isEmpty()) showError(ErrorType.NoStationsInFavorites);
    }

    private boolean showsFavourites(int listId) {
        return search != null && search.getMode() == Search.Mode.FAVORITES && !loading && listId == favouriteListId;
    }

    private void favouritesDone() {
        loading = false;
        view.setRefreshing(false);
    }

    private ErrorType noStationsError() {
        if (search.getMode() == Search.Mode.FAVORITES) return ErrorType.NoStationsInFavorites;
        return isTextSearch() ? ErrorType.NoResultsFromSearchString : ErrorType.NoNearbyResults;
    }

    private void showError(ErrorType errorType) {
        error = errorType;
        loaded = false;
        view.clearList();
        view.showError(errorType);
        stateListener.updateState(ListState.error());
    }

    @Override
    public void onQueryResult(QueryDispatcher.QueryResult result) {
        if (!hasView) {
            // an answer before the view is made (or after it went) is shown once it is there
            heldResults.add(() -> onQueryResult(result));
            return;
        }
        loading = false;
        view.setRefreshing(false);
        if (result.status != 0 || result.response == null || !(result.response.getPayload() instanceof WsStationCollection)) {
            showError(ErrorType.NoNetworkConnectivity);
            return;
        }
        WsStationCollection collection = (WsStationCollection) result.response.getPayload();
        showStations(collection.getStations(), collection);
    }

    /** The stations found (the collection's ads, restaurants and smart-search groups with them). */
    private void showStations(List<WsStation> found, WsStationCollection collection) {
        GPSLocation location = locationProvider.getLocation();
        List<Station> stations = new ArrayList<>();
        for (WsStation station : found) stations.add(new Station(station, location));
        if (stations.isEmpty()) {
            showError(noStationsError());
            return;
        }
        loaded = true;
        view.showStations(stations, collection.getIndexAds(), collection.getQuickServiceRestaurants(), collection.getSmartSearchGroups(), search.getMode());
        List<WsPriceTrend> trends = storedTrends();
        stateListener.updateState(ListState.list(!trends.isEmpty()));
        view.showPriceTrends(trends, true);
        view.animateList();
    }

    /** The price trends the start stored (none before they are fetched). */
    private List<WsPriceTrend> storedTrends() {
        String json = preferences.getPriceTrends();
        List<WsPriceTrend> trends = json == null ? null
                : GsonInstances.gson.fromJson(json, new TypeToken<List<WsPriceTrend>>() {}.getType());
        return trends == null ? new ArrayList<>() : trends;
    }

    public boolean isRefreshing() {
        return loading;
    }

    /** The searched text, none for a search around the user. */
    public String getSearchLocation() {
        return isTextSearch() ? searchString : null;
    }

    @Override
    public void onRefresh() {
        retry();
    }

    public void retry() {
        loaded = false;
        if (!loading) load();
    }

    /** The stations service answers a search in one page: there is no more to load. */
    public void loadMore() {
    }

    @Override
    public void onActionClicked(ListErrorContainer container, ErrorType errorType) {
        if (errorType == null) errorType = ErrorType.Error;
        switch (errorType) {
            case NoGPSRequestPermission:
                preferences.setLocationPermissionRequested(true);
                view.requestLocationPermission();
                break;
            case NoGPSPermissionRequired:
                view.showPermissionDeniedMessage();
                break;
            case NoGPS:
                view.requestLocationSettings();
                break;
            case NoResultsFromSearchString:
            case NoStationsInFavorites:
                view.getStationListHost().openSearch();
                break;
            case NoStationFromFilters:
            case NoStationsForFuelType:
                view.getStationListHost().openFilters();
                break;
            default:
                retry();
                break;
        }
    }

    @Override
    public void onStationClicked(Station station, int position) {
        analytics.trackStationClicked(view.getActivityContext(), station);
        Context context = view.getViewContext();
        context.startActivity(AppComponent.getInstance().getIntentDelegate()
                .getStationDetailsIntent(context, station.getStation(), station.getId(), false));
    }

    @Override
    public void onReportPricesClicked(Station station, String source) {
        if (station == null) return;
        analytics.trackReportPricesClicked(view.getActivityContext(), station, source);
        Context context = view.getViewContext();
        context.startActivity(AppComponent.getInstance().getIntentDelegate()
                .createPriceReportIntent(context, station.getStation(), REPORT_FROM_LIST));
    }

    /** The list adds no helper rows: no file says when one shows (the older search's list fragment, which took the rows' listener, is in no file). */
    @Override
    public void onHelperButtonClick(int helperRowType, StationListHelperRow listHelperRow) {
    }

    public void onLocationSettingsRequested() {
        error = ErrorType.NoGPS;
    }

    /** Back from the location settings or the permission prompt: the search runs again once the location can be used. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION_SETTINGS) retryLocationError();
    }

    public void onActivityStarted() {
        retryLocationError();
    }

    private void retryLocationError() {
        boolean locationError = error == ErrorType.NoGPS || error == ErrorType.NoGPSRequestPermission || error == ErrorType.NoGPSPermissionRequired;
        if (locationError && view.canUseLocation()) retry();
    }

    public void onActivityStopped() {
    }

    public void onViewAttached() {
        hasView = true;
        view.setHasLocationPermission(view.hasLocationPermission());
        List<Runnable> held = new ArrayList<>(heldResults);
        heldResults.clear();
        for (Runnable result : held) result.run();
    }

    public void onViewDetached() {
    }

    /** The view is gone: answers that come meanwhile wait for the next one. */
    public void onViewDestroyed() {
        hasView = false;
    }

    public void onDestroy() {
        QueryDispatcher.unregister(this);
        favourites.removeFavouriteListener(this);
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(KEY_SEARCH, search);
        outState.putString(KEY_SEARCH_STRING, searchString);
    }

    public void restoreState(Bundle savedState) {
        if (savedState == null) return;
        Search saved = savedState.getParcelable(KEY_SEARCH);
        if (saved != null) {
            search = saved;
            searchString = savedState.getString(KEY_SEARCH_STRING);
        }
    }
}
