/*
 * Shows fuel stations found near the device, for a typed or autocompleted place, or for a
 * location, and lets the user filter them, open a map, open station details or report prices. The
 * intent's extras seed the search mode, text and location in restoreState, and each resume
 * rebuilds SearchParams with a radius tied to the mode. When the list fragment reports ready,
 * stations already held are redisplayed; otherwise runStationSearch builds a request, picks a
 * query form by its search type and dispatches it under id 10. onQueryResult routes id 10 results
 * into the stations, ads and native ads fields and id 90 results into search suggestions.
 * refreshDisplayedStations then filters the full list through searchParams for the fragment and
 * shows or hides the error container. searchMode, searchParams and stations are the shared state
 * that the search, filter, menu and error paths all read.
 */
package gbis.gbandroid.ui.stationsearch;

import android.app.ActionBar;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.requests.v2.RequestStationsByLocation;
import gbis.gbandroid.entities.responses.v2.WsListIndexAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.queries.AutoCompleteCityQuery;
import gbis.gbandroid.queries.v3.StationsByLocationQuery;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.details.NativeAdDetailsActivity;
import gbis.gbandroid.ui.details.StationDetailsActivity;
import gbis.gbandroid.ui.filtering.FilterActionController;
import gbis.gbandroid.ui.filtering.GbInteractionBar;
import gbis.gbandroid.ui.home.HomeActivity;
import gbis.gbandroid.ui.map.StationMapActivity;
import gbis.gbandroid.ui.reporting.ReportingActivity;
import gbis.gbandroid.ui.reporting.UserPrice;
import gbis.gbandroid.ui.station.suggestion.SuggestStationMapActivity;
import gbis.gbandroid.ui.stationsearch.list.ListErrorContainer;
import gbis.gbandroid.ui.stationsearch.list.StationListContextBar;
import gbis.gbandroid.ui.stationsearch.list.StationListHelperRow;
import gbis.gbandroid.ui.toasts.GbToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AdManager;
import unnamed.QueryDispatcher;
import unnamed.NamedScreen;
import unnamed.SearchParams;
import unnamed.LoginDialogFactory;
import unnamed.TutorialOverlay;
import unnamed.LocationRequestFactory;
import unnamed.StationListCallbacks;
import unnamed.ToastFactory;
import unnamed.FuelGradeFormatter;
import unnamed.ResponseValidator;
import unnamed.SavedState;
import unnamed.PriceReportManager;
import unnamed.StationFilter;

