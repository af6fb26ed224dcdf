package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;

import java.util.List;

import gbis.gbandroid.entities.Search;

/**
 * the older main screen's stack of screens (a Conductor router: each screen a controller under its name, the
 * home at the root), as its presenter and its screens see it. It is the main screen its controllers navigate through
 * (MainNavigator), the search host of its station list and the list's screen (ListFragment): those go to its presenter.
 */
public interface MainHost extends MainNavigator, SearchHost, ListFragment {
    MainPresenter getToolbarPresenter();

    Activity getActivity();

    Bundle getSavedState();

    List<String> getScreenNames();

    String getLocationLabel();

    Controller getScreen(String name);

    void addScreen(RouterTransaction screenEntry);

    void popTo(String screenName);

    void resume();

    RouterTransaction getTopScreen();

    String getTopScreenName();

    int getScreenCount();

    List<RouterTransaction> getScreens();

    boolean hasLocationPermission();

    void showKeyboard(View view);

    void hideKeyboard(View view);

    void updateToolbarTitle();

    @Override
    default void showTab(int position) {
        getToolbarPresenter().onTabSelected(position);
    }

    @Override
    default void showSearchResults(boolean animate) {
        getToolbarPresenter().navigateTo("FindGas", animate);
    }

    @Override
    default void showSearch(boolean animate) {
        getToolbarPresenter().showSearch(animate);
    }

    @Override
    default void launchSearch(SearchLaunchMode mode, int source) {
        getToolbarPresenter().launchSearch(mode, source);
    }

    @Override
    default boolean isAdLoadAllowed() {
        return getToolbarPresenter() != null && getToolbarPresenter().isAdLoadAllowed();
    }

    @Override
    default void setAdRetry(boolean retry) {
        getToolbarPresenter().setAdRetry(retry);
    }

    @Override
    default Search getSearch() {
        return getToolbarPresenter().getSearch();
    }

    @Override
    default String getSearchString() {
        return getToolbarPresenter().getSearchString();
    }

    @Override
    default void updateToolbar() {
        updateToolbarTitle();
    }

    @Override
    default void closeSearch() {
        getToolbarPresenter().closeSearch();
    }

    @Override
    default void showFilters(boolean animate) {
    }

    @Override
    default boolean shouldShowLocationRationale() {
        return getActivity().shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
