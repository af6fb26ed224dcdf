/*
 * Shows the stations of the user's currently selected favourite list and lets the user switch, add
 * and remove lists. Loads go through FavouriteManager: onStartSession asks for the favourite
 * lists, onFavouritesLoaded picks a list and calls onRetry to request its stations, and
 * onStationsLoaded or onError report back. Every station result passes through showStations, which
 * stores it in the saved stations list, copies it into stationListState, filters it, and then
 * either fills the list fragment or shows the error container. The manager and filter controller
 * created in onSavedStateRestored must exist before onStartSession and bindStationList use them.
 * Manager callbacks are registered only between onScreenResumed and onScreenPaused.
 */
package gbis.gbandroid.ui.favourites;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import gbis.gbandroid.FavouriteManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsUpdatedFavourite;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.details.FavouriteButton;
import gbis.gbandroid.ui.details.NativeAdDetailsActivity;
import gbis.gbandroid.ui.details.StationDetailsActivity;
import gbis.gbandroid.ui.filtering.FilterActionController;
import gbis.gbandroid.ui.filtering.GbInteractionBar;
import gbis.gbandroid.ui.home.HomeActivity;
import gbis.gbandroid.ui.reporting.ReportingActivity;
import gbis.gbandroid.ui.reporting.UserPrice;
import gbis.gbandroid.ui.stationsearch.list.ListErrorContainer;
import gbis.gbandroid.ui.stationsearch.list.StationListContextBar;
import gbis.gbandroid.ui.toasts.GbToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AddListDialogFragment;
import unnamed.Analytics;
import unnamed.FavouriteRemoveDialog;
import unnamed.FragmentReadyListener;
import unnamed.LoadingDialogFragment;
import unnamed.NamedScreen;
import unnamed.PickListDialog;
import unnamed.PriceReportManager;
import unnamed.SavedState;
import unnamed.SearchParams;
import unnamed.StationFilter;
import unnamed.StationListCallbacks;
import unnamed.ToastFactory;

public class FavouritesActivity
extends
    GbActivity
