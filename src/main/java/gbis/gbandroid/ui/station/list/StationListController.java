/*
 * Runs a pull-to-refresh list of stations and hands almost all of its decisions to a
 * StationListPresenter, which the constructor builds along with the adapter. Lifecycle events,
 * refresh gestures, reaching the end of the list, retry requests and error-button presses are
 * forwarded to the presenter. The presenter calls back through the view methods here to fill or
 * clear the adapter, show error states, toggle visibility through ListState, and ask for location
 * permission or settings. One shared data observer re-computes the item decorations after every
 * adapter change; a flag tracks whether it is registered as views attach and detach and the
 * activity starts and stops. While the activity runs, a GoogleApiClient records an app-index view
 * action for the current search location.
 */
package gbis.gbandroid.ui.station.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Ad;
import gbis.gbandroid.entities.Search;
import com.solbetor.mobile.common.entities.SmartSearchGroup;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsListIndexAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import gbis.gbandroid.managers.FavoriteManager;
import com.solbetor.mobile.common.ui.GBSwipeRefreshLayout;
import gbis.gbandroid.ui.station.list.components.ListErrorContainer;
import gbis.gbandroid.ui.station.list.rows.station.StationListHelperRow;
import gbis.gbandroid.ui.station.list.trends.PriceTrendsContainer;

import java.util.List;

import com.solbetor.mobile.common.interfaces.StationListListener;
import unnamed.SessionManager;
import com.solbetor.mobile.common.managers.LocationManager2;
import unnamed.ToolbarConfig;
import com.solbetor.mobile.common.entities.ErrorType;
import unnamed.StationListAdapter;
import unnamed.ListFragment;
import unnamed.SearchHost;
import unnamed.ErrorDialog;
import unnamed.ListAnimator;
import unnamed.RowSpacingDecoration;
import unnamed.DividerDecoration;
import unnamed.SectionDecoration;
import unnamed.StationListPresenter;
import unnamed.InlineAdRow;
import unnamed.AdRow;
import unnamed.ListRow;
import unnamed.ListState;
import unnamed.ErrorLogger;
import com.solbetor.mobile.common.utils.HandlerUtils;
import unnamed.Permissions;
import unnamed.LocationUtils;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.ActivityContext;
import unnamed.App;
import unnamed.LocationCallbacks;
import unnamed.RefreshCallbacks;
import unnamed.ListAnalytics;
import unnamed.ConnectivityChecker;
import unnamed.ListSettings;
import unnamed.BaseController;
import unnamed.StationListView;
import unnamed.StationListStateListener;
import unnamed.StationListHost;

