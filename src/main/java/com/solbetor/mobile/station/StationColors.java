/*
 * Static fields give the station screens' code its own names for colour resource ids. Fields are
 * grouped by screen, and some names map to resources named for other areas, such as the confetti
 * fields, which point at savings_ colours.
 */
package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' colours under the names their code uses. */
public final class StationColors {
    // the emergency card's status texts
    public static final int status_available = R.color.status_available;
    /**
     * Text colours for the emergency card's available and unavailable statuses.
     */
    public static final int status_unavailable = R.color.status_unavailable;
    // the station list's rows
    public static final int station_list_address_text = R.color.station_list_address_text;
    /**
     * The station list row's address text colour and background colour.
     */
    public static final int station_list_row_background = R.color.station_list_row_background;
    // details
    public static final int refresh_primary = R.color.refresh_primary;
    /**
     * A set of three refresh colours: primary, secondary and tertiary.
     */
    public static final int refresh_secondary = R.color.refresh_secondary;
    public static final int refresh_tertiary = R.color.refresh_tertiary;
    public static final int priceText = R.color.priceText;
    /**
     * A normal and a dimmed price text colour.
     */
    public static final int priceTextDimmed = R.color.priceTextDimmed;
    public static final int upload_receipt_text = R.color.upload_receipt_text;
    /**
     * Text colours for the upload receipt and for the upload button in its ready state.
     */
    public static final int upload_button_ready_text = R.color.upload_button_ready_text;
    /**
     * Title colours for the best bets and watch outs sections.
     */
    public static final int best_bets_title_color = R.color.best_bets_title_color;
    public static final int watch_outs_title_color = R.color.watch_outs_title_color;
    /**
     * Station edit colours for the active, inactive and tint states.
     */
    public static final int colorActive = R.color.station_edit_active;
    public static final int colorInactive = R.color.station_edit_inactive;
    public static final int colorTint = R.color.station_edit_tint;
    /**
     * The station edit tab bar's background colour and its selected and unselected tab colours.
     */
    public static final int stationEditTabBarBackground = R.color.station_edit_tab_bar_background;
    public static final int stationEditTabSelected = R.color.station_edit_tab_selected;
    public static final int stationEditTabUnselected = R.color.station_edit_tab_unselected;
    // search rows
    public static final int searchRowTitle = R.color.search_row_title;
    /**
     * Search row colours for the title when location is disabled and for the action button's text;
     * the general search row title colour is just above.
     */
    public static final int locationDisabledTitle = R.color.search_location_disabled_title;
    public static final int actionButtonText = R.color.search_action_button_text;
    // the map's station card and its station row
    public static final int addressTextColor = R.color.station_address_text;
    // discount info's confetti: the savings success screens' colours
    public static final int confetti_primary = R.color.savings_confetti_primary;
    /**
     * These come from the savings confetti resources rather than station ones.
     */
    public static final int confetti_secondary = R.color.savings_confetti_secondary;
    public static final int confetti_tertiary = R.color.savings_confetti_tertiary;
    // the deals' notification permission screen
    public static final int CHECKBOX_UNSELECTED_TINT = R.color.checkbox_unselected_tint;
}
