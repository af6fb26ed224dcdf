/*
 * Gives each station-screen layout entry a field name for its code. Each public static final int
 * copies one R.layout entry's value, grouped under comments by the screen that uses it. Most
 * fields keep the entry's name or its camel-case form, but several are renamed, add a prefix the
 * entry lacks, or drop one it has. To find the entry to change, read the right-hand side rather
 * than the field name.
 */
package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' layouts under the names their code uses. */
public final class StationLayouts {
    // the details' emergency card
    public static final int view_emergency_section = R.layout.view_emergency_section;
    // the station list's rows
    public static final int station_list_row = R.layout.station_list_row;
    // details
    public static final int activity_reviews = R.layout.activity_reviews;
    /**
     * viewStationDirectionsButton reads view_station_directions_button. The map's directions
     * button further down reads a different entry, map_directions_button_view.
     */
    public static final int viewStationDirectionsButton = R.layout.view_station_directions_button;
    /**
     * DYNAMIC_DISCOUNT_COACH_MARK_VIEW is upper-case but is an int like the rest; it reads
     * view_dynamic_discount_coach_mark.
     */
    public static final int DYNAMIC_DISCOUNT_COACH_MARK_VIEW = R.layout.view_dynamic_discount_coach_mark;
    public static final int price_report_animation_view = R.layout.price_report_animation_view;
    /**
     * stationPriceCell drops the view_ prefix its entry has, and so do amenitiesSection,
     * amenityItem and venueInfo. The snake_case fields nearby, such as view_station_edit_button,
     * keep it.
     */
    public static final int stationPriceCell = R.layout.view_station_price_cell;
    public static final int view_station_edit_button = R.layout.view_station_edit_button;
    public static final int amenitiesSection = R.layout.view_amenities_section;
    public static final int amenityItem = R.layout.view_amenity_item;
    public static final int venueInfo = R.layout.view_venue_info;
    public static final int view_instant_win_container = R.layout.view_instant_win_container;
    public static final int view_upload_receipt = R.layout.view_upload_receipt;
    public static final int ratings_section_view = R.layout.ratings_section_view;
    public static final int ratings_action_button = R.layout.ratings_action_button;
    public static final int ratings_category_row = R.layout.ratings_category_row;
    public static final int pay_not_accepted_view = R.layout.pay_not_accepted_view;
    public static final int activityDynamicDiscountHowItWorks = R.layout.activity_dynamic_discount_how_it_works;
    public static final int activityEnterpriseStationModal = R.layout.activity_enterprise_station_modal;
    /**
     * These rows and tab read station_edit_ entries. The edit screen's own layout,
     * activityStationEdit, and its selector row sit further down under the edit heading.
     */
    public static final int stationEditIntersectionSwitch = R.layout.station_edit_intersection_switch;
    public static final int stationEditSelector = R.layout.station_edit_selector;
    public static final int stationEditStatusCheckableRow = R.layout.station_edit_status_checkable_row;
    public static final int stationEditStatusView = R.layout.station_edit_status_view;
    public static final int stationEditTab = R.layout.station_edit_tab;
    public static final int activityDealAlertModal = R.layout.activity_deal_alert_modal;
    public static final int stationListEmptyRow = R.layout.station_list_empty_row;
    public static final int activity_edit_station_emergency = R.layout.activity_edit_station_emergency;
    public static final int emergencyFeatureSelectionRow = R.layout.emergency_feature_selection_row;
    public static final int stationListEmergencyRow = R.layout.station_list_emergency_row;
    // the emergency status history
    public static final int activity_station_status_history = R.layout.activity_station_status_history;
    public static final int fragment_station_status_history = R.layout.fragment_station_status_history;
    public static final int station_status_history_header_row = R.layout.station_status_history_header_row;
    public static final int station_status_history_user_report_row = R.layout.station_status_history_user_report_row;
    public static final int station_status_history_footer_row = R.layout.station_status_history_footer_row;
    public static final int station_status_history_button_row = R.layout.station_status_history_button_row;
    // filters
    public static final int activityFilters = R.layout.activity_filters;
    public static final int filtersV2RatingsSection = R.layout.filters_v2_ratings_section;
    public static final int brandsSection = R.layout.brands_section;
    public static final int fuelTypeSection = R.layout.fuel_type_section;
    // search rows
    public static final int searchRow = R.layout.search_row;
    public static final int searchLocationDisabledRow = R.layout.search_location_disabled_row;
    // list rows
    public static final int distanceHeaderListItem = R.layout.distance_header_list_item;
    public static final int stationListHelperRow = R.layout.station_list_helper_row;
    public static final int stationListQuickReportRow = R.layout.station_list_quick_report_row;
    // amenities
    public static final int activity_amenities = R.layout.activity_amenities;
    public static final int rowAmenity = R.layout.row_amenity;
    // report prices
    public static final int fuel_reporting_row = R.layout.fuel_reporting_row;
    public static final int row_reporting_header = R.layout.row_reporting_header;
    // pay not supported
    public static final int activitySolbeTorPayNotSupportedModal = R.layout.activity_pay_not_supported_modal;
    // the stations map
    public static final int stationMapErrorContainer = R.layout.component_station_map_error_container;
    public static final int mapFiltersView = R.layout.stations_map_filters_view;
    public static final int mapStyleSwitchView = R.layout.stations_map_style_switch_view;
    public static final int followMeView = R.layout.stations_map_follow_me_view;
    public static final int station_prompt_layout = R.layout.station_prompt_layout;
    // review details
    public static final int activityReviewDetails = R.layout.activity_review_details;
    // details: banner ad
    public static final int bannerAd = R.layout.details_banner_ad;
    // the map's station card and its station row
    public static final int stationMapRow = R.layout.station_map_row;
    public static final int stationMapQuickReportRow = R.layout.station_map_quick_report_row;
    // edit a station
    public static final int activityStationEdit = R.layout.activity_station_edit_tabs;
    public static final int view_station_edit_selector_row = R.layout.station_edit_selector_row;
    // the prompted rating
    public static final int activityPromptedRating = R.layout.activity_prompted_rating;
    // receipt verification and discount info
    public static final int RECEIPT_VERIFICATION = R.layout.activity_receipt_verification;
    public static final int activity_discount_info = R.layout.activity_discount_info;
    // the station list's remaining-stations row
    public static final int stationListRemainingStationsRow = R.layout.station_list_remaining_stations_row;
    // the details screen's map directions button
    public static final int map_directions_button_view = R.layout.map_directions_button_view;
    // the deals' notification permission screen
    public static final int DISCOUNT_NOTIFICATION_ACTIVITY = R.layout.activity_discount_notification;
    // the details screen's venue map
    public static final int venueMapView = R.layout.venue_map_view;
    // the get-upside onboarding
    public static final int activity_get_upside_onboarding = R.layout.activity_get_upside_onboarding;
    public static final int view_onboarding = R.layout.view_onboarding;
    // the restaurant details' promotions
    public static final int view_promotions = R.layout.view_promotions;
}
