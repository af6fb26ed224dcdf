/*
 * Gives the station screens' dimension entries the field names their code reads. Each public
 * static final int copies the value of one R.dimen entry, and the fields are grouped by screen.
 * Several fields have names that differ from the entry they read. A few entries are read under two
 * names, so changing such an entry changes every screen that uses either name.
 */
package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' dimensions under the names their code uses. */
public final class StationDimens {
    // the station list's rows
    public static final int station_list_ad_badge_height = R.dimen.station_list_ad_badge_height;
    public static final int station_list_ad_badge_margin = R.dimen.station_list_ad_badge_margin;
    public static final int station_list_ad_badge_width = R.dimen.station_list_ad_badge_width;
    public static final int station_list_cash_indicator_margin = R.dimen.station_list_cash_indicator_margin;
    public static final int station_list_default_price_margin = R.dimen.station_list_default_price_margin;
    public static final int station_list_logo_margin = R.dimen.station_list_logo_margin;
    public static final int station_list_logo_spacing = R.dimen.station_list_logo_spacing;
    public static final int station_list_points_animation_distance = R.dimen.station_list_points_animation_distance;
    public static final int station_list_price_prefix_text_size = R.dimen.station_list_price_prefix_text_size;
    public static final int station_list_price_text_size = R.dimen.station_list_price_text_size;
    public static final int station_list_primary_logo_size = R.dimen.station_list_primary_logo_size;
    public static final int station_list_row_padding = R.dimen.station_list_row_padding;
    public static final int station_list_secondary_logo_size = R.dimen.station_list_secondary_logo_size;
    public static final int station_list_strikethrough_prefix_text_size = R.dimen.station_list_strikethrough_prefix_text_size;
    public static final int station_list_strikethrough_price_text_size = R.dimen.station_list_strikethrough_price_text_size;
    // details
    public static final int adBadgeWidth = R.dimen.ad_badge_width; // the details screen's ad badges
    public static final int adBadgeHeight = R.dimen.ad_badge_height;
    public static final int favouriteAnimationSize = R.dimen.favouriteAnimationSize;
    /**
     * The price sizes come in pairs, a plain and a strikethrough size, for both the amount and the
     * prefix. Each of the four is its own entry.
     */
    public static final int priceAmountStrikethroughTextSize = R.dimen.priceAmountStrikethroughTextSize;
    public static final int priceAmountTextSize = R.dimen.priceAmountTextSize;
    public static final int pricePrefixStrikethroughTextSize = R.dimen.pricePrefixStrikethroughTextSize;
    public static final int pricePrefixTextSize = R.dimen.pricePrefixTextSize;
    /**
     * venue_scroll_peek_height is read again below as mapExpandedPadding, so both fields always
     * hold the same value.
     */
    public static final int venue_scroll_peek_height = R.dimen.venue_scroll_peek_height;
    public static final int featureIconCornerRadius = R.dimen.featureIconCornerRadius;
    public static final int upload_receipt_elevation = R.dimen.upload_receipt_elevation;
    /**
     * The upload receipt title and the countdown's colon, digit and label each read a separate max
     * and min entry.
     */
    public static final int upload_receipt_title_size_max = R.dimen.upload_receipt_title_size_max;
    public static final int upload_receipt_title_size_min = R.dimen.upload_receipt_title_size_min;
    public static final int countdown_colon_size_max = R.dimen.countdown_colon_size_max;
    public static final int countdown_digit_size_max = R.dimen.countdown_digit_size_max;
    public static final int countdown_label_size_max = R.dimen.countdown_label_size_max;
    public static final int countdown_colon_size_min = R.dimen.countdown_colon_size_min;
    public static final int countdown_digit_size_min = R.dimen.countdown_digit_size_min;
    public static final int countdown_label_size_min = R.dimen.countdown_label_size_min;
    /**
     * iconPadding is renamed: it reads station_rating_icon_padding.
     */
    public static final int iconPadding = R.dimen.station_rating_icon_padding;
    // report prices
    public static final int station_row_horizontal_padding = R.dimen.station_row_horizontal_padding;
    /**
     * brand_logo_size is read again as brandLogoSize under the prompted rating, so the reporting
     * rows and the rating screen share one logo size entry.
     */
    public static final int brand_logo_size = R.dimen.brand_logo_size;
    // the stations map
    public static final int marker_size_default = R.dimen.stations_marker_size_default;
    public static final int marker_size_highlight = R.dimen.stations_marker_size_highlight;
    public static final int marker_size_quick_service = R.dimen.stations_marker_size_quick_service;
    public static final int map_padding_bottom_default = R.dimen.stations_map_padding_bottom_default;
    public static final int map_padding_bottom_highlight = R.dimen.stations_map_padding_bottom_highlight;
    public static final int map_padding_ad_offset = R.dimen.stations_map_padding_ad_offset;
    // the map's station card and its station row
    public static final int badgeMargin = R.dimen.badge_margin;
    public static final int badgeSize = R.dimen.badge_size;
    public static final int cashIndicatorMargin = R.dimen.cash_indicator_margin;
    public static final int cashIndicatorPadding = R.dimen.cash_indicator_padding;
    public static final int dollarSignTextSize = R.dimen.dollar_sign_text_size;
    public static final int highlightedDollarSignTextSize = R.dimen.highlighted_dollar_sign_text_size;
    public static final int highlightedPriceTextSize = R.dimen.highlighted_price_text_size;
    public static final int priceReportAnimationOffset = R.dimen.price_report_animation_offset;
    public static final int priceTextSize = R.dimen.price_text_size;
    public static final int primaryLogoSize = R.dimen.station_card_primary_logo_size;
    public static final int secondaryLogoSize = R.dimen.station_card_secondary_logo_size;
    // the prompted rating
    public static final int brandLogoSize = R.dimen.brand_logo_size;
    public static final int ratingPagerMargin = R.dimen.rating_pager_margin;
    // the details screen's map spacer and map directions button
    public static final int contracted_map_height = R.dimen.contracted_map_height;
    public static final int map_directions_button_bottom_margin = R.dimen.map_directions_button_bottom_margin;
    // the details screen's venue map: the logo's size, the expanded map's bottom padding (the details' peek), the contracted map's height
    public static final int mapBrandSize = R.dimen.map_brand_size;
    /**
     * mapExpandedPadding and mapCollapsedHeight share their entries with venue_scroll_peek_height
     * and contracted_map_height above. Changing either entry moves the venue map and the details
     * spacer together.
     */
    public static final int mapExpandedPadding = R.dimen.venue_scroll_peek_height;
    public static final int mapCollapsedHeight = R.dimen.contracted_map_height;
}
