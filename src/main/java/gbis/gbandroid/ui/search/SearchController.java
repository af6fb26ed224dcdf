/*
 * Runs a station-search screen on Conductor. showFor shows or hides a container by main-screen tag
 * and sets this controller as the router's root at most once. The controller is the view side of a
 * SearchPresenter, passed in the constructor as several listener roles. The presenter owns the
 * query text and results; the controller supplies session, permission, location and string lookups
 * and renders results through a RecyclerView adapter. Selected items are routed by type to
 * presenter calls, a favorites flow or an error dialog. Favorites searches are posted on the
 * default EventBus as SearchRequestEvent, and the query text round-trips through the state Bundle
 * under "SEARCH_STRING".
 */
package gbis.gbandroid.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Search;
import gbis.gbandroid.managers.FavoriteManager;

import unnamed.ActivityContext;
import unnamed.AnalyticsDelegate;
import unnamed.App;
import unnamed.BaseController;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.managers.LocationManager2;
import unnamed.ErrorDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.FavoritesDialog;
import unnamed.FavouriteController;
import unnamed.FilterConfig;
import com.solbetor.mobile.common.utils.KeyboardUtils;
import com.solbetor.mobile.common.utils.MainTags;
import unnamed.LocationUtils;
import unnamed.DialogShownEvent;
import unnamed.Permissions;
import unnamed.SearchConfig;
import unnamed.SearchFilter;
import unnamed.SearchHistory;
import unnamed.SearchItem;
import unnamed.SearchLocationListener;
import unnamed.SearchPermissionListener;
import unnamed.SearchPresenter;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultsAdapter;
import unnamed.SearchTextListener;
import unnamed.SearchViewListener;
import unnamed.ToastUtils;

