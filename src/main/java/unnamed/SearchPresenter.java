package unnamed;

import android.content.pm.PackageManager;
import android.location.Location;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.responses.v3.WsCityStateCountry;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.AutoCompleteCityQuery;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Search;

/**
 * The older search screen's presenter (written from SearchController). With no text its rows are the user's
 * place (or, without the permission or with location off, the row that fixes that), the favourites and the past
 * searches. The code names no suggestion source, so typed text is looked up as the app's other city searches do:
 * from SearchFilter's letters on, the places whose name starts with it (the web API's city look-up,
 * AutoCompleteCityQuery) under the past searches that start with it. A row picked asks for its search
 * (SearchRequestEvent): a place (kept in the history), the user's place, or the favourites (the screen's own).
 */
public class SearchPresenter implements QueryDispatcher.QueryResultListener {
    private static final int REQUEST_CITIES = 1;
    private static final int REQUEST_LOCATION_PERMISSION = 5;

    private final SearchViewListener view;
    private final DataManagerDelegate dataManager;
    private final SearchPermissionListener permissions;
    private final SearchLocationListener location;
    private final SearchTextListener text;
    private final AnalyticsDelegate tracker;
    private final SearchHistory history;
    private final List<SearchItem> results = new ArrayList<>();
    private final List<SearchItem> places = new ArrayList<>();
    private String searchText;
    private String lookedUp;

    public SearchPresenter(SearchViewListener view, DataManagerDelegate dataManager, SearchPermissionListener permissions,
                           SearchLocationListener location, SearchConfig config, SearchTextListener text,
                           AnalyticsDelegate tracker, SearchHistory history) {
        this.view = view;
        this.dataManager = dataManager;
        this.permissions = permissions;
        this.location = location;
        this.text = text;
        this.tracker = tracker;
        this.history = history;
    }

    @Override
    public String getTag() {
        return "SearchPresenter" + System.identityHashCode(this);
    }

    public List<SearchItem> getResults() {
        return results;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /** The screen's view is up: its list takes the rows; a fresh fix is asked for when the location may be used. */
    public void start() {
        view.setUpAdapter();
        if (location.canUseLocation()) {
            location.logSearchEvent();
        }
        showRows();
    }

    /** Back on screen (the permission or location may have changed): the rows again, the look-ups heard. */
    public void resume() {
        QueryDispatcher.register(this);
        showRows();
    }

    public void onStop() {
        QueryDispatcher.unregister(this);
    }

    public void onQueryChanged(String query) {
        searchText = query;
        places.clear();
        lookedUp = null;
        if (text.isValidQuery(query)) {
            lookedUp = query.trim();
            Location last = location.getLastLocation();
            GPSLocation near = last == null ? LocationManager2.NO_LOCATION : new GPSLocation(last);
            QueryDispatcher.submit(getTag(), REQUEST_CITIES, new AutoCompleteCityQuery(near, lookedUp, dataManager));
        }
        showRows();
    }

    @Override
    public void onQueryResult(QueryDispatcher.QueryResult result) {
        if (result.requestCode != REQUEST_CITIES || result.status != 0 || result.response == null
                || !(result.response.getPayload() instanceof AutoCompleteCityQuery.ResponsePayload)
                || lookedUp == null || searchText == null || !lookedUp.equals(searchText.trim())) {
            return;
        }
        List<WsCityStateCountry> cities = ((AutoCompleteCityQuery.ResponsePayload) result.response.getPayload()).getCityCollection();
        places.clear();
        if (cities != null) {
            for (WsCityStateCountry city : cities) {
                places.add(new SearchItem(SearchItem.Type.SeachResult, city.getCity() + ", " + city.getState()));
            }
        }
        showRows();
    }

    private void showRows() {
        results.clear();
        String typed = searchText == null ? "" : searchText.trim();
        if (typed.isEmpty()) {
            if (!permissions.hasLocationPermission()) {
                results.add(new SearchItem(SearchItem.Type.LocationPermissionNotGranted, view.resolveString(R.string.search_allow_location)));
            } else if (!location.hasLocationEnabled()) {
                results.add(new SearchItem(SearchItem.Type.LocationDisabledOnPhone, view.resolveString(R.string.search_turn_on_location)));
            } else {
                results.add(new SearchItem(SearchItem.Type.CurrentLocation, view.resolveString(R.string.label_current_location)));
            }
            results.add(new SearchItem(SearchItem.Type.Favorites, view.resolveString(R.string.label_myFavorites)));
        }
        for (String past : history.getRecent()) {
            if (past.toLowerCase().startsWith(typed.toLowerCase())) {
                results.add(new SearchItem(SearchItem.Type.RecentSearch, past));
            }
        }
        for (SearchItem place : places) {
            if (!history.getRecent().contains(place.getText())) {
                results.add(place);
            }
        }
        view.refreshAdapter();
    }

    /** A place picked: kept in the history, its stations asked for. */
    public void onItemSelected(SearchItem item) {
        history.add(item.getText());
        tracker.trackClick(null, item.getType() == SearchItem.Type.RecentSearch ? "Recent_Search" : "Search_Result");
        EventBus.getDefault().post(new SearchRequestEvent(item.getText(), new Search(Search.Mode.SEARCH_STRING, Search.Trigger.AUTO_COMPLETE), "Search"));
    }

    /** The user's place picked: the stations around them. */
    public void useCurrentLocation() {
        EventBus.getDefault().post(new SearchRequestEvent(view.resolveString(R.string.label_current_location),
                new Search(Search.Mode.NEARME, Search.Trigger.AUTO_COMPLETE), "Current_Location"));
    }

    public void onLocationDisabled() {
        location.openLocationSettings();
    }

    public void onLocationPermissionMissing() {
        permissions.trackLocationPermission();
        permissions.requestLocationPermission();
    }

    /** The permission asked for (request 5): granted, the user's place is offered; refused, the user is told. */
    public void onPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showRows();
        } else {
            permissions.showPermissionDeniedToast();
        }
    }
}
