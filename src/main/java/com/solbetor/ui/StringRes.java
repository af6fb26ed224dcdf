package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's strings under the names its code uses. */
public final class StringRes {
    public static final int circle_text = R.string.circle_text;
    // The station list's filter ribbon
    public static final int availableForFavorites = R.string.ribbon_available_for_favorites;
    public static final int filtersPriceSortingOnly = R.string.ribbon_price_sorting_only;
    public static final int mapPriceSortingOnly = R.string.ribbon_map_price_sorting_only;
    // The how-it-works screen's title and subtitle (HowItWorksType)
    public static final int how_it_works_title = R.string.how_it_works_title;
    public static final int how_it_works_gasback_subtitle = R.string.how_it_works_gasback_subtitle;
}
