/*
 * Declares the hours button's calls: showing, hiding and styling it, setting its status text,
 * formatting opening and closing times, and supplying the open, closed and open-all-day strings.
 */
package com.solbetor.mobile.station.ui.details.venue.hours;

/** What HoursPresenter shows through the hours button. */
public interface HoursDisplay {
    void hideView();

    void showView();

    String formatOpenAt(String time);

    String formatClosesAt(String time);

    void applyStyle();

    void setStatusText(String status);

    String getClosedString();

    String getOpen247String();

    String getOpenString();
}
