package unnamed;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.requests.v2.RequestFavList;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection;
import com.solbetor.mobile.common.interfaces.LocationListener;
import com.solbetor.mobile.home.ui.sections.challenges.ChallengesPagerContainer;
import gbis.gbandroid.ui.home.sections.challenges.ChallengesContainer;
import com.solbetor.mobile.home.ui.sections.favorites.FavoritesPagerContainer;
import com.solbetor.mobile.common.entities.SearchTrigger;

import java.util.ArrayList;
import java.util.List;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.Search;
import gbis.gbandroid.queries.v2.favourites.FavGetStationsQuery;
import gbis.gbandroid.queries.v2.favourites.FavListQuery;
import gbis.gbandroid.ui.home.button.HomeHeaderView;

/**
 * the older home screen's presenter (written from HomeController, its contracts and the header). The cards are
 * laid out once, in this order: favourites, the direct ad (when ads may load), challenges, win gas, price trends; the
 * programmatic ad and the featured apps are appended when the member first scrolls to the end. With the location usable
 * the header searches: in the background the member's favourite stations are loaded (the default list of the v2
 * favourites, none for a guest or without a network), then the header shows their best price; once the car has ended
 * its lap (or the header timed out, or the location cannot be used) the cards come in. A tap on the header's button
 * opens the search around the user, or asks to turn the location on; a refused permission leads to the screen that
 * turns location on. A pull refreshes the cards and the header (offline it says so). An ad card shows once its ad
 * came and is removed when none does.
 */
