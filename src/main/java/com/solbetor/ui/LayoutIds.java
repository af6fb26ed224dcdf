/*
 * Gives the UI kit's code fixed names for layout resource ids, each meant to be inflated or set as
 * a screen's content. Some fields repeat the resource's snake-case name while others rename it in
 * camel case (threeStarAnimation for three_star_animation), so a search by resource name must use
 * the right-hand side.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's layouts under the names its code uses. */
public final class LayoutIds {
    public static final int gb_rating_bar = R.layout.gb_rating_bar;
    public static final int view_drives_permission = R.layout.view_drives_permission;
    public static final int activity_broadcast = R.layout.activity_broadcast;
    public static final int view_share_group = R.layout.view_share_group;
    /**
     * Camel-case field over a snake-case resource.
     */
    public static final int threeStarAnimation = R.layout.three_star_animation;
    public static final int activity_survey = R.layout.activity_survey;
    public static final int savingsBannerProgressView = R.layout.savings_banner_progress_view;
    // The broadcast banner
    public static final int view_broadcast_banner = R.layout.view_broadcast_banner;
    public static final int view_fingerprint = R.layout.view_fingerprint;
    // account: the good-luck modal's compact card
    public static final int view_compact_card = R.layout.view_compact_card;
    // The station list's filter ribbon
    public static final int componentFiltersRibbonSort = R.layout.component_filters_ribbon_sort;
    public static final int component_ribbon_fuel_button = R.layout.component_ribbon_fuel_button;
    public static final int component_ribbon_sort_button = R.layout.component_ribbon_sort_button;
    public static final int filtersAmenityRow = R.layout.filters_amenity_row;
    public static final int fuel_type_ribbon_view = R.layout.fuel_type_ribbon_view;
    /**
     * resetButton and resetRibbon are two separate layouts, not one layout under two names.
     */
    public static final int resetButton = R.layout.reset_button;
    public static final int resetRibbon = R.layout.reset_ribbon;
    public static final int selectableCircle = R.layout.selectable_circle;
    public static final int activity_full_screen_message = R.layout.activity_full_screen_message;
    public static final int fullScreenDialog = R.layout.full_screen_dialog;
    // The wallet banner's card
    public static final int bannerView = R.layout.banner_view;
    // The instant-win banner over the older main screen
    public static final int stationListContestRow = R.layout.station_list_contest_row;
}
