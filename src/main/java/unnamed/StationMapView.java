/*
 * Holds the map screen's side of a search: before a station query StationMapPresenter calls
 * onSearchStarted, setSearchChanged, setSearch, setSearchQuery and showLoadingBar; on the reply it
 * calls hideLoadingBar, then either showNoInternetError or updateStations, showStations and,
 * unless zoom was restored, showBounds, and it ends with onSearchFinished.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.solbetor.mobile.common.entities.Station;

import gbis.gbandroid.entities.Search;

import java.util.ArrayList;
import java.util.List;

/** What the older station map's presenter asks of its screen (`ui/station/map/StationMapController`). */
public interface StationMapView {
    void showLoadingBar();

    void hideLoadingBar();

    void showNoInternetError();

    void setSearchQuery(String query);

    /**
     * StationMapPresenter passes false for showInfoWindow and passes either the bounds it was
     * given or ones calculated from the shown stations.
     */
    void showBounds(@Nullable LatLngBounds bounds, boolean showInfoWindow, boolean filtersApplied);

    void showStations(List<Station> stations);

    void setSearch(Search search);

    LatLngBounds getStationBounds();

    void refreshMap();

    void setStations(ArrayList<Station> stations);

    void setFavoriteStations(ArrayList<Station> stations);

    void setFavorites(boolean isFavorites);

    boolean isFiltersApplied();

    void showErrorMessageRes(int stringResId);

    /**
     * StationMapPresenter passes a string resource id here when a reply holds no stations.
     */
    void showErrorMessage(int message);

    void onSearchStarted();

    void setSearchChanged(boolean hasBeenChanged);

    void onSearchFinished();

    void updateStations(ArrayList<Station> stations);

    void hideRowsForMapClick();

    void onRefresh();
}
