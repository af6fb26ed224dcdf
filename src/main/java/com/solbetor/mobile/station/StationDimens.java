package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' dimensions under the names their code uses. */
public final class StationDimens {
    // details
    public static final int adBadgeWidth = R.dimen.ad_badge_width; // stat8: the details screen's ad badges
    public static final int adBadgeHeight = R.dimen.ad_badge_height;
    public static final int favouriteAnimationSize = R.dimen.favouriteAnimationSize;
    public static final int priceAmountStrikethroughTextSize = R.dimen.priceAmountStrikethroughTextSize;
    public static final int priceAmountTextSize = R.dimen.priceAmountTextSize;
    public static final int pricePrefixStrikethroughTextSize = R.dimen.pricePrefixStrikethroughTextSize;
    public static final int pricePrefixTextSize = R.dimen.pricePrefixTextSize;
    public static final int venue_scroll_peek_height = R.dimen.venue_scroll_peek_height;
    public static final int featureIconCornerRadius = R.dimen.featureIconCornerRadius;
    public static final int upload_receipt_elevation = R.dimen.upload_receipt_elevation;
    public static final int upload_receipt_title_size_max = R.dimen.upload_receipt_title_size_max;
    public static final int upload_receipt_title_size_min = R.dimen.upload_receipt_title_size_min;
    public static final int countdown_colon_size_max = R.dimen.countdown_colon_size_max;
    public static final int countdown_digit_size_max = R.dimen.countdown_digit_size_max;
    public static final int countdown_label_size_max = R.dimen.countdown_label_size_max;
    public static final int countdown_colon_size_min = R.dimen.countdown_colon_size_min;
    public static final int countdown_digit_size_min = R.dimen.countdown_digit_size_min;
    public static final int countdown_label_size_min = R.dimen.countdown_label_size_min;
    public static final int iconPadding = R.dimen.station_rating_icon_padding;
    // report prices
    public static final int station_row_horizontal_padding = R.dimen.station_row_horizontal_padding;
    public static final int brand_logo_size = R.dimen.brand_logo_size;
    // the stations map
    public static final int marker_size_default = R.dimen.stations_marker_size_default;
    public static final int marker_size_highlight = R.dimen.stations_marker_size_highlight;
    public static final int marker_size_quick_service = R.dimen.stations_marker_size_quick_service;
    public static final int map_padding_bottom_default = R.dimen.stations_map_padding_bottom_default;
    public static final int map_padding_bottom_highlight = R.dimen.stations_map_padding_bottom_highlight;
    public static final int map_padding_ad_offset = R.dimen.stations_map_padding_ad_offset;
}
