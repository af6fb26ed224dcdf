/*
 * Declares the list screen's side of its presenter: context and host lookup, toasts, error kinds
 * and dialogs, price trends, saved stations, the result rows, single-row edits, location
 * permission and the adapter's lifecycle, on top of the location and refresh callbacks it
 * inherits.
 */
package unnamed;

import android.content.Context;

import com.solbetor.mobile.common.entities.ErrorType;
import com.solbetor.mobile.common.entities.SmartSearchGroup;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsListIndexAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;

import gbis.gbandroid.entities.Search;

import java.util.List;

/** What the older station list's presenter asks of its screen (`StationListController`): its rows, errors and location. */
public interface StationListView extends LocationCallbacks, RefreshCallbacks {
    Context getViewContext();

    StationListHost getStationListHost();

    ActivityContext getActivityContext();

    void showToast(String errorMessage);

    void showError(ErrorType errorType);

    void showErrorDialog(String error);

    void showPriceTrends(List<WsPriceTrend> trends, boolean animateGraph);

    void showSavedStations(List<Station> savedStations);

    /**
     * One call carries a whole result: stations, list ads, quick-service restaurants, smart-search
     * groups and the search mode they came from.
     */
    void showStations(List<Station> stations, List<WsListIndexAd> ads, List<WsQuickServiceRestaurant> qsr, List<SmartSearchGroup> smartsearch, Search.Mode mode);

    void updateStation(WsStation station);

    /**
     * Single-row reads and edits use the raw WsStation response type, whereas showStations takes
     * wrapped Station objects.
     */
    List<WsStation> getStations();

    void addStation(WsStation station);

    void removeStation(WsStation station);

    void setHasLocationPermission(boolean hasLocationServicePermission);

    void clearList();

    void clearListOnMainThread();

    void animateList();

    void notifyListChanged();

    void removeConsecutiveAds();

    void refreshDecorations();

    /**
     * Start, resume, pause and release read as a lifecycle, but nothing here enforces their order.
     */
    void startAdapter();

    void resumeAdapter();

    void pauseAdapter();

    void releaseAdapter();

    String getCurrentLocationLabel();

    boolean hasActivityLocationPermission();

    void logMessage(String message);
}
