package unnamed;

import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.Venue;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;

/** A station card of a list or the home feed: its taps, its price reports and the messages it shows. */
public interface StationCardView {
    AnalyticsSource getAnalyticsSource();

    void setAddressAndCity(String location);

    String formatVenueInfo(WsVenueInfo venueInfo);

    void onPriceReported(Station station, WsPrice wsPrice);

    void onPriceConfirmed(Station station, WsPrice wsPrice, String callId);

    void onPriceReportFailed(Station station, String callId);

    void onStationClicked(Station station, int position);

    void openStationDetails(Station station);

    void reset();

    void showVenue(Venue venue);

    void showMessage(String message);

    void showStationMessage(String message, Station station);
}
