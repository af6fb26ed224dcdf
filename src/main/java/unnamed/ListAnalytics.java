package unnamed;

import com.solbetor.mobile.common.entities.Station;

/** The older station list's events: a station opened or its prices to report, from the list's rows. */
public class ListAnalytics {
    public void trackStationClicked(AnalyticsSource source, Station station) {
        App.getInstance().getAnalytics().track(new StationClickEvent(source, "List", station.getId(), "Details"));
    }

    public void trackReportPricesClicked(AnalyticsSource source, Station station, String uiSource) {
        App.getInstance().getAnalytics().track(new StationClickEvent(source, uiSource, station.getId(), "Report_Prices"));
    }
}
