package com.solbetor.mobile.station.ui.map.listSwitch;

import kotlin.Metadata;

import unnamed.AnalyticsSource;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u0013\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\n\u0010\u0004\u001a\u0004\u0018\u00010\u0003H\u0016\u00a8\u0006\u0005", d2 = {"com/solbetor/mobile/station/ui/map/listSwitch/ListSwitchView$analytics$2$1",
        "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAnalyticsContext", "", "getScreenName",
        "station_release"})
public final class ListSwitchAnalyticsSource implements AnalyticsSource {
    @Override
    public String getAnalyticsContext() {
        return "Map";
    }

    @Override
    public String getScreenName() {
        return "Stations_Map";
    }

    ListSwitchAnalyticsSource() {
    }
}