public class StationSearchActivity extends GbActivity
    implements QueryDispatcher.QueryResultListener, NamedScreen, StationListCallbacks.Listener,
               FilterActionController.SettingsListener, ListErrorContainer.ErrorActionListener {

    // ================================================================================
    // Constants
    // ================================================================================

    public static final String canonicalName = StationSearchActivity.class.getCanonicalName();

    /**
     * Follow-me mode gets a radius of 100 and every other mode gets 200, e.g. mode 1 (text) gives
     * 200; these are the same two values offered as cycle options in configureFilters.
     */
    private static int modeToRadius(int mode) {
        return mode == SEARCH_MODE_FOLLOW_ME ? 100 : 200;
    }

    // ================================================================================
    // Factory methods
    // ================================================================================

    public static Intent createSearchIntent(Context context, String search) {
        // The text travels in the "searchstring" extra, which restoreState reads back into
        // searchText.
        return buildIntent(context, SEARCH_MODE_TEXT, search);
    }

    public static Intent createIntent(Context context) {
        // No search string is stored, so restoreState falls back to an empty searchText, which the
        // context bar and index title treat as a near-me search.
        return buildIntent(context, SEARCH_MODE_FOLLOW_ME, null);
    }

    /**
     * The extra keys written here are the ones restoreState reads, so renaming one side breaks the
     * hand-off.
     */
    private static Intent buildIntent(Context context, int mode, String search) {
        Intent result = new Intent(context, StationSearchActivity.class);

        switch (mode) {
            case SEARCH_MODE_TEXT:
                result.putExtra("searchstring", search);
                break;
            case SEARCH_MODE_LOCATION:
                result.putExtra("searchlocation", (Parcelable) null);
                break;
        }
        // The mode is stored for every case; if the extra is missing, restoreState defaults to 0,
        // which is follow-me.
        result.putExtra("initialsearchmode", mode);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an instance already in the task and clear
        // the activities above it, rather than stack another search screen.
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return result;
    }

    // ================================================================================
    // Fields
    // ================================================================================

    // search mode constants
    private static final int SEARCH_MODE_FOLLOW_ME = 0;
    /**
     * The same numbers are passed to LocationRequestFactory and the context bar and stored in the
     * saved state, so their values must stay stable.
     */
    private static final int SEARCH_MODE_TEXT = 1;
    private static final int SEARCH_MODE_LOCATION = 2;

    private ViewGroup listContainer;
    private MenuItem searchMenuItem, mapMenuItem;
    private GBSearchView2 searchView;
    /**
     * Looked up or created in setupListFragment; configureFilters and every list call dereference
     * it, so setupListFragment has to run before the views are set up.
     */
    private StationListCallbacks listFragment;

    private StationListContextBar contextBar;
    private GbInteractionBar interactionBar;
    private ListErrorContainer errorContainer;
    private FilterActionController filterController;
    private GoogleApiClient apiClient;
    /**
     * Built in startAppIndexing and passed unchanged to end in stopAppIndexing, so start and end
     * refer to the same action.
     */
    private Action indexAction;
    /**
     * Non-null only after the tutorial has been shown; onBackPressed dismisses it and clears the
     * field.
     */
    private TutorialOverlay tutorialOverlay;

    // ================================================================================
    // Model
    // ================================================================================

    @SavedState.Saved private SearchParams searchParams;

    /**
     * When empty, buildIndexTitle uses the GPS title; restoreState only fills it from the bundle
     * while it is still empty, so an already held value wins.
     */
    @SavedState.Saved private String searchText;
    /**
     * -1 marks "not yet set"; restoreState replaces it with the intent's mode only while it still
     * holds this value.
     */
    @SavedState.Saved private int searchMode = -1;
    @SavedState.Saved private Location searchLocation;

    /**
     * The full, unfiltered result; null before the first result, cleared when a result is invalid,
     * and never shown directly but filtered into displayedStations.
     */
    @SavedState.Saved private List<WsStation> stations;
    @SavedState.Saved private ArrayList<WsListIndexAd> ads;
    @SavedState.Saved private ArrayList<WsNativeAd> nativeAds;
    /**
     * Reset to false on every resume and set true when a station result arrives, valid or not; it
     * drives the enabled state of the map menu item.
     */
    @SavedState.Saved private boolean mapEnabled;

    /**
     * Not saved: it is always recomputed from stations and searchParams in
     * refreshDisplayedStations.
     */
    private List<WsStation> displayedStations;

    /**
     * Set true whenever a search starts in resetListState and false when a station result arrives,
     * whether it succeeded or failed.
     */
    @SavedState.Saved private boolean needsRefresh = true;

    // ================================================================================
    // Event handling
    // ================================================================================

    private StationListHelperRow.HelperActionListener rowListener
        = new StationListHelperRow.HelperActionListener() {

        // Type 0 opens the map and type 1 suggests a new station; any other type is ignored.
        @Override public final void onHelperAction(int type) {
            switch (type) {
                case 0:
                    Analytics.trackEvent("UI",
                                         getString(R.string.analytics_event_map_inline),
                                         "Button");
                    openMap();
                    break;

                case 1:

                    Intent i = SuggestStationMapActivity.newIntent(StationSearchActivity.this);

                    // Suggesting a station requires a signed-in member; otherwise the intent is
                    // handed to the login dialog instead of being started here.
                    if (dataManager.isSignedIn()) {
                        startActivity(i);
                    } else {
                        LoginDialogFactory.create(i)
                            .show(getFragmentManager(), "AuthDialogFragment");
                    }

                    break;
            }
        }
    };

    private GBSearchView2.SearchViewListener searchViewListener
        = new GBSearchView2.SearchViewListener() {

        @Override public final void onFocusChanged(boolean hasFocus) {
            // Losing focus collapses both the menu's action view and the search view's own
            // expanded state, so the two stay in step.
            if (!hasFocus) {
                searchMenuItem.collapseActionView();
                searchView.collapseSearch();
            }
        }

        @Override public final void onSuggestionSelected(GBSearchView2.Suggestion suggestion) {
            searchView.collapseSearch();

            // A null suggestion or one of type 0 means "near me": the mode switches to follow-me
            // and searchText is left as it was.
            if (suggestion == null || suggestion.type == 0) {
                Analytics.trackEvent("UI",
                                     getString(R.string.analytics_event_near_me),
                                     "Autocomplete");
                setSearchMode(SEARCH_MODE_FOLLOW_ME);
            }
            else {
                Analytics.trackEvent("UI",
                                     getString(R.string.analytics_event_search),
                                     "Autocomplete");
                // Any other suggestion type is a place, so its text becomes the search text before
                // the mode switches to text.
                searchText = suggestion.text;
                setSearchMode(SEARCH_MODE_TEXT);
            }

            // Runs after setSearchMode so that the radius has already been adjusted for the new
            // mode when the request is built.
            runStationSearch();
        }

        @Override
        public void onQuerySubmitted(String query) {
            Analytics.trackEvent("UI",
                                 getString(R.string.analytics_event_search),
                                 "Keyboard");

            searchView.collapseSearch();
            // Typed queries follow the same path as text suggestions: the raw query becomes
            // searchText and a text-mode search runs.
            searchText = query;
            setSearchMode(SEARCH_MODE_TEXT);
            runStationSearch();
        }

        @Override public void onQueryPrefix(String prefix) {
            // Each prefix dispatches a city autocomplete query; its result comes back through
            // onQueryResult as type 90 and fills the suggestions.
            startCitySearch(prefix);
        }
    };

    // ================================================================================
    // Template methods
    // ================================================================================

    @Override protected final int getLayoutId() {
        return R.layout.activity_stationsearch;
    }

    @Override public final String getScreenName() {
        return getString(R.string.analytics_screen_name_stations_list);
    }

    @Override protected final void initClients(Bundle savedInstanceState, Bundle savedSavedInstanceState) {
        filterController = new FilterActionController(this);
        // The client is only built here; it is connected in startAppIndexing and disconnected in
        // stopAppIndexing.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Each field is taken from the bundle only while it still holds its unset value (-1, null or
     * empty), so values already set take precedence.
     */
    @Override protected final void restoreState(Bundle state) {

        if (searchMode == -1) {
            // searchParams may still be null here, in which case setSearchMode skips the radius;
            // createSearchParams applies the radius for searchMode anyway.
            setSearchMode(state.getInt("initialsearchmode", 0));
        }
        if (searchLocation == null) {
            searchLocation = state.getParcelable("searchlocation");
        }
        if (TextUtils.isEmpty(searchText)) {
            searchText = state.getString("searchstring", "");
        }
    }

    /**
     * Reusing the fragment found by tag keeps a recreated activity from adding a second list
     * fragment on top of the restored one.
     */
    @Override protected final void setupListFragment() {
        // Lookup the list fragment
        listFragment = (StationListCallbacks) getFragmentManager()
            .findFragmentByTag("StationListFragment");

        // If there is none, create a new one.
        if (listFragment == null) {
            listFragment = StationListCallbacks.newInstance(2, true);

            getFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_stationsearch_fragment,
                         listFragment,
                         "StationListFragment")
                .commit();
        }
        // The listener and row listener are attached both to a newly created fragment and to one
        // found by tag, since the found one still points at no live listener from this instance.
        listFragment.addListener(this);
        listFragment.setRowListener(rowListener);
    }

    @Override protected final void registerEvents() {
        // Registers for query results; unregisterEvents removes the registration, and between the
        // two, onQueryResult receives dispatched results.
        QueryDispatcher.register(this);
    }

    // ================================================================================
    // Methods for filling template methods
    // ================================================================================

    @Override protected final void findViews() {
        listContainer = (ViewGroup) findViewById(R.id.activity_stationsearch_container);
        errorContainer = (ListErrorContainer) findViewById(R.id.activity_stationsearch_error_container);
        contextBar = (StationListContextBar) findViewById(R.id.activity_stationsearch_contextbar);
        interactionBar = (GbInteractionBar) findViewById(R.id.activity_stationsearch_interactionbar);
    }

    @Override protected final void refreshOnResume() {
        // Every resume creates or refreshes the search params from stored preferences, and the map
        // stays disabled until the next station result.
        createSearchParams();
        mapEnabled = false;
    }

    @Override protected final void setupViews() {
        listContainer.requestFocus();

        configureFilters();
        setupContextBar();
        setupInteractionBar();
        setupErrorContainer();
    }

    @Override protected final void configureActionBar(ActionBar bar) {
    }

    private void configureFilters() {
        // The fragment and the filter controller are both given searchParams, and
        // refreshDisplayedStations filters with the same field.
        listFragment.setSearchParams(searchParams);
        filterController.setSettings(searchParams);
        // These are the two radii returned by modeToRadius for follow-me and the other modes.
        filterController.setCycleOptions(new int[] {100, 200});
        filterController.addListener(this);
    }

    private void setupContextBar() {
        contextBar.setClickable(true);
        contextBar.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                // Tapping the context bar only asks the fragment to reload; no new station query
                // is dispatched here.
                listFragment.reload();
            }
        });
    }

    private void setupInteractionBar() {
        interactionBar.setDataManager(dataManager);
        interactionBar.setFilterActionController(filterController);
        interactionBar.setInteractionBarListener(new GbInteractionBar.InteractionBarListener() {
            @Override
            public final void onRefresh() {
                // A refresh from the interaction bar runs a full new search, but only once the
                // list fragment exists.
                if (listFragment != null) {
                    runStationSearch();
                }
            }
        });
    }

    private void setupErrorContainer() {
        errorContainer.setListErrorContainerListener(this);
    }

    // ================================================================================
    // Callbacks
    // ================================================================================

    @Override public final void onSearchReset() {

    }

    @Override public final void onFragmentReady(String tag) {
        // If stations are already held, for example after a restore, they are redisplayed without
        // a query; otherwise a search runs only when autoLoadEnabled is set.
        if ("StationListFragment".equals(tag)) {
            if (stations != null) {
                postStationUpdate();
            } else if (autoLoadEnabled) {
                runStationSearch();
            }
        }
    }

    private void postStationUpdate() {
        // posted so that it runs after work already queued on the main thread
        Runnable stationUpdate = new Runnable() {
            @Override public final void run() {
                refreshDisplayedStations();
            }
        };
        (new Handler()).post(stationUpdate);
    }

    // ================================================================================
    // Methods for menu
    // ================================================================================

    @Override public final boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stationsearch, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.action_search);
        // The action view must be a GBSearchView2; it gets the searchable info for this activity,
        // the suggestion and query listener, and the recent searches store.
        searchView = (GBSearchView2) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSearchViewListener(searchViewListener);
        searchView.setRecentSearchesManager(dataManager.getRecentSearchesManager());

        mapMenuItem = menu.findItem(R.id.action_stationsearch_map);
        // mapEnabled may already be true if a station result arrived before the menu was created,
        // so the item is set from the field rather than assumed disabled.
        mapMenuItem.setEnabled(mapEnabled);

        return true;
    }

    @Override protected final void startAppIndexing() {
        // The client is connected before the view action starts, and stopAppIndexing reverses
        // these steps: it ends the action, then disconnects.
        apiClient.connect();
        indexAction = buildIndexAction();
        AppIndex.AppIndexApi.start(apiClient, indexAction);
    }

    @Override protected final void showTutorialIfNeeded() {
        // The tutorial is marked as shown before it is displayed.
        if(TutorialOverlay.shouldShow(dataManager)) {
            TutorialOverlay.markShown(dataManager);

            tutorialOverlay = new TutorialOverlay(this);
            tutorialOverlay.show();
        }
    }

    @Override protected final void stopAdRefresh() {
        AdManager.getInstance().stop();
    }

    @Override protected final void startAdRefresh() {
        AdManager.getInstance().start();
    }

    @Override protected final void stopAppIndexing() {
        AppIndex.AppIndexApi.end(apiClient, indexAction);
        apiClient.disconnect();
    }

    private Action buildIndexAction() {
        return Action.newAction(Action.TYPE_VIEW,
                                buildIndexTitle(),
                                getWebsiteUri(),
                                buildIndexUri());
    }

    private String buildIndexTitle() {
        // An empty searchText gives the GPS title; otherwise the city title's format placeholder
        // is filled with the text, e.g. "Austin" yields the city title naming Austin.
        return TextUtils.isEmpty(searchText)
            ? getString(R.string.deeplink_search_gps_title)
            : String.format(getString(R.string.deeplink_search_city_title), searchText);
    }

    private Uri buildIndexUri() {
        // searchText is appended as is, so a near-me search ends the URI at "/search/".
        return Uri.parse("android-app://gbis.gbandroid/fuelfinder/search/" + searchText);
    }

    private static Uri getWebsiteUri() {
        return Uri.parse("http://www.fuelfinder.example/");
    }

    // ================================================================================
    // Interface methods
    // ================================================================================

    @Override protected final void unregisterEvents() {
        QueryDispatcher.unregister(this);
    }

    @Override public final String getClassName() {
        return canonicalName;
    }

    // ================================================================================
    // Query callbacks
    // ================================================================================

    // Called when we get a query result
    @Override public final void onQueryResult(QueryDispatcher.QueryResult result) {
        // 10 is the id runStationSearch dispatches station queries under and 90 the id
        // startCitySearch uses; results of any other type are ignored.
        switch (result.type) {
            case 10:
                handleStationsResult(result);
                break;
            case 90:
                handleAutocompleteResult(result);
                break;
        }
    }

    private void handleStationsResult(QueryDispatcher.QueryResult result) {
        // Analytics and enabling the map happen for every station result, before its validity is
        // checked.
        trackSearchMode();
        mapEnabled = true;
        // Posted through runOnUiThread so the menu item is touched on the UI thread whatever
        // thread delivers the result; a null item means the menu is not created yet and
        // createOptionsMenu will apply mapEnabled later.
        runOnUiThread(new Runnable() {

            @Override public void run() {
                if (mapMenuItem != null) {
                    mapMenuItem.setEnabled(mapEnabled);
                }
            }
        });

        // A valid result replaces stations, ads and native ads, applies the response's fuel grades
        // to the stations and goes on to onResultsLoaded.
        if (ResponseValidator.isValid(this, result)) {
            StationsByLocationQuery.StationsByLocationResponse resp
                = (StationsByLocationQuery.StationsByLocationResponse) result.response
                .getResult();
            stations = resp.getStations();
            ads = resp.getAds();
            nativeAds = resp.getNativeAds();
            FuelGradeFormatter.applyFuelGrades(stations, resp.getFuelGrades());

            onResultsLoaded();
        }
        else {
            // An invalid result empties any stations held and shows error 0, the network message
            // with a try-again button.
            if (stations != null) {
                stations.clear();
            }
            showListError(0);
        }
        needsRefresh = false;
    }

    private void handleAutocompleteResult(QueryDispatcher.QueryResult result) {
        if (ResponseValidator.isValid(this, result)) {
            // The response result is passed through as a raw list of suggestions for the search
            // view.
            searchView.setSuggestions((List) result.response
                                          .getResult());
        }
    }

    private void trackSearchMode() {
        // Each of the three modes sends its own label under the user search event; any other mode,
        // such as -1, sends nothing.
        switch (searchMode) {
            case SEARCH_MODE_FOLLOW_ME:
                Analytics.trackEvent("User",
                                     getString(R.string.analytics_event_user_search),
                                     getString(R.string.analytics_event_near_me));
                break;
            case SEARCH_MODE_TEXT:
                Analytics.trackEvent("User",
                                     getString(R.string.analytics_event_user_search),
                                     getString(R.string.analytics_event_text));
                break;
            case SEARCH_MODE_LOCATION:
                Analytics.trackEvent("User",
                                     getString(R.string.analytics_event_user_search),
                                     getString(R.string.analytics_event_location));
                break;
        }
    }

    // ================================================================================
    // Overrides for GBActivity
    // ================================================================================

    @Override
    public void onBackPressed() {
        // Back first dismisses a visible tutorial overlay and only leaves the screen when no
        // overlay is showing.
        if (tutorialOverlay != null && tutorialOverlay.isShowing()) {
            tutorialOverlay.dismiss();
            tutorialOverlay = null;
        }
        else {
            super.onBackPressed();
        }
    }

    // ================================================================================
    // Overrides for Android
    // ================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other item is left to the superclass and its answer is
        // returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_stationsearch_map:
                Analytics.trackEvent("UI",
                                     getString(R.string.analytics_event_map),
                                     "Menu");
                openMap();
                break;
            case R.id.action_stationsearch_filter_brands:
                showBrandFilter();
                break;
            case R.id.action_stationsearch_filter_features:
                showFeatureFilter();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    // ================================================================================
    // Filter & Errors
    // ================================================================================

    private void openMap() {
        // Follow-me opens the map with no station list and the flag set to true; text and location
        // modes pass the current stations with the flag false.
        startActivity((searchMode == SEARCH_MODE_FOLLOW_ME)
                          ? StationMapActivity.createIntent(this, null, true)
                          : StationMapActivity.createIntent(this, stations, false));
    }

    private void showBrandFilter() {
        // Filter dialogs need loaded stations; with a null or empty list, a toast is shown
        // instead.
        if (stations != null && !stations.isEmpty()) {
            Analytics.trackEvent("UI",
                                 getString(R.string.analytics_event_filter_brands),
                                 "Menu");

            filterController.getBrandList().show(getFragmentManager(), "BrandsDialogFragment");
        } else {
            showFilterError();
        }
    }

    private void showFeatureFilter() {
        if (stations != null && !stations.isEmpty()) {
            Analytics.trackEvent("UI",
                                 getString(R.string.analytics_event_filter_features),
                                 "Menu");
            filterController.getFeatureList().show(getFragmentManager(), "BrandsDialogFragment");
        } else {
            showFilterError();
        }
    }

    private void showFilterError() {
        GbToast errorToast = ToastFactory.create(this, R.string.activity_station_search_filter_error);
        GBApplication.getInstance().showToast(errorToast);
    }

    private void updateListError() {
        // Error 2 is the default; 3 is chosen when stations exist but active filters leave nothing
        // to show, and 1 for an empty follow-me search, e.g. 5 stations with a brand filter give
        // 3, and no stations in follow-me give 1.
        int errorId = 2;
        if (stations != null && stations.size() > 0 && searchParams.hasFilters()) {
            errorId = 3;
        }
        else if (searchMode == SEARCH_MODE_FOLLOW_ME) {
            errorId = 1;
        }
        showListError(errorId);
    }

    /**
     * Ids map to messages as 0 network, 1 near me, 3 filters, and any other value, including 2,
     * the default message; onErrorAction's cases use the same numbers.
     */
    private void showListError(int errorId) {
        String message = "";
        String buttonText = "";

        switch (errorId) {
            case 0:
                message = getString(R.string.activity_station_search_list_error_id_network_message);
                buttonText
                    = getString(R.string.activity_station_search_list_error_id_tryagain_button);
                break;
            case 1:
                message = getString(R.string.activity_station_search_list_error_id_nearme_message);
                buttonText
                    = getString(R.string.activity_station_search_list_error_id_tryagain_button);
                break;
            case 3:
                message = getString(R.string.activity_station_search_list_error_id_filters_message);
                buttonText = getString(R.string.activity_station_search_list_error_id_filters_button);
                break;
            default:
                message = getString(R.string.activity_station_search_list_error_id_default_message);
                buttonText
                    = getString(R.string.activity_station_search_list_error_id_tryagain_button);
                break;
        }

        // The id is stored with the message and button text so that the container can report which
        // error its button belongs to.
        errorContainer.setErrorId(errorId);
        errorContainer.setMessage(message);
        errorContainer.setButtonText(buttonText);

        // Visibility is changed only when it differs, so repeated errors just update the text.
        if (errorContainer.getVisibility() != View.VISIBLE) {
            errorContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideListError() {
        if (errorContainer.getVisibility() != View.GONE) {
            errorContainer.setVisibility(View.GONE);
        }
    }

    // ================================================================================
    // Search
    // ================================================================================

    // Sets the search mode
    public final void setSearchMode(int mode) {
        // The radius changes only on a real mode change and only once searchParams exists;
        // createSearchParams sets it from searchMode in any case.
        if (searchMode != mode && searchParams != null) {
            // update the radius
            searchParams.setRadius(modeToRadius(mode));
        }

        searchMode = mode;
    }

    public final void startCitySearch(String text) {
        AutoCompleteCityQuery query = new AutoCompleteCityQuery(this,
                                                                locationProvider.getLocation());
        query.getOrCreateRequest().setQuery(text);
        QueryDispatcher.dispatch(canonicalName, 90, query);
    }

    private void resetListState() {
        // Clears all visible results and error state before a query goes out; the interaction bar
        // stays disabled until refreshDisplayedStations finds a non-empty list.
        hideListError();
        updateContextBar();

        listFragment.clearList();
        listFragment.showLoading();

        // needsRefresh stays true until the matching station result arrives in
        // handleStationsResult.
        needsRefresh = true;
        interactionBar.setEnabled(false);
        AdManager.getInstance().reset();
    }

    // Runs a station search.
    private void runStationSearch() {
        resetListState();

        // Only text searches are added to the recent searches; near-me and location searches are
        // not recorded.
        if (searchMode == SEARCH_MODE_TEXT) {
            dataManager.getRecentSearchesManager().addSearch(searchText);
        }

        StationsByLocationQuery query;

        // The factory turns mode, text and stored location into a request whose search type picks
        // which query form is built below.
        RequestStationsByLocation requestStationsByLocation = LocationRequestFactory.create(
            searchMode,
            searchText,
            searchLocation,
            GBApplication.getInstance());

        int searchType = requestStationsByLocation.getSearchType();
        int fuelId = requestStationsByLocation.getFuelId();
        switch (searchType) {
            case 1:
                // Type 1 searches around the device's current location.
                query = new StationsByLocationQuery(this, locationProvider.getLocation(), fuelId, 50);
                break;
            case 2:
                // Type 2 sends the request's city as a one-element array.
                query = new StationsByLocationQuery(this, fuelId,
                                                    2,
                                                    new String[] {
                                                        requestStationsByLocation.getCity() });
                break;
            case 3:
                // Type 3 sends the request's latitude and longitude directly.
                query = new StationsByLocationQuery(this, fuelId,
                                                    3,
                                                    requestStationsByLocation.getLatitude(),
                                                    requestStationsByLocation.getLongitude());
                break;
            case 4:
                // Type 4 copies the request's LatLng into a Location with an empty provider name;
                // this local hides the searchLocation field for the rest of the case.
                android.location.Location searchLocation = new android.location.Location("");

                searchLocation.setLatitude(
                    requestStationsByLocation.getLatLng().latitude);
                searchLocation.setLongitude(
                    requestStationsByLocation.getLatLng().longitude);

                query = new StationsByLocationQuery(this,
                                                                                  fuelId,
                                                                                  searchLocation);
                break;

            default:
                // Any other search type searches by the request's postal code, again as a
                // one-element array.
                query = new StationsByLocationQuery(this, fuelId,
                                                    6,
                                                    new String[] {
                                                        requestStationsByLocation.getPostalCode() });
                break;
        }

        // The timeout is set before dispatch under id 10, which routes the result back to
        // handleStationsResult.
        query.setTimeout(480);
        QueryDispatcher.dispatch(canonicalName, 10, query);
    }

    private void onResultsLoaded() {
        // A non-empty result clears the pending price reports and refreshes the context bar, the
        // filter model and the visible list; a null or empty one shows the error chosen by
        // updateListError.
        if (stations != null && stations.size() > 0) {
            PriceReportManager.getInstance().clear();

            updateContextBarWithParams();
            updateModelWithStations();

            refreshDisplayedStations();
        }
        else {
            updateListError();
        }
    }

    @Override public final void onSettingsChanged(int type, SearchParams newSearch) {
        // Type 1 saves the new fuel type and then falls through to type 0's context bar update;
        // every type then updates the bar again and refilters the list.
        switch (type) {
            case 1:
                dataManager.saveFuelType(newSearch.getFuelType());
            case 0:
                updateContextBarWithParams();
                break;
        }

        updateContextBarWithParams();
        refreshDisplayedStations();
    }

    // Update the station list display with a new set of stations based on the chosen filter
    private void refreshDisplayedStations() {
        // Filtering always starts from the full stations list, so loosening a filter brings back
        // the stations it had hidden.
        displayedStations = StationFilter.filter(stations,
                                                                       searchParams,
                                                                       GBApplication.getInstance());

        // The error and interaction bar states change only when the fragment reports that it
        // accepted the update.
        if (listFragment.updateStations(displayedStations, ads, nativeAds)) {
            // A non-empty filtered list hides the error and enables the interaction bar; an empty
            // one shows the matching error and disables it.
            if (displayedStations != null && displayedStations.size() > 0) {
                hideListError();
                interactionBar.setEnabled(true);
            }
            else {
                updateListError();
                interactionBar.setEnabled(false);
            }
        }
    }

    // Updates the model with the returned search results
    private void updateModelWithStations() {
        // The params get the current location and the full station list before the filter
        // controller refreshes from them.
        searchParams.setLocation(locationProvider.getLocation());
        searchParams.setStations(stations);
        filterController.refresh();
    }

    // ================================================================================
    // Header
    // ================================================================================

    // Creates a default set of search params based on the prefs
    private void createSearchParams() {
        // Created from preferences the first time and updated from them afterwards; the radius is
        // then always reset from the mode, e.g. follow-me gives 100 and an unset mode of -1 gives
        // 200.
        if (searchParams == null) {
            searchParams = SearchParams.create(dataManager);
        } else {
            searchParams.update(dataManager);
        }
        // set the radius parameter according to the search mode
        searchParams.setRadius(modeToRadius(searchMode));
    }

    private void updateContextBar() {
        // Shows the loading text for the current mode and text while a query is in flight.
        contextBar.showLoadingText(searchMode, searchText);
    }

    private void updateContextBarWithParams() {
        // Shows the finished search's fuel status from the mode, params and text once results are
        // in.
        contextBar.showFuelStatusForSearch(searchMode, searchParams, searchText);
    }

    // ================================================================================
    // Error/Action bar interface
    // ================================================================================

    @Override public final void onErrorAction(int type) {
        Analytics.trackEvent("UI",
                             getString(R.string.analytics_event_search_error),
                             getString(R.string.analytics_label_button));

        switch (type) {
            // Type 0 (network) runs the search again.
            case 0:
                runStationSearch();
                hideListError();
                break;
            case 3:
                // Type 3 (filters) rebuilds the params from preferences, hands them to the
                // fragment and refilters the stations already held, without a new query.
                createSearchParams();
                listFragment.setSearchParams(searchParams);
                updateModelWithStations();
                updateContextBarWithParams();
                refreshDisplayedStations();
                hideListError();
                break;
            default:
                // Any other type, such as 1 or 2, goes to the home screen and finishes this one.
                startActivity(HomeActivity.createIntent(this));
                finish();
                break;
        }
    }

    // ================================================================================
    // Callbacks for list fragment [StationListCallbacks.Listener]
    // ================================================================================

    @Override public final void onStationClicked(WsStation station) {
        Analytics.trackEvent("UI",
                             getString(R.string.analytics_event_station_clicked),
                             getString(R.string.analytics_label_row));

        startActivity(
            StationDetailsActivity.createIntentForStation(this, station, 5));
    }

    @Override public final void onReportPriceClicked(WsStation station) {
        Analytics.trackEvent("UI",
                             getString(R.string.analytics_event_report_price),
                             getString(R.string.analytics_label_row));
        startActivity(
            ReportingActivity.createIntent(this, station, 3));
    }

    @Override
    public final void onPriceSubmitted(WsStation station, Price price) {
        // A null station or price is ignored; otherwise the price is wrapped with the station id,
        // the current time and the member id and handed to the report manager.
        if (station != null && price != null) {
            UserPrice userPrice = new UserPrice(station.getId(), price);
            userPrice.setTimestamp(System.currentTimeMillis());
            userPrice.setMemberId(dataManager.getMemberId());

            PriceReportManager.getInstance().submitPrice(this,
                                                         station,
                                                         2,
                                                         userPrice);
        }
    }

    @Override public final void onSearchDismissed() {
        // The search view exists only after createOptionsMenu has run, hence the null check.
        if (searchView != null) {
            searchView.collapseSearch();
        }
    }

    @Override
    public final void onRetryRequested() {
        // A retry from the list runs a full new search with the current mode, text and location.
        runStationSearch();
    }

    @Override
    public final void onNativeAdClicked(WsNativeAd ad) {
        Analytics.trackEvent("UI",
                             getString(R.string.analytics_event_station_clicked),
                             getString(R.string.analytics_label_row));

        // Native ads are tracked with the same station-click event and row label as stations, but
        // open their own details screen.
        startActivity(NativeAdDetailsActivity.createIntent(this, ad));
    }

}
