package unnamed;

import android.Manifest;
import android.app.Activity;

import com.solbetor.mobile.common.entities.Station;

import java.util.List;

import gbis.gbandroid.entities.Search;

/**
 * the older home screen (HomeController) as its presenter sees it: its header (the favourites' best price), its
 * cards, the pull to refresh, the searches it opens through the main screen, and the location it needs. It is the
 * header button's permissions view: granted is the location permission, asked is the permission asked for before, and
 * a request asks for it (kept as asked).
 */
public interface HomeView extends ActivityContext, ScrollHost, PermissionsChecker {
    Activity getActivity();

    Presenter getPresenter();

    MainNavigator getMainNavigator();

    HomeSectionsView getSectionsView();

    ActivityContext getActivityContext();

    String getString(int id);

    void onFavoritesLoaded(List<Station> favorites);

    void clearHeaderFavorites();

    void updateHeader();

    void loadHeaderBackground(String url);

    void loadHomeData(String header);

    void startCardsAnimation();

    void showCardsImmediately();

    void startRefreshing();

    void stopRefreshing();

    void showNoInternetError();

    void showAcquiringLocation();

    void openSearchFromHeader();

    void searchFavorites(String stationName, Search.Trigger trigger);

    void openSearch();

    void openNearbySearch();

    boolean isAdLoadAllowed();

    void setAdRetry(boolean shouldRetryInAdView);

    boolean isLocationEnabled();

    boolean hasLocationPermission();

    boolean canUseLocation();

    boolean isLocationPermissionGranted();

    boolean hasActivityLocationPermission();

    void requestEnableLocation();

    void requestLocationPermission();

    @Override
    default boolean arePermissionsGranted() {
        return hasActivityLocationPermission();
    }

    @Override
    default boolean hasRequestedPermissions() {
        return isLocationPermissionGranted();
    }

    @Override
    default boolean shouldShowRationale() {
        Activity activity = getActivity();
        return activity != null && activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    default void requestPermissions() {
        App.getInstance().getDataManager().setLocationPermissionRequested(true);
        requestLocationPermission();
    }
}