public class StationListController extends BaseController implements StationListHost, StationListView, StationListStateListener,
        GoogleApiClient.ConnectionCallbacks, LocationCallbacks, RefreshCallbacks {

    /**
     * Added to the trends container's height in updateProgressOffset to place the refresh spinner
     * below the trends area.
     */
    @BindDimen(R.dimen.trendsContainerPadding)
    public int trendsContainerPadding;

    @BindString(R.string.currentLocationString)
    public String currentLocationString;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.stationListPriceTrendsContainer)
    public PriceTrendsContainer stationListPriceTrendsContainer;
    @BindView(R.id.stationListContainer)
    public FrameLayout stationListContainer;
    @BindView(R.id.swipeRefreshLayout)
    public GBSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.errorContainer)
    public ListErrorContainer errorContainer;

    private final SessionManager sessionManager;
    private StationListAdapter adapter;
    private StationListPresenter presenter;
    private RowSpacingDecoration rowSpacingDecoration;
    private DividerDecoration dividerDecoration;
    private SectionDecoration sectionDecoration;
    /**
     * Recreated in onActivityStarted, and all of its pending callbacks are removed in
     * onActivityStopped.
     */
    private Handler handler;
    /**
     * Tied to the main looper so clearListOnMainThread can change the adapter on the UI thread
     * from any calling thread.
     */
    private Handler mainHandler;
    private GoogleApiClient googleApiClient;

    private Unbinder unbinder;
    /**
     * Last value given to setRefreshing, kept even while no view is bound so onAttach and
     * setupSwipeRefresh can reapply it to a new swipeRefreshLayout.
     */
    private boolean refreshing = false;

    /**
     * Starts as the constructor arguments; initPresenter restores the presenter from it, and
     * onRestoreInstanceState acts only while it is null.
     */
    private Bundle savedState;


    /**
     * Every kind of adapter change, whether a full change or a range insert, remove, move or
     * update, refreshes the spacing, divider and section decorations so they match the current
     * rows.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshDecorations();
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            refreshDecorations();
        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            refreshDecorations();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            refreshDecorations();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            refreshDecorations();
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            refreshDecorations();
        }
    };

    /**
     * RecyclerView's adapter observable throws IllegalStateException when an observer is
     * registered twice or unregistered when absent, so every register and unregister checks and
     * updates this flag.
     */
    private boolean adapterObserverRegistered = false;


    /**
     * The presenter receives this controller twice and is not started here: initPresenter must run
     * to restore state and start it. Both adapter listeners are the presenter itself, cast to the
     * listener interfaces.
     */
    public StationListController(Bundle args) {
        super(args);

        savedState = args;

        sessionManager = App.getInstance().getSessionManager();
        mainHandler = new Handler(Looper.getMainLooper());
        handler = new Handler();
        // Asks that the view be released on detach rather than kept, so the views are inflated and
        // bound again when the controller is shown again.
        setRetainViewMode(RetainViewMode.RELEASE_DETACH);


        presenter = new StationListPresenter(this,
                                             sessionManager,
                                             new ListAnalytics(),
                                             new ConnectivityChecker(App.getInstance().getSessionManager()),
                                             this,
                                             FavoriteManager.getInstance(),
                                             new ListSettings(),
                                             App.getInstance().getLocationProvider(),
                                             App.getInstance().getPreferences());

        adapter = new StationListAdapter(sessionManager);
        adapter.setStationListListener((StationListListener) presenter);
        adapter.setHelperRowListener((StationListHelperRow.HelperRowListener) presenter);
        adapter.registerAdapterDataObserver(adapterDataObserver);
        adapterObserverRegistered = true;
    }

    /**
     * State is restored before start so that start sees the saved values rather than the defaults.
     */
    public void initPresenter(){
        presenter.restoreState(savedState);
        presenter.start();
    }

    public void setSearch(SearchHost search){
        presenter.setSearchHost(search);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_stationlist, container, false);
        unbinder = ButterKnife.bind(this, view);

        updateProgressOffset();

        setupSwipeRefresh();

        setupRecyclerView();

        return view;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);

        if (!adapterObserverRegistered) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            adapterObserverRegistered = true;
        }

        presenter.start();
        presenter.onViewAttached();

        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(AppIndex.API)
                .addConnectionCallbacks(this)
                .build();

        googleApiClient.connect();

        refreshDecorations();
        setRefreshing(refreshing);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        presenter.start();
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);

        if (adapter != null && adapterObserverRegistered) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterObserverRegistered = false;
        }

        if (presenter != null) {
            presenter.onViewDetached();
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

        if (googleApiClient != null) {
            AppIndex.AppIndexApi.end(googleApiClient, buildAppIndexAction());
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!adapterObserverRegistered) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
            adapterObserverRegistered = true;
        }
        presenter.onActivityStarted();
        handler = new Handler();
        super.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (adapterObserverRegistered) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver);
            adapterObserverRegistered = false;
        }

        presenter.onActivityStopped();
        HandlerUtils.removeAllCallbacks(handler);
        super.onActivityStopped(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        presenter.onViewDestroyed();
        adapter.release();
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(null);
        unbinder.unbind();
        super.onDestroyView(view);
    }

    /**
     * Tears down the presenter and the controller together; no lifecycle callback shown here calls
     * it.
     */
    public void releasePresenter() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedState == null) {
            if (presenter == null) {
                savedState = savedInstanceState;
                this.setSearch((SearchHost)getActivity());
                this.initPresenter();
            }
            else {
                presenter.restoreState(savedInstanceState);
            }
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * The presenter handles the pull gesture. The spinner is shown when the presenter reports
     * refreshing or the stored flag is set; && binds tighter than ||, so a null presenter still
     * leaves the stored flag in effect.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(presenter);
        setRefreshing(presenter != null && presenter.isRefreshing() || refreshing);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_highways, R.color.go_green, R.color.sunset_red);
    }


    @Override
    public Context getViewContext() {
        return getActivity();
    }

    public StationListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showPermissionDeniedMessage() {
        ToastUtils.INSTANCE.show(getViewContext(), R.string.label_permission_denied_toast_message, Toast.LENGTH_LONG);
    }

    @Override
    public void requestLocationSettings() {
        LocationManager2 location = App.getInstance().getLocationProvider();

        if (location != null) {
            location.requestEnableLocation(getActivity(), StationListPresenter.REQUEST_LOCATION_SETTINGS);
            presenter.onLocationSettingsRequested();
        }
    }

    @Override
    public void showToast(String errorMessage) {

        ToastUtils.INSTANCE.show(getViewContext(), errorMessage, Toast.LENGTH_LONG);
    }

    private void setupRecyclerView() {

        recyclerView.setItemViewCacheSize(10);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER); // On swipe fading edge
        recyclerView.setVerticalFadingEdgeEnabled(false); // remove vertical fading edge
        adapter.setContext(getActivity());
        recyclerView.setAdapter(adapter);

        // When scrolling stops and the last visible position is the adapter's final item, more
        // results are requested. For example, with 25 items and index 24 visible, loadMore runs;
        // it runs again on each later stop at the bottom. The LinearLayoutManager cast holds
        // because that manager is set just above.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getAdapter() != null) {
                        final int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if (lastVisiblePosition == recyclerView.getAdapter().getItemCount() - 1) {
                            presenter.loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // All three decorations read rows from the same adapter, and the shared observer refreshes
        // each of them.
        rowSpacingDecoration = new RowSpacingDecoration(adapter);
        recyclerView.addItemDecoration(rowSpacingDecoration);

        dividerDecoration = new DividerDecoration(adapter);
        recyclerView.addItemDecoration(dividerDecoration);

        sectionDecoration = new SectionDecoration(adapter);
        recyclerView.addItemDecoration(sectionDecoration);

    }

    /**
     * For example, a trends container 120 pixels tall with 16 pixels of padding puts the spinner's
     * end offset at 136, so it appears below the trends area.
     */
    private void updateProgressOffset() {
        int topOffset = ViewUtils.getHeight(stationListPriceTrendsContainer) + trendsContainerPadding;
        swipeRefreshLayout.setProgressViewOffset(true, 0, topOffset);
    }

    @Override
    public void showError(ErrorType errorType) {

        if (errorContainer != null) {

            errorContainer.setErrorId(errorType);
            errorContainer.setMessage(getErrorMessage(errorType));
            errorContainer.setSummaryTextView(getAppString(getErrorSummaryRes(errorType)));
            errorContainer.showActionButton();
            errorContainer.setButtonText(getAppString(getErrorButtonRes(errorType)));
            errorContainer.setErrorImageDrawable(getErrorImageRes(errorType));
            errorContainer.setListErrorContainerListener(presenter);

            setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void openSearch() {
        if(getListFragment() != null){
            getListFragment().showSearch(true);
        }
    }

    @Override
    public void openFilters() {
        if(getListFragment() != null){
            getListFragment().closeSearch();
            getListFragment().showFilters(true);
        }
    }

    @Override
    public void onScrollToTopRequested() {
        scrollToTop();
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        this.refreshing = refreshing;

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public boolean isLocationServiceEnabled() {
        return App.getInstance().getLocationProvider().isLocationEnabled();
    }

    @Override
    public boolean hasLocationPermission() {
        return LocationUtils.hasLocationPermission(GBApplication.getInstance());
    }

    @Override
    public boolean canUseLocation() {
        return hasLocationPermission() && isLocationServiceEnabled();
    }

    @Override
    public boolean shouldShowLocationRationale() {
        return getListFragment() != null ? getListFragment().shouldShowLocationRationale() : false;
    }

    @Override
    public void requestLocationPermission() {
        if(getListFragment() != null){
            getListFragment().requestPermissions(Permissions.LOCATION, 5);
        }
    }

    @Override
    public void refreshDecorations() {
        if (rowSpacingDecoration != null) {
            rowSpacingDecoration.refresh();
        }

        if (dividerDecoration != null) {
            dividerDecoration.refresh();
        }

        if (sectionDecoration != null) {
            sectionDecoration.refresh();
        }
    }

    @Override
    public void refresh() {
        presenter.onRefresh();
    }

    @Override
    public void showErrorDialog(String error) {
        if (getActivity() != null) {
            if (error != null && !error.isEmpty()) {
                ErrorDialog.newInstance(error).show(getActivity().getFragmentManager(), ErrorDialog.TAG);
            } else {
                ErrorDialog.newInstance().show(getActivity().getFragmentManager(), ErrorDialog.TAG);
            }
        }
    }

    /**
     * Scroll to the top of the list.
     */
    public void scrollToTop() {
        // recyclerView is bound only while a view exists, so the view check keeps this from
        // running against a cleared binding.
        if (getView() != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * NoNearbyResults and NoResultsFromSearchString share one title. The fuel-type case formats
     * the session's current fuel name into its message, and unlisted types use the general
     * no-results text.
     */
    private String getErrorMessage(ErrorType errorType) {

        String message;

        switch (errorType) {
            case NoStationFromFilters:
                message = getAppString(R.string.messageError_noStationsFromFilter);
                break;
            case NoStationsForFuelType:
                message = getAppString(R.string.messageError_noStationsFromFuels, App.getInstance().getSessionManager().getFuelTypeName());
                break;
            case NoStationsInFavorites:
                message = getAppString(R.string.label_favouritesEmptyList_title);
                break;
            case NoNearbyResults:
            case NoResultsFromSearchString:
                message = getAppString(R.string.messageError_noResultsLocation_title);
                break;
            case NoNetworkConnectivity:
                message = getAppString(R.string.messageError_noResultsNetwork_Title);
                break;
            case NoGPS:
                message = getAppString(R.string.unable_to_find_your_location);
                break;
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                message = getAppString(R.string.mainactivity_location_perm_error_msg_title);
                break;
            default:
                message = getAppString(R.string.messageError_searchNoResults);
                break;
        }

        return message;
    }

    @StringRes
    private int getErrorSummaryRes(ErrorType errorType) {
        @StringRes int messageRes;

        switch (errorType) {
            case NoStationFromFilters:
                messageRes = R.string.messageError_noStationsFromFilter_Summary;
                break;
            case NoStationsForFuelType:
                messageRes = R.string.messageError_noStationsForFuel_Summary;
                break;
            case NoStationsInFavorites:
                messageRes = R.string.label_favouritesEmptyList;
                break;
            case NoNearbyResults:
                messageRes = R.string.messageError_noResultsLocation;
                break;
            case NoNetworkConnectivity:
                messageRes = R.string.messageError_noResultsNetwork;
                break;
            case NoGPS:
                messageRes = R.string.enable_location_services_summary;
                break;
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                messageRes = R.string.mainactivity_location_perm_error_msg;
                break;
            default:
                messageRes = R.string.messageError_searchNoResults;
                break;
        }

        return messageRes;
    }

    @StringRes
    private int getErrorButtonRes(ErrorType errorType) {
        @StringRes int buttonRes;

        switch (errorType) {
            case NoStationFromFilters:
                buttonRes = R.string.button_resetFilters;
                break;
            case NoStationsForFuelType:
                buttonRes = R.string.screenTitle_filters;
                break;
            case NoStationsInFavorites:
                buttonRes = R.string.label_favouritesAdd;
                break;

            case NoResultsFromSearchString:
                buttonRes = R.string.button_new_search;
                break;
            case NoGPS:
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                buttonRes = R.string.button_enable_location;
                break;
            default:
                buttonRes = R.string.button_tryAgain;
                break;
        }

        return buttonRes;
    }

    @DrawableRes
    private int getErrorImageRes(ErrorType errorType) {

        int imageRes;
        switch (errorType) {
            case NoStationFromFilters:
            case NoStationsForFuelType:
            case NoResultsFromSearchString:
                imageRes = R.drawable.icon_error_results;
                break;
            case NoStationsInFavorites:
                imageRes = R.drawable.icon_error_favorites;
                break;
            case NoNearbyResults:
            case NoNetworkConnectivity:
                imageRes = R.drawable.icon_error_cant_find;
                break;
            case NoGPS:
            case NoGPSRequestPermission:
            case NoGPSPermissionRequired:
                imageRes = R.drawable.icon_error_location;
                break;

            default:
                imageRes = R.drawable.icon_error;
                break;
        }

        return imageRes;
    }

    /**
     * Pairs the deep-link name with the fixed web URL and the app URI for a view-type action;
     * onConnected starts it and onActivityPaused ends it.
     */
    private Action buildAppIndexAction() {
        return Action.newAction(Action.TYPE_VIEW, buildDeepLinkName(), getWebUrl(), getAppUri());
    }

    private String buildDeepLinkName() {
        String deepLinkName;
        // With no presenter or an empty search location, the GPS-search name is used; otherwise
        // the location is formatted into the city-search name.
        if (presenter == null || TextUtils.isEmpty(presenter.getSearchLocation())) {
            deepLinkName = GBApplication.getInstance().getString(R.string.protocol_deeplinkSearchGps);
        } else {
            deepLinkName = String.format(GBApplication.getInstance().getString(R.string.protocol_deeplinkSearchCity), presenter.getSearchLocation());
        }

        return deepLinkName;
    }

    private Uri getWebUrl() {
        return Uri.parse("http://www.fuelfinder.example/");
    }

    private Uri getAppUri() {
        // Appends the presenter's search location to the fixed app-URI prefix, so the URI follows
        // the same location as buildDeepLinkName.
        return Uri.parse("android-app://gbis.gbandroid/fuelfinder/search/" + presenter.getSearchLocation());
    }

    @Override
    public String getScreenName() {
        return "Stations_List";
    }

    @Override
    public String getAnalyticsContext() {
        return "Stations_List";
    }

    @Override
    public StationListHost getStationListHost() {
        return this;
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        return null;
    }

    @Override
    public void onConnected(@Nullable final Bundle bundle) {
        AppIndex.AppIndexApi.start(googleApiClient, buildAppIndexAction());
    }

    @Override
    public void onConnectionSuspended(final int cause) {

    }

    @Override
    public void onRetry() {
        presenter.retry();
    }

    private String getAppString(@StringRes int resId) {
        return GBApplication.getInstance().getString(resId);
    }

    private String getAppString(@StringRes int resId, Object... formatArgs) {
        return GBApplication.getInstance().getString(resId, formatArgs);
    }


    /** The screen holding the list (its parent controller or activity), when it is one; else null. */
    private ListFragment getListFragment() {
        if (getParentController() instanceof ListFragment) return (ListFragment) getParentController();
        return getActivity() instanceof ListFragment ? (ListFragment) getActivity() : null;
    }

    @Override
    public void updateToolbar() {
        final ListFragment listFragment = getListFragment();
        if (listFragment != null) {
            listFragment.updateToolbar();
        }
    }

    @Override
    public void showPriceTrends(List<WsPriceTrend> trends, boolean animateGraph) {
        if (stationListPriceTrendsContainer != null) {
            stationListPriceTrendsContainer.loadPriceTrends(trends, animateGraph);
        }
    }

    @Override
    public void updateState(ListState listState) {
        updateListVisibility(listState);
        updateErrorVisibility(listState);
        updateRefreshEnabled(listState);
        updateTrendsVisibility(listState);
    }

    private void updateTrendsVisibility(ListState listState) {
        if (listState.isTrendsVisible()) {
            ViewUtils.show((View) stationListPriceTrendsContainer);
        } else {
            ViewUtils.hide((View) stationListPriceTrendsContainer);
        }
    }

    private void updateRefreshEnabled(ListState listState) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(listState.isRefreshEnabled());
        }
    }

    private void updateErrorVisibility(ListState listState) {
        // The presenter is set as the listener before the container is shown, so its button works
        // even when showError did not run first.
        if (listState.isErrorVisible()) {
            if (errorContainer != null) {
                errorContainer.setListErrorContainerListener(presenter);
            }
            ViewUtils.show((View) errorContainer);
        } else {
            ViewUtils.hide((View) errorContainer);
        }
    }

    private void updateListVisibility(ListState listState) {
        if (listState.isListVisible()) {
            ViewUtils.show((View) recyclerView);
        } else {
            ViewUtils.hide((View) recyclerView);
        }
    }


    @Override
    public void showSavedStations(List<Station> savedStations) {
    }

    @Override
    public void updateStation(WsStation station) {
        if (adapter != null) {
            adapter.updateStation(station);
        }
    }

    @Override
    public List<WsStation> getStations() {
        return adapter != null ? adapter.getStations() : null;
    }

    @Override
    public void setHasLocationPermission(boolean hasLocationServicePermission) {
        if (adapter != null) {
            adapter.setHasLocationPermission(hasLocationServicePermission);
        }
    }

    @Override
    public void showStations(List<Station> stations, List<WsListIndexAd> ads, final List<WsQuickServiceRestaurant> qsr, List<SmartSearchGroup> smartsearch, Search.Mode mode) {
        if (adapter != null) {
            adapter.setItems(stations, ads, qsr, smartsearch, mode);
        }
    }

    @Override
    public void clearList() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void animateList() {
        if (adapter != null) {
            final ListAnimator animator = new ListAnimator(adapter, recyclerView, getActivity());
            animator.start();
        }
    }

    @Override
    public void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeConsecutiveAds() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getRowCount(); i++) {
                if (ListAnimator.isAdViewType(adapter.getItemViewType(i))) {
                    if (i + 1 < adapter.getItemCount()) {
                        handleRowAds(adapter.getRows().get(i + 1));

                        // an ad directly following another ad is dropped
                        if (ListAnimator.isAdViewType(adapter.getItemViewType(i + 1))) {
                            adapter.removeRow(i + 1);
                            i--;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void addStation(WsStation station) {
        adapter.addStation(station);
    }

    @Override
    public void removeStation(WsStation station) {
        adapter.removeStation(station);
    }

    /**
     * A null row is ignored, and only AdRow or InlineAdRow instances are logged.
     */
    private void handleRowAds(ListRow nextListRow) {

        if (nextListRow != null) {
            if (nextListRow instanceof AdRow) {
                logConsecutiveAd(((AdRow) nextListRow).getAd());
            }

            if (nextListRow instanceof InlineAdRow) {
                InlineAdRow inlineAdRow = (InlineAdRow) nextListRow;
                logConsecutiveAd(inlineAdRow.getAd());
            }

        }
    }

    /**
     * The ad's network key, network id and unit id go into a Throwable's message, which is passed
     * to ErrorLogger.
     */
    private void logConsecutiveAd(Ad ad) {
        ErrorLogger.log(new Throwable("Consecutive ads Logged with network Key:" + ad.getNetworkKey() + "networkId: " + ad.getNetworkId() + "unitId: " + ad.getUnitId()));
    }

    @Override
    public void clearListOnMainThread() {

        if (adapter != null && adapter.getRowCount() > 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("clear list runnable");
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void startAdapter() {
        if (adapter != null) {
            adapter.start();
        }
    }

    @Override
    public void resumeAdapter() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    public void pauseAdapter() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public String getCurrentLocationLabel() {
        return getAppString(R.string.label_current_location);
    }

    @Override
    public boolean hasActivityLocationPermission() {
        return LocationUtils.hasLocationPermission(getActivity());
    }

    @Override
    public void logMessage(String message) {
        Crashlytics.log(message);
    }
}
