package com.solbetor.mobile.station.ui.map.listSwitch;

import unnamed.AnalyticsSource;

/** The map's switch to the list (written from `ListSwitchView`). */
public interface ListSwitchViewDelegate {
    void destroy();

    AnalyticsSource getAnalyticsSource();
}