public class SearchController extends BaseController implements FavoritesDialog.Listener,
        SearchViewListener, SearchPermissionListener, SearchResultsAdapter.Listener,
        SearchLocationListener, SearchTextListener {
    @BindView(R.id.searchListRecyclerView)
    public RecyclerView searchListRecyclerView;
    private SearchPresenter presenter;

    /**
     * Field initializers run in textual order, after super(args) and before the constructor body.
     * That is why userSession is already set when searchFilter and the presenter's SearchHistory
     * take it. Moving searchFilter above this line would pass it null.
     */
    private DataManagerDelegate userSession = App.get().getDataManager();
    private LocationManager2 locationProvider = App.get().getLocationProvider();
    private SearchResultsAdapter adapter;
    private FavouriteController favorites = FavoriteManager.getInstance();

    private SearchFilter searchFilter = new SearchFilter(userSession);
    private String analyticsContext;
    private Unbinder unbinder;

    /**
     * The current main screen's search ("Search"): this screen on a router of [container], made on first use, shown
     * while the main screen is on that tag; tracked in the context of the screen it is opened from.
     */
    public static void showFor(Activity activity, ViewGroup container, MainTags tag, String openedFrom) {
        // Visibility is set before the early return, so every tag other than SEARCH hides the
        // container.
        container.setVisibility(tag == MainTags.SEARCH ? View.VISIBLE : View.GONE);
        if (tag != MainTags.SEARCH) {
            return;
        }
        Router router = Conductor.attachRouter(activity, container, null);
        // The root check keeps repeated calls for the same container from stacking a second search
        // screen.
        if (!router.hasRootController()) {
            SearchController searchScreen = new SearchController(new Bundle());
            // The analytics context is recorded only when the screen is first created; later calls
            // with another openedFrom leave it unchanged.
            searchScreen.setAnalyticsContext(openedFrom);
            router.setRoot(RouterTransaction.with(searchScreen).tag("Search"));
        }
    }

    public SearchController(Bundle args) {
        super(args);

        SearchConfig config = new SearchConfig();
        AnalyticsDelegate tracker = App.get().getAnalyticsTracker();
        DataManagerDelegate dataManager = App.get().getDataManager();
        presenter = new SearchPresenter(this, dataManager, this, this, config, this, tracker,
                new SearchHistory(userSession));
        // With the empty Bundle from showFor, getString yields null, so the presenter starts with
        // null search text.
        restoreState(args);
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setUpView(@NonNull View view) {
        super.setUpView(view);
        presenter.start();
        updateLocationSetting();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        searchListRecyclerView.setLayoutManager(layoutManager);
        // adapter is assigned only in setUpAdapter, so that call must have happened before this
        // line for the list to get an adapter.
        searchListRecyclerView.setAdapter(adapter);

        searchListRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(getActivity());
                // Returning false lets the RecyclerView still handle the touch, so scrolling and
                // item taps keep working after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    protected void saveState(@NonNull Bundle state) {
        if (state != null) {
            // The "SEARCH_STRING" key must match the one restoreState reads.
            state.putString("SEARCH_STRING", presenter.getSearchText());
        }
        super.saveState(state);
    }

    @Override
    protected void restoreState(@NonNull Bundle savedState) {
        if (savedState != null) {
            presenter.setSearchText(savedState.getString("SEARCH_STRING"));
        }
        super.restoreState(savedState);
    }

    @Override
    public void handlePermissionsResult(int requestCode,
                                        @NonNull String[] permissions,
                                        @NonNull int[] grantResults) {
        super.handlePermissionsResult(requestCode, permissions, grantResults);
        // The presenter receives every result after the base controller has handled it, including
        // request code 5 sent by requestLocationPermission.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        updateLocationSetting();
        presenter.resume();
    }

    @Override
    public void onViewDestroyed(View view) {
        unbinder.unbind();
        super.onViewDestroyed(view);
    }

    @Override
    public void onStopScreen() {
        presenter.onStop();
        super.onStopScreen();
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        presenter.onQueryChanged(searchText);
    }

    @Override
    public boolean isMember() {
        return userSession.isLoggedIn();
    }

    @Override
    public boolean hasLocationPermission() {
        return LocationUtils.hasLocationPermission(getActivity());
    }

    @Override
    public boolean canUseLocation() {
        return LocationUtils.canUse(userSession, getActivity());
    }

    @Override
    public void showPermissionDeniedToast() {
        ToastUtils.INSTANCE.show(getActivity(),
                R.string.label_permission_denied_toast_message,
                Toast.LENGTH_LONG);
    }

    @Override
    public void requestLocationPermission() {
        requestPermissions(Permissions.LOCATION, 5);
    }

    /**
     * Once location permission is held, clears the session's permission-requested flag. It runs on
     * view setup and on every activity attach, so a permission granted elsewhere is picked up.
     */
    private void updateLocationSetting() {
        if (LocationUtils.hasLocationPermission(getActivity())
                && userSession != null) {
            userSession.setLocationPermissionRequested(false);
        }
    }

    public void showFavoritesDialog() {
        new FavoritesDialog(getActivity(), FavoriteManager.getFavourites(), this).show();
    }

    @Override
    public boolean isValidQuery(String queryText) {
        return searchFilter.isValid(queryText);
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public DataManagerDelegate getUserSession() {
        return userSession;
    }

    @Nullable
    @Override
    public String resolveString(int id) {
        // Returns null while detached from an activity; showErrorDialog then skips the dialog.
        return getActivity() != null ? getActivity().getString(id) : null;
    }

    public void setAnalyticsContext(String analyticsContext) {
        this.analyticsContext = analyticsContext;
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Stations_Search";
    }

    private ActivityContext asCallback() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        return analyticsContext;
    }

    @Override
    public void setUpAdapter() {
        adapter = new SearchResultsAdapter(presenter.getResults(), getActivity());
        adapter.setListener(this);
    }

    @Override
    public void onSearchItemSelected(SearchItem item) {
        // Item types not listed here fall through the switch and do nothing.
        switch (item.getType()) {
            case CurrentLocation:
                presenter.useCurrentLocation();
                break;
            case SeachResult:
            case RecentSearch:
                presenter.onItemSelected(item);
                break;
            case Favorites:
                // Guests get an error dialog, tracked under the "Favorites_Button" category,
                // instead of the favorites flow.
                if (!userSession.isLoggedIn()) {
                    showErrorDialog(resolveString(R.string.messageError_favoritesForMembers),
                            "Favorites_Button");
                } else {
                    openFavorites();
                }
                break;
            case LocationDisabledOnPhone:
                presenter.onLocationDisabled();
                break;
            case LocationPermissionNotGranted:
                presenter.onLocationPermissionMissing();
                break;
        }
    }

    private void openFavorites() {
        // The picker dialog appears only when there are at least two lists. With one list, or
        // none, a favorites search is posted at once.
        if (!FavoriteManager.getFavourites().isEmpty() && FavoriteManager.getFavourites().size() > 1) {
            showFavoritesDialog();
        } else {
            EventBus.getDefault().post(new SearchRequestEvent(resolveString(R.string.label_myFavorites),
                    new Search(Search.Mode.FAVORITES, Search.Trigger.AUTO_COMPLETE), "Favorites"));
        }
    }

    private void showErrorDialog(@Nullable String message, String category) {
        // The dialog-shown event is tracked even when no dialog is displayed because the activity
        // or message is missing.
        App.get().getAnalyticsTracker().track(new DialogShownEvent(asCallback(), category));
        if (getActivity() != null && message != null) {
            ErrorDialog.newInstance(message).show(getActivity().getFragmentManager(), ErrorDialog.TAG);
        }
    }

    @Override
    public void addFavorite(int id) {
        // Makes the chosen list current, if it isn't already, before posting the same favorites
        // search that openFavorites posts.
        if (!favorites.isCurrentList(id)) {
            favorites.setCurrentListId(id);
        }
        EventBus.getDefault().post(new SearchRequestEvent(resolveString(R.string.label_myFavorites),
                new Search(Search.Mode.FAVORITES, Search.Trigger.AUTO_COMPLETE), "Favorites"));
    }

    @Override
    public boolean hasLocationEnabled() {
        return LocationUtils.isEnabled(getActivity());
    }

    @Override
    public void trackLocationPermission() {
        LocationUtils.track(getActivity(), "LOCATION_PERMISSION");
    }

    @Override
    public void logSearchEvent() {
        if (locationProvider != null) {
            locationProvider.getLastLocation();
        }
    }

    @Override
    public void openLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public Location getLastLocation() {
        return App.get().getLastKnownLocation();
    }

    @Override
    public FilterConfig getFilterConfig() {
        return null;
    }
}
