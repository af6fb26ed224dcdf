package com.solbetor.mobile.station.ui.map.listSearchButton;

/** The map's search button (written from `ListSearchButton`). */
public interface ListSearchButtonDelegate {
    void destroy();
}
