package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' view ids under the names their code uses. */
public final class StationIds {
    // details
    public static final int payNotAvailableImage = R.id.payNotAvailableImage;
    public static final int closeButton = R.id.closeButton;
    public static final int sendFeedbackButton = R.id.sendFeedbackButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int titleText = R.id.title_text;
    public static final int bodyText = R.id.body_text;
    public static final int closeIcon = R.id.close_icon;
    public static final int defaultValueButton = R.id.default_value_button;
    public static final int noButton = R.id.no_button;
    public static final int yesButton = R.id.yes_button;
    public static final int selectorCardView = R.id.selector_card_view;
    public static final int stationEditStatusToggleGroup = R.id.station_edit_status_toggle_group;
    public static final int stationEditTabIndicator = R.id.station_edit_tab_indicator;
    public static final int stationEditTabText = R.id.station_edit_tab_text;
    public static final int statusCheckableRowCheck = R.id.status_checkable_row_check;
    public static final int statusCheckableRowCircle = R.id.status_checkable_row_circle;
    public static final int statusCheckableRowTitle = R.id.status_checkable_row_title;
}
