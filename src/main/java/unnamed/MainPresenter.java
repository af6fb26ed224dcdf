package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;

import java.util.List;

import gbis.gbandroid.entities.Search;
import gbis.gbandroid.ui.coupons.CouponsListActivity;
import gbis.gbandroid.ui.home.HomeController;
import gbis.gbandroid.ui.profile.ProfileLoggedInController;
import gbis.gbandroid.ui.profile.ProfileLoggedOutController;
import gbis.gbandroid.ui.search.SearchController;
import gbis.gbandroid.ui.station.list.StationListController;
import gbis.gbandroid.ui.station.map.StationMapController;
import gbis.gbandroid.ui.win.WinController;

/**
 * The older main screen's presenter (written from MainActivity, its home and its tabs). The screen is a stack
 * of named screens over the home ("Home"): "FindGas" is the station list of the search the presenter holds (around the
 * user unless a text or the favourites were asked for; the list takes it as its search host), "Win" the win tab,
 * "ProfileLoggedIn"/"ProfileLoggedOut" the member's or a guest's profile tab, "Coupons" the coupons screen. Going to a
 * screen already in the stack goes back to it; "FindGas" comes anew with each search. The bottom bar's tabs are Home,
 * Find gas, Win and Profile. The favourites are a member's: a guest is told so. A broadcast kept with a message opens
 * once the screen shows.
 */
public class MainPresenter {
    static final String[] TABS = {"Home", "FindGas", "Win", "Profile"};
    private static final String KEY_SEARCH = "main_search";
    private static final String KEY_SEARCH_STRING = "main_search_string";

    private final MainView view;
    private BottomNavigationPresenter bottomNavigation;
    private Search search = new Search(Search.Mode.NEARME, Search.Trigger.BUTTON);
    private String searchString;
    private boolean adRetry;
    private boolean started;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    private MainHost host() {
        return view.getHost();
    }

    public void attachBottomNavigation(BottomNavigationPresenter bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }

    public Search getSearch() {
        return search;
    }

    public String getSearchString() {
        return searchString;
    }

    /** Opens the named screen (see the class comment); the home pops back to the root. */
    public void navigateTo(String name, boolean animate) {
        if ("Profile".equals(name)) {
            name = App.getInstance().getDataManager().isLoggedIn() ? "ProfileLoggedIn" : "ProfileLoggedOut";
        }
        if ("Coupons".equals(name)) {
            host().getActivity().startActivity(CouponsListActivity.newIntent(host().getActivity()));
            return;
        }
        if (!"FindGas".equals(name) && hasScreen(name)) {
            host().popTo(name);
            view.refreshBottomNavigation();
            return;
        }
        host().popTo("Home");
        if (!"Home".equals(name)) {
            Controller screen = createScreen(name);
            if (screen != null) {
                host().addScreen(RouterTransaction.with(screen).tag(name));
            }
        }
        view.refreshBottomNavigation();
    }

    private boolean hasScreen(String name) {
        for (RouterTransaction screen : host().getScreens()) {
            if (name.equals(screen.tag())) {
                return true;
            }
        }
        return false;
    }

    private Controller createScreen(String name) {
        switch (name) {
            case "FindGas":
            case "SearchFromHome":
                StationListController list = new StationListController(new Bundle());
                list.setSearch(host());
                return list;
            case "Win":
                return new WinController(new Bundle());
            case "ProfileLoggedIn":
                // The tab is the member's own profile (their points, draw entries and awards)
                ProfileLoggedInController profile = new ProfileLoggedInController();
                profile.setShowChallenges(true);
                return profile;
            case "ProfileLoggedOut":
                return new ProfileLoggedOutController();
            default:
                return null;
        }
    }

    /** A text search: the list of its stations. */
    public void search(String term, boolean animate) {
        search = new Search(Search.Mode.SEARCH_STRING, Search.Trigger.BUTTON);
        searchString = term;
        navigateTo("FindGas", animate);
    }

    /** The member's favourites as the list; a guest has none and is told so. */
    public void showFavorites(boolean animate) {
        if (!App.getInstance().getDataManager().isLoggedIn()) {
            view.showFavoritesError();
            return;
        }
        search = new Search(Search.Mode.FAVORITES, Search.Trigger.BUTTON);
        searchString = null;
        navigateTo("FindGas", animate);
    }