implements
    FragmentReadyListener,
    NamedScreen,
    FavouriteRemoveDialog.FavouriteRemoveListener,
    PickListDialog.PickListListener,
    StationListCallbacks.Listener,
    FilterActionController.SettingsListener,
    ListErrorContainer.ErrorActionListener
{
    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the task, so
     * launching this screen returns to that instance instead of stacking a second copy.
     */
    public static final Intent createIntent(final Context context)
    {
        final Intent intent = new Intent(context, FavouritesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        return intent;
    }

    private static final String STATION_LIST_FRAGMENT_TAG = "StationListFragment";
    private static final String FAVOURITE_LOADING_DIALOG_TAG = "FavouriteLoadingDialogFragment";
    
    private ListErrorContainer errorContainer;
    
    /**
     * Holds the last unfiltered station list for the current favourite list and survives
     * recreation, so the screen can show it again without reloading. It is final and only changed
     * in place.
     */
    @SavedState.Saved
    private final List<WsStation> stations = new ArrayList<WsStation>();
    
    private StationListCallbacks stationListFragment;
    private StationListContextBar contextBar;
    private GbInteractionBar interactionBar;
    private LoadingDialogFragment loadingDialog;
    
    private FilterActionController filterController;
    /**
     * Holds the shared price, sort and filter settings plus the last location and stations. The
     * same object is handed to the fragment, the filter controller and the context bar, so later
     * updates change it in place rather than replacing it.
     */
    @SavedState.Saved
    private SearchParams stationListState;
    
    private MenuItem remItem;
    private MenuItem pickListItem;
    private MenuItem addItem;
    
    /**
     * Set true by resetList while a station request is pending and false by onStationsLoaded; the
     * interaction bar stays disabled while it is true.
     */
    private boolean busy;
    
    private FavouriteManager mFavouriteManager;
    
    @Override
    protected final int getLayoutResId()
    {
        return R.layout.activity_stationsearch;
    }

    @Override
    public final String getAnalyticsScreenName()
    {
        return getString(R.string.analytics_screen_name_favorites_list);
    }
    
    @Override
    protected final void onSavedStateRestored(
        final Bundle outState,
        final Bundle savedState)
    {
        mFavouriteManager = FavouriteManager.getInstance();
        filterController = new FilterActionController(this);
    }
    
    @Override
    protected final void initFragments()
    {
        // After recreation the fragment manager still holds the list fragment, so it is looked up
        // by tag first; creating it unconditionally would add a second copy.
        stationListFragment = (StationListCallbacks)getFragmentManager().findFragmentByTag(STATION_LIST_FRAGMENT_TAG);
        if (stationListFragment == null)
        {
            stationListFragment = StationListCallbacks.newInstance(3, false);
            this.getFragmentManager().beginTransaction().replace(R.id.activity_stationsearch_fragment, this.stationListFragment, STATION_LIST_FRAGMENT_TAG).commit();
        }
        
        // The listener is set on both paths so that a reused fragment reports to this activity
        // instance.
        stationListFragment.showLoading();
        stationListFragment.setListener(this);
    }

    @Override
    protected final void findViews()
    {
        errorContainer = (ListErrorContainer)findViewById(R.id.activity_stationsearch_error_container);
        this.contextBar = (StationListContextBar)this.findViewById(R.id.activity_stationsearch_contextbar);
        this.interactionBar = (GbInteractionBar)this.findViewById(R.id.activity_stationsearch_interactionbar);
    }
    
    @Override
    protected final void onStartSession()
    {
        mFavouriteManager.requestFavourites();
        loadStationList();
    }

    @Override
    protected final void onCreateComplete()
    {
        bindStationList();
        bindInteractionBar();
        bindErrorContainer();
        // With restored stations nothing is requested here; they are shown again once the fragment
        // signals readiness in onFragmentReady.
        if (stations.isEmpty())
        {
            onRetry();
        }
    }
    
    private void bindStationList()
    {
        this.stationListFragment.setSearchParams(stationListState);
        this.filterController.setSettings(stationListState);
        this.filterController.setCycleOptions(new int[] { 300, 100, 200 });
        this.filterController.addListener(this);
    }
    
    private void bindInteractionBar()
    {
        this.interactionBar.setDataManager(this.dataManager);
        this.interactionBar.setFilterActionController(this.filterController);
        // The refresh button reloads the current list the same way as the error container's retry.
        this.interactionBar.setInteractionBarListener(new GbInteractionBar.InteractionBarListener()
        {
            @Override
            public final void onRefresh()
            {
                if(stationListFragment != null)
                {
                    FavouritesActivity.this.onRetry();
                }
            }
        });
    }
    
    private void bindErrorContainer()
    {
        this.errorContainer.setListErrorContainerListener(this);
    }
    
    @Override
    protected final void setActionBarTitle(final ActionBar actionBar)
    {
        actionBar.setTitle(getString(R.string.activity_favourites_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    public final void onFragmentReady(final String tag)
    {
        // The fragment can become ready after stations were restored or loaded, so the stored list
        // is redrawn here; otherwise the spinner stays up.
        if(STATION_LIST_FRAGMENT_TAG.equals(tag))
        {
            if (!stations.isEmpty())
            {
                this.showStations(stations);
            }
            else
            {
                stationListFragment.showLoading();
            }
        }
    }
    
    @Override
    public final boolean createOptionsMenu(final Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_favourites, menu);
        
        this.remItem = menu.findItem(R.id.menu_favourites_rem);
        this.pickListItem = menu.findItem(R.id.menu_favourites_pick_list);
        this.addItem = menu.findItem(R.id.menu_favourites_add);
        
        // The list actions appear only once favourites exist; setItemEnabled hides the items as
        // well as disabling them.
        setMenuEnabled(FavouriteManager.hasFavourites());
        
        
        return true;
    }
    
    @Override
    protected final void onScreenResumed()
    {
        
        FavouriteManager.addListener(this);
        this.refreshContextBar();
    }
    
    @Override
    protected final void onScreenPaused()
    {
        
        FavouriteManager.removeListener(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_favourites_pick_list:
                Analytics.trackEvent("UI", getString(R.string.analytics_event_favorite_pick_list), "Menu");
                showPickListDialog();
                break;
            
            case R.id.menu_favourites_add:
                Analytics.trackEvent("UI", getString(R.string.analytics_event_favorite_add_list), "Menu");

                showAddListDialog();
                
                break;
            
            case R.id.menu_favourites_rem:

                Analytics.trackEvent("UI", getString(R.string.analytics_event_favorite_remove_list), "Menu");
                // Builds the confirmation dialog for the current list; if the user confirms, it
                // comes back through onFavouriteRemoved.
                showFavouriteDialog(FavouriteManager.getFavourites().findById(FavouriteManager.getCurrentId()));
                break;
            
            default:
                break;
        }
        // The superclass result is returned even for handled items, so those items are not
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Maps error ids to text: -3 means the filter hid every station, -1 and -2 mean there are no
     * stations or no lists, and anything else, such as -4, gets the generic no-results text. The
     * id is stored on the container so that its button reports it back to onErrorButtonClicked.
     * The interaction bar is disabled here and re-enabled by onStationsLoaded, not by
     * hideErrorState.
     */
    private void showErrorState(final int error)
    {
        int textResId = 0;
        int buttonResId = 0;
        
        switch(error)
        {
            case -3:
                textResId = R.string.activity_favourites_error_container_no_stations_from_filter_message;
                buttonResId = R.string.activity_favourites_error_container_no_stations_from_filter_button_message;
                break;
            
            case -1:
            case -2:
                textResId = R.string.activity_favourites_error_container_no_stations_message;
                buttonResId = R.string.activity_favourites_error_container_no_stations_button_message;
                break;
                
            default:
                textResId = R.string.activity_favourites_error_container_no_results_message;
                buttonResId = R.string.activity_favourites_error_container_no_results_button_message;
                break;
        }
        
        this.errorContainer.setErrorId(error);
        this.errorContainer.setMessage(getString(textResId));
        this.errorContainer.setButtonText(getString(buttonResId));
        
        if(this.errorContainer.getVisibility() != View.VISIBLE)
        {
            this.errorContainer.setVisibility(View.VISIBLE);
        }
        
        this.interactionBar.setEnabled(false);
    }
    
    private void hideErrorState()
    {
        // Error id 0 marks the container as holding no error.
        this.errorContainer.setErrorId(0);
        
        if(this.errorContainer.getVisibility() != View.GONE)
        {
            this.errorContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void onSettingsChanged(final int key, final SearchParams searchParams)
    {
        // Key 0 stores the new price type and key 1 the new sort type in dataManager; other keys
        // only refresh the screen. The stored stations are then filtered again without a new
        // request.
        switch(key)
        {
            case 0:
                this.dataManager.setPriceType(searchParams.getPriceType());

                break;
            case 1:
                this.dataManager.setSortType(searchParams.getSortType());

                break;
            default:
                break;
        }
        this.refreshContextBar();
        this.showStations(stations);
    }
    
    private void saveStations()
    {
        // Keeps the location and stations in the saved params together, so a restored state
        // matches what was on screen.
        stationListState.setLocation(locationManager.getLastLocation());
        stationListState.setStations(stations);
    }
    
    private void loadStationList()
    {
        // The params are created once and later refreshed in place, because the fragment and
        // filter controller keep references to this object.
        if(this.stationListState == null)
        {
            this.stationListState = SearchParams.create(this.dataManager);
            
        }else
        {
            this.stationListState.updateFrom(this.dataManager);
        }
        
        
        final int type = this.dataManager.getSearchType();
        this.stationListState.setSearchType(type);
    }
    
    private void refreshContextBar()
    {
        this.contextBar.update(stationListState);
        this.updateSubtitle();
    }
    
    @Override
    public final void onErrorButtonClicked(final int errorId)
    {
        // -4 retries the load. -3 rebuilds the params from dataManager settings, hands them to the
        // list and hides the error. -1 and -2 leave for the home screen and finish this one,
        // because there is nothing to show.
        switch(errorId)
        {
            case -4:
                onRetry();
                break;
            case -3:
                loadStationList();
                this.stationListFragment.setSearchParams(stationListState);
                saveStations();
                hideErrorState();
                break;
            case -2:
            case -1:
                startActivity(HomeActivity.createIntent(this));
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onStationClicked(final WsStation station)
    {
        // Request code 1000 lets onActivityResult recognise a details screen that returns result
        // 1000 with a station to drop.
        startActivityForResult(StationDetailsActivity.createIntent(this, station, 9), 1000);
    }
    
    @Override
    public final void onReportPriceClicked(final WsStation station)
    {
        startActivity(ReportingActivity.createIntent(this, station, 7));
    }
    
    @Override
    public final void onPriceSelected(final WsStation station, final Price price)
    {
        // A null station or price is ignored. Otherwise the report is stamped with the current
        // time and member id and handed to PriceReportManager.
        if(station != null && price != null)
        {
            final UserPrice userPrice = new UserPrice(station.getId(), price);
            userPrice.setTimeSpotted(System.currentTimeMillis());
            userPrice.setMemberId(this.dataManager.getMemberId());
            PriceReportManager.getInstance().submitPrice(this, station, 6, userPrice);
        }
    }
    
    @Override
    public final void onLoadMoreRequested()
    {
    }
    
    @Override
    public final void onRetry()
    {
        // Stations are requested only when a current list id is nonzero and lists exist; resetList
        // then clears the screen and marks it busy. Pending price reports are retried in every
        // case.
        if(FavouriteManager.getCurrentId() != 0 && !FavouriteManager.getFavourites().isEmpty())
        {
            mFavouriteManager.requestStations(FavouriteManager.getCurrentId());
            resetList();
        }
        PriceReportManager.getInstance().retryPendingReports();
    }
    
    @Override
    public final void onNativeAdClicked(final WsNativeAd ad)
    {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_station_clicked), getString(R.string.analytics_label_row));
        startActivity(NativeAdDetailsActivity.createIntent(this, ad));
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes only the first station whose id matches, working on a copy. For example, [A, B,
        // C] with B returned becomes [A, C], and showStations then replaces the stored list
        // because the two lists differ.
        if(requestCode == 1000 && resultCode == 1000)
        {
            // Drop the station handed back by the details screen from the shown list
            final WsStation returnedStation = (WsStation)data.getParcelableExtra("station");
            final List<WsStation> remaining = new ArrayList<WsStation>(stations);
            final Iterator<WsStation> iterator = remaining.iterator();
            while(iterator.hasNext())
            {
                if(iterator.next().getId() == returnedStation.getId())
                {
                    iterator.remove();
                    break;
                }
            }
            this.showStations(remaining);
            return;
        }
    }
    
    private void updateSubtitle()
    {
        // When there are no favourites, the subtitle is set to null, which clears it.
        String favName = null;
            
        if(FavouriteManager.hasFavourites())
        {
            favName = FavouriteManager.getCurrentName();
        }
        
        this.getActionBar().setSubtitle(favName);
    }

    private void setMenuEnabled(final boolean enabled)
    {
        setItemEnabled(this.remItem, enabled);
        setItemEnabled(this.addItem, enabled);
        setItemEnabled(this.pickListItem, enabled);
    }
    
    private static final void setItemEnabled(final MenuItem item, final boolean enabled)
    {
        // Menu items are null until createOptionsMenu has run, so callers may reach this earlier.
        if(item != null)
        {
            item.setEnabled(enabled);
            item.setVisible(enabled);
        }
    }

    private void showPickListDialog()
    {
        PickListDialog dialog = PickListDialog.newInstance(FavouriteManager.getFavourites());
        dialog.show(this.getFragmentManager(), dialog.getTag());
    }
    
    private void showAddListDialog()
    {
        final AddListDialogFragment dialog = AddListDialogFragment.newInstance();
        dialog.show(this.getFragmentManager(), "FavouritesAddListDialogFragment");
    }
    
    @Override
    public final void onFavouriteSelected(final int favId)
    {
        // When the list changes, the old rows are cleared and the current id updated before the
        // context bar refreshes. Choosing the same list skips this but still reloads through
        // onRetry.
        if(!FavouriteManager.isCurrentList(favId))
        {            
            this.stationListFragment.clearList();
            
            FavouriteManager.setCurrentList(favId);
            this.refreshContextBar();
        }
        
        this.onRetry();
    }

    @Override
    public final void onFavouriteUpdated(final WsUpdatedFavourite wsUpdatedFavourite, boolean addToList)
    {
    }
    
    @Override
    public final void onFavouriteUpdateFailed(final WsUpdatedFavourite wsUpdatedFavourite, boolean addToList)
    {
    }
    
    @Override
    public final void onStationsLoaded(final List<WsStation> stations)
    {
        // A finished load clears the busy flag and re-enables the interaction bar before the
        // stations are shown.
        busy = false;
        this.interactionBar.setEnabled(!busy);
        this.showStations(stations);
        this.refreshContextBar();
    }
    
    private void resetList()
    {
        this.stationListFragment.clearList();
        this.stationListFragment.showLoading();
        // Emptying the stored list means a recreation during the load makes onCreateComplete
        // request the stations again.
        stations.clear();
        hideErrorState();
        busy = true;
        this.interactionBar.setEnabled(!busy);
    }

    private void showStations(final List<WsStation> stations)
    {
        
        // The returned current id is not used.
        FavouriteManager.getCurrentId();
        
        // Callers may pass this.stations itself; without the equals check, clear() would empty
        // that list before addAll copied it.
        if (!stations.equals(this.stations))
        {
            this.stations.clear();
            this.stations.addAll(stations);
        }
        
        saveStations();
        // The full list is filtered with the current settings; the stored copy stays unfiltered so
        // that a settings change can filter it again.
        final List<WsStation> filteredStations = StationFilter.filter(stations, this.stationListState, GBApplication.getInstance());
        
        if (handleEmptyList(filteredStations))
        {
            return;
        }
        
        this.stationListFragment.setStations(filteredStations, null, null);
    }
    
    private boolean handleEmptyList(final List<WsStation> list)
    {
        // The filter case is checked first so that -3 can tell filtered-away results from a truly
        // empty list. For example, 5 stations with an active filter and 0 passing gives -3, while
        // 0 stations gives -1. A null list matches neither case and hides the error.
        if ((stations.size() > 0) && (stationListState.hasActiveFilter()) && (list != null) && (list.size() == 0))
        {
            showErrorState(-3);
            return true;
        }
        
        if ((list != null) && list.isEmpty())
        {
            showErrorState(-1);
            return true;
        }
        
        hideErrorState();
        
        return false;
    }
    
    @Override
    public final void onFavouritesLoaded(final FavouriteCollection favs)
    {
        // A null or empty collection shows the no-lists error and leaves the loading dialog as it
        // is.
        if(favs == null || favs.isEmpty())
        {
            this.showErrorState(-2);
        }else
        {
            if(favs.isEditable())
            {
                this.setMenuEnabled(true);
            }
            
            // An existing current list is reloaded. Otherwise the first list is selected, but only
            // when the collection carries no stations of its own.
            if(FavouriteManager.hasCurrentList())
            {
                this.onFavouriteSelected(FavouriteManager.getCurrentId());
            }
            else
            {
                if(!favs.isEmpty())
                {
                    if(favs.getStations() == null)
                    {
                        this.onFavouriteSelected(favs.get(0).getId());
                    }
                }
            }
            
            // Dismisses the loading dialog that add and remove actions show while they wait for
            // this callback.
            this.getLoadingDialog().dismiss();
            this.refreshContextBar();
        }
    }
    
    @Override
    public final void onFavouriteRemoved(final FavListMessage favMsg)
    {
        String favName = favMsg.getName();
        // The loading dialog names the list being removed and stays up until onFavouritesLoaded or
        // a remove error dismisses it.
        this.getLoadingDialog().setMessage(getString(R.string.dialog_favourites_list_rem_message, favName));
        this.getLoadingDialog().show(getFragmentManager(), FAVOURITE_LOADING_DIALOG_TAG);
        mFavouriteManager.removeFavouriteList(favMsg.getId());
        
        // The collection is read right after the remove request; if the current id is then 0, the
        // first list is selected. With one list or none left, the list actions are hidden.
        final FavouriteCollection favs = FavouriteManager.getFavourites();
        if(!favs.isEmpty())
        {
            if(FavouriteManager.getCurrentId() == 0)
            {
                this.onFavouriteSelected(favs.get(0).getId());
            }
        }
        
        if(favs.size() <= 1)
        {
            this.setMenuEnabled(false);
        }
    }
    
    private void showFavouriteDialog(final FavListMessage message)
    {
        final String name = message.getName();

        final FavouriteRemoveDialog dialog = FavouriteRemoveDialog.newInstance(message);
        dialog.show(this.getFragmentManager(), dialog.getTag());
    }
    
    /**
     * Shows a loading dialog and asks the manager to create the list. Success is reported through
     * onFavouritesLoaded and failure through onError with code 102.
     */
    public final void addFavouriteList(final String favouriteName)
    {
        getLoadingDialog().setMessage(getString(R.string.dialog_favourites_list_add_message));
        getLoadingDialog().show(getFragmentManager(), FAVOURITE_LOADING_DIALOG_TAG);
        this.mFavouriteManager.addFavouriteList(favouriteName);
    }
    
    private LoadingDialogFragment getLoadingDialog()
    {
        // The cached field is null after recreation, so a dialog restored by the fragment manager
        // is found by tag and reused before a new one is made.
        if(loadingDialog == null)
        {
            loadingDialog = (LoadingDialogFragment)this.getFragmentManager().findFragmentByTag(FAVOURITE_LOADING_DIALOG_TAG);
        }
        
        if(loadingDialog == null)
        {
            loadingDialog = new LoadingDialogFragment();
        }
        
        return loadingDialog;
    }
    
    @Override
    public final void onError(final int error)
    {
        FavouriteButton.class.getSimpleName();
        // 100 becomes the no-lists state (-2); 101 and any unknown code become the retryable state
        // (-4). 102 and 103 are add and remove failures, which close the dialog and show a toast
        // instead of the error container.
        switch(error)
        {
            case 100:
                this.showErrorState(-2);
                break;
            case 101:
                this.showErrorState(-4);
                break;
            case 102:
                this.showAddError();
                break;
            case 103:
                this.showRemoveError();
                break;
            
            default:
                this.showErrorState(-4);
                break;
        }
    }
    
    private void showAddError()
    {
        // The dialog shown by addFavouriteList is closed here so it does not stay up after the
        // failure.
        getLoadingDialog().dismiss();
        
        final GbToast toast = ToastFactory.makeToast(this, R.string.activity_favourites_error_unable_to_add_list);
        GBApplication.getInstance().showToast(toast);
    }
    
    private void showRemoveError()
    {
        getLoadingDialog().dismiss();
        
        final GbToast toast = ToastFactory.makeToast(this, R.string.activity_favourites_error_unable_to_remove_list);
        GBApplication.getInstance().showToast(toast);
    }
}