public class HomePresenter implements Presenter, SwipeRefreshLayout.OnRefreshListener, HomeHeaderView.HeaderListener,
        FavoritesPagerContainer.FavoritesPagerContainerListener, ChallengesPagerContainer.ViewAllListener, ChallengesContainer.ChallengesListener,
        HomeSection.RefreshingListener, HomeCardSection.RefreshingListener, RefreshableSection.RefreshListener,
        LocationListener {
    static final int REQUEST_ENABLE_LOCATION = 9012;
    private static final int WIN_TAB = 2;
    private static final String KEY_CARDS_SHOWN = "home_cards_shown";
    private static final String KEY_APPENDED = "home_cards_appended";

    private final HomeView view;
    private boolean cardsShown;
    private boolean appended;
    private boolean backgroundLoadFinished;
    private String pendingLoadText;
    private List<Station> favorites;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /** The view is made: the cards are laid out (those appended before come again), the ones shown before show at once. */
    public void onViewCreated() {
        HomeSectionsView cards = view.getSectionsView();
        cards.addFavoritesCard();
        if (view.isAdLoadAllowed()) {
            cards.addDirectAdCard(true);
        }
        cards.addChallengesCard();
        cards.addWinGasCard();
        cards.addTrendsCard();
        if (appended) {
            appendEndCards();
        }
        cards.addBottomSpacing();
        if (cardsShown) {
            view.showCardsImmediately();
        }
    }

    /**
     * The view is attached: with the location usable the header's load is made pending, and the controller starts it
     * (as it restarts one cut short); it started here too, so each arrival ran two loads. Without the location
     * the cards show.
     */
    public void onViewAttached() {
        makeLoadPending();
    }

    /** Loads the header's favourites once, when the location can be used; without it the cards are shown. */
    public void loadData() {
        if (makeLoadPending()) {
            view.loadHomeData(pendingLoadText);
        }
    }

    /** Whether the header's load was made pending now (the location usable); without the location the cards show. */
    private boolean makeLoadPending() {
        if (backgroundLoadFinished || pendingLoadText != null) {
            return false;
        }
        if (view.canUseLocation()) {
            pendingLoadText = view.getString(R.string.label_current_location);
            return true;
        }
        showCards(false);
        return false;
    }

    public boolean isBackgroundLoadFinished() {
        return backgroundLoadFinished;
    }

    public void setBackgroundLoadFinished(boolean finished) {
        backgroundLoadFinished = finished;
    }

    public String getPendingLoadText() {
        return pendingLoadText;
    }

    /** Off the main thread: the stations of the member's default favourite list (none for a guest or offline). */
    public void loadInBackground() {
        favorites = new ArrayList<>();
        if (!App.getInstance().getDataManager().isLoggedIn()) {
            return;
        }
        GPSLocation location = App.getInstance().getLocationProvider().getLocation();
        try {
            ResponseMessage<FavouriteCollection> lists = new FavListQuery(App.getInstance(), location).execute();
            FavouriteCollection collection = lists == null ? null : lists.getPayload();
            if (collection == null || collection.getDefaultList() == null) {
                return;
            }
            collection.refreshDefaultListId();
            RequestFavList request = new RequestFavList();
            request.setListId(collection.getDefaultList().getListId());
            FavGetStationsQuery query = new FavGetStationsQuery(App.getInstance(), location);
            query.setRequest(request);
            ResponseMessage<WsStationCollection> reply = query.execute();
            if (reply != null && reply.getPayload() != null) {
                for (WsStation station : reply.getPayload().getStations()) {
                    favorites.add(new Station(station, location));
                }
            }
        } catch (RequestException | ResponseException e) {
            favorites.clear();
        }
    }

    /** The favourites came: the header shows their best price (none clears it). */
    public void onBackgroundLoadFinished(String text) {
        pendingLoadText = null;
        view.stopRefreshing();
        if (favorites == null || favorites.isEmpty()) {
            view.clearHeaderFavorites();
        } else {
            view.onFavoritesLoaded(favorites);
        }
        view.updateHeader();
    }

    private void showCards(boolean animated) {
        if (cardsShown) {
            return;
        }
        cardsShown = true;
        if (animated) {
            view.startCardsAnimation();
        } else {
            view.showCardsImmediately();
        }
    }

    private void appendEndCards() {
        HomeSectionsView cards = view.getSectionsView();
        if (view.isAdLoadAllowed()) {
            cards.appendProgrammaticAdCard();
        }
        cards.appendFeaturedAppsCard();
    }

    public void onScrolledToBottom() {
        if (!appended) {
            appended = true;
            appendEndCards();
            if (cardsShown) {
                view.showCardsImmediately();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!new ConnectivityChecker(null).isConnected()) {
            view.stopRefreshing();
            view.showNoInternetError();
            return;
        }
        view.getSectionsView().resetCards();
        view.getSectionsView().refreshSections();
        backgroundLoadFinished = false;
        pendingLoadText = null;
        if (view.canUseLocation()) {
            loadData();
        } else {
            view.stopRefreshing();
        }
    }

    // header
    @Override
    public void onHeaderReady() {
    }

    @Override
    public void onDrivingComplete() {
        showCards(true);
    }

    @Override
    public void onOffScreenDone() {
        showCards(true);
    }

    @Override
    public void onTimeout() {
        showCards(false);
    }

    @Override
    public void onTapHandled() {
        if (view.isLocationEnabled()) {
            view.openNearbySearch();
        } else {
            view.requestEnableLocation();
        }
    }

    @Override
    public void onPermissionNeeded() {
        view.requestEnableLocation();
    }

    // cards
    @Override
    public void openFavorites(SearchTrigger trigger) {
        view.searchFavorites(view.getString(R.string.label_my_favorites), Search.Trigger.BUTTON);
    }

    @Override
    public void onFavoritesShown() {
        view.getSectionsView().showFavoritesCard();
    }

    @Override
    public void onFavoritesHidden() {
        view.getSectionsView().hideFavoritesCard();
    }

    @Override
    public void onViewAllClicked() {
        MainNavigator navigator = view.getMainNavigator();
        if (navigator != null) {
            navigator.showTab(WIN_TAB);
        }
    }

    /** the older challenges card's "view all" is the win tab too. */
    @Override
    public void onViewAllRequested() {
        onViewAllClicked();
    }

    @Override
    public void onRefreshFinished() {
        view.stopRefreshing();
    }

    public void onDirectAdLoaded() {
        view.getSectionsView().showDirectAdCard();
        view.getSectionsView().animateDirectAdCard();
    }

    public void onDirectAdFailed() {
        view.getSectionsView().removeDirectAdCard();
    }

    public void onProgrammaticAdLoaded() {
        view.getSectionsView().showProgrammaticAdCard();
        view.getSectionsView().animateProgrammaticAdCard();
    }

    public void onProgrammaticAdFailed() {
        view.getSectionsView().removeProgrammaticAdCard();
    }

    /** The first fix after the header started the location: the header searches with it. */
    @Override
    public void onLocationUpdate(GPSLocation gpsLocation) {
        App.getInstance().getLocationProvider().removeLocationListener(this);
        if (!backgroundLoadFinished && pendingLoadText == null) {
            loadData();
        }
    }

    /** Back from the screen that turns location on: the header searches, else the cards show. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_LOCATION) {
            loadData();
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_CARDS_SHOWN, cardsShown);
        outState.putBoolean(KEY_APPENDED, appended);
    }

    public void restoreState(Bundle savedState) {
        cardsShown = savedState.getBoolean(KEY_CARDS_SHOWN, cardsShown);
        appended = savedState.getBoolean(KEY_APPENDED, appended);
    }

    public void destroy() {
        App.getInstance().getLocationProvider().removeLocationListener(this);
    }
}