    /** A search around the user. */
    public void launchSearch(SearchLaunchMode mode, int source) {
        search = new Search(Search.Mode.NEARME, Search.Trigger.BUTTON);
        searchString = null;
        navigateTo("FindGas", false);
    }

    /** The search box: the search screen ("Search", over the screen showing the box; the older one). */
    public void showSearch(boolean animate) {
        if (!"Search".equals(host().getTopScreenName())) {
            // the search is tracked in the context of the screen it was opened from ("Map" from the map)
            SearchController searchScreen = new SearchController(new Bundle());
            Controller under = host().getTopScreen() == null ? null : host().getTopScreen().controller();
            searchScreen.setAnalyticsContext(under instanceof ActivityContext ? ((ActivityContext) under).getAnalyticsContext() : "Home");
            host().addScreen(RouterTransaction.with(searchScreen).tag("Search"));
            view.refreshBottomNavigation();
        }
    }

    /** The search box's cancel: the search screen goes. */
    public void closeSearch() {
        popOver("Search");
    }

    /**
     * The toolbar's map icon: the stations of the search the presenter holds on the map ("Map", over the
     * list; back or the list icon return to it).
     */
    public void showMap(boolean animate) {
        if (!"Map".equals(host().getTopScreenName())) {
            Bundle args = new Bundle();
            args.putParcelable("search", search);
            args.putString("searchString", searchString);
            host().addScreen(RouterTransaction.with(new StationMapController(args)).tag("Map"));
            view.refreshBottomNavigation();
        }
    }

    /** The toolbar's list icon on the map: back to the list under it. */
    public void showList() {
        popOver("Map");
    }

    /** The screen of that name, when on top, goes (back to the one under it). */
    private void popOver(String name) {
        List<RouterTransaction> screens = host().getScreens();
        if (name.equals(host().getTopScreenName()) && screens.size() > 1) {
            host().popTo(screens.get(screens.size() - 2).tag());
        }
    }

    /** A bottom tab picked (0 home, 1 find gas, 2 win, 3 profile). */
    public void onTabSelected(int position) {
        if (position >= 0 && position < TABS.length) {
            if (position == 1) {
                search = new Search(Search.Mode.NEARME, Search.Trigger.BUTTON);
                searchString = null;
            }
            navigateTo(TABS[position], false);
        }
    }

    /** The bottom tab of the screen on top. */
    public int getCurrentTab() {
        String name = host().getTopScreenName();
        if (name == null || "Home".equals(name)) return 0;
        if ("FindGas".equals(name) || "SearchFromHome".equals(name) || "Map".equals(name) || "Search".equals(name)) return 1;
        if ("Win".equals(name)) return 2;
        return name.startsWith("Profile") ? 3 : 0;
    }

    public boolean isAdLoadAllowed() {
        return started;
    }

    public void setAdRetry(boolean retry) {
        adRetry = retry;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void attach() {
    }

    public void start() {
        started = true;
        Broadcast broadcast = view.getActiveBroadcast();
        if (broadcast != null) {
            view.startBroadcast(broadcast);
        }
    }

    public void resume() {
        host().resume();
        view.refreshBottomNavigation();
    }

    public void pause() {
    }

    public void detach() {
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        bottomNavigation = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            host().refresh();
        }
    }

    public void onNewIntent(Intent intent) {
        host().popTo("Home");
    }

    /** An instant-win banner tapped: the banner goes (its prize is claimed on the contest's own screen). */
    public void claimContest(WsInstantWinContest contest) {
        view.hideInstantWin();
    }

    public void saveState(Bundle outState) {
        outState.putParcelable(KEY_SEARCH, search);
        outState.putString(KEY_SEARCH_STRING, searchString);
    }

    public void restoreState(Bundle savedState) {
        Search saved = savedState.getParcelable(KEY_SEARCH);
        if (saved != null) {
            search = saved;
        }
        searchString = savedState.getString(KEY_SEARCH_STRING);
    }
}
