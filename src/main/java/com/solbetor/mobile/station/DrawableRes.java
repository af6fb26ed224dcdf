/*
 * Static int fields give the station screens' code its own names for drawable resource ids.
 * Several names point at the same drawable, so a name does not imply a distinct image. Changing
 * one field's target changes only that name, even where another name shares the drawable.
 */
package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' drawables under the names their code uses. */
public final class DrawableRes {
    // the emergency card's states (gas, power, diesel available or not)
    public static final int ic_fuel_available = R.drawable.ic_fuel_available;
    /**
     * Each emergency item has an available and an unavailable drawable, taken as a pair for one
     * state or the other.
     */
    public static final int ic_fuel_unavailable = R.drawable.ic_fuel_unavailable;
    public static final int ic_power_available = R.drawable.ic_power_available;
    public static final int ic_power_unavailable = R.drawable.ic_power_unavailable;
    public static final int ic_diesel_available = R.drawable.ic_diesel_available;
    public static final int ic_diesel_unavailable = R.drawable.ic_diesel_unavailable;
    // the station list's rows
    public static final int ic_check_green_small = R.drawable.ic_check_green_small;
    /**
     * The station list row's icons: a small green check and a broken-panel drawable.
     */
    public static final int ic_panel_broken = R.drawable.ic_panel_broken;
    // details
    public static final int adBadge = R.drawable.ad_badge_background; // the details screen's ad badges
    /**
     * This uses the same ic_x_light drawable as actionBarIcon. It is not the home_indicator
     * drawable, which homeIndicator names further down.
     */
    public static final int home_indicator = R.drawable.ic_x_light;
    public static final int featureIconDefault = R.drawable.ic_feature_default;
    /**
     * This is ic_feature_placeholder, a separate resource from feature_icon_placeholder, which the
     * edit screen names feature_icon_placeholder.
     */
    public static final int featureIconPlaceholder = R.drawable.ic_feature_placeholder;
    public static final int venueInfoBackground = R.drawable.venue_info_background;
    public static final int contractedBackground = R.drawable.venue_info_contracted_background;
    /**
     * The maximized and minimized toggle drawables, one for each state.
     */
    public static final int ic_toggle_maximized = R.drawable.ic_toggle_maximized;
    public static final int ic_toggle_minimized = R.drawable.ic_toggle_minimized;
    /**
     * Upload button backgrounds for its pending and ready states.
     */
    public static final int upload_button_pending_background = R.drawable.upload_button_pending_background;
    public static final int upload_button_ready_background = R.drawable.upload_button_ready_background;
    /**
     * Each station edit selector option (default, no, yes) has its own selected and unselected
     * drawable, so six resources in all.
     */
    public static final int selectorDefaultSelected = R.drawable.station_edit_selector_default_selected;
    public static final int selectorDefaultUnselected = R.drawable.station_edit_selector_default_unselected;
    public static final int selectorNoSelected = R.drawable.station_edit_selector_no_selected;
    public static final int selectorNoUnselected = R.drawable.station_edit_selector_no_unselected;
    public static final int selectorYesSelected = R.drawable.station_edit_selector_yes_selected;
    public static final int selectorYesUnselected = R.drawable.station_edit_selector_yes_unselected;
    /**
     * The edit switch has no and yes options, each with a selected and an unselected drawable.
     */
    public static final int switchNoSelected = R.drawable.station_edit_switch_no_selected;
    public static final int switchNoUnselected = R.drawable.station_edit_switch_no_unselected;
    public static final int switchYesSelected = R.drawable.station_edit_switch_yes_selected;
    public static final int switchYesUnselected = R.drawable.station_edit_switch_yes_unselected;
    /**
     * Emergency icons for gas, diesel and power, separate from the available and unavailable state
     * icons above.
     */
    public static final int ic_emergency_gas = R.drawable.ic_emergency_gas;
    public static final int ic_emergency_diesel = R.drawable.ic_emergency_diesel;
    public static final int ic_emergency_power = R.drawable.ic_emergency_power;
    // search rows
    public static final int currentLocationIcon = R.drawable.search_current_location_icon;
    /**
     * Search row icons for favorites and for location being disabled; the current location icon
     * sits just above.
     */
    public static final int favoritesIcon = R.drawable.search_favorites_icon;
    public static final int locationDisabledIcon = R.drawable.search_location_disabled_icon;
    // the stations map
    public static final int brand_logo_default = R.drawable.stations_brand_logo_default;
    /**
     * Drawables for the start and end caps of a drawn route.
     */
    public static final int route_start_cap = R.drawable.stations_map_route_start;
    public static final int route_end_cap = R.drawable.stations_map_route_end;
    public static final int mapErrorBackground = R.drawable.stations_map_error_background;
    /**
     * The filters button's enabled and disabled drawables.
     */
    public static final int filtersEnabled = R.drawable.stations_map_filters_enabled;
    public static final int filtersDisabled = R.drawable.stations_map_filters_disabled;
    /**
     * followMeIdle and followMeActive reuse the filters disabled and enabled drawables;
     * followMeHeading uses the night map style drawable.
     */
    public static final int followMeIdle = R.drawable.stations_map_filters_disabled;
    public static final int followMeActive = R.drawable.stations_map_filters_enabled;
    public static final int followMeHeading = R.drawable.stations_map_style_night;
    // review details
    public static final int actionBarIcon = R.drawable.ic_x_light;
    // the map's station card and its station row
    public static final int cashIcon = R.drawable.cash_icon;
    // edit a station
    public static final int feature_icon_error = R.drawable.feature_icon_error;
    /**
     * This is a different resource from featureIconPlaceholder (ic_feature_placeholder), although
     * the names are close.
     */
    public static final int feature_icon_placeholder = R.drawable.feature_icon_placeholder;
    /**
     * This is the home_indicator drawable itself, unlike the field home_indicator, which points at
     * ic_x_light.
     */
    public static final int homeIndicator = R.drawable.home_indicator;
    // discount info
    public static final int check_mark = R.drawable.check_mark;
    // the deals' notification permission screen's checkboxes
    public static final int CHECKBOX_SELECTED = R.drawable.checkbox_selected;
    /**
     * The selected and unselected checkbox drawables, used as a pair.
     */
    public static final int CHECKBOX_UNSELECTED = R.drawable.checkbox_unselected;
    // the details screen's venue map: a brand without a logo, a route search's caps
    public static final int defaultBrand = R.drawable.stations_brand_logo_default;
    /**
     * These share the route start and end drawables with route_start_cap and route_end_cap.
     */
    public static final int polylinePrimary = R.drawable.stations_map_route_start;
    public static final int polylineSecondary = R.drawable.stations_map_route_end;
}
