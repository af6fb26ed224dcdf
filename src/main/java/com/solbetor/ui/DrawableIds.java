/*
 * Gives the UI kit's code fixed names for drawable resource ids from the app's R class, so the kit
 * refers to these fields rather than to R directly. Each field only holds an id, and turning it
 * into an image needs a Context or Resources.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's drawables under the names its code uses. */
public final class DrawableIds {
    /**
     * Full, half and empty stars, the three states in which a star of a rating can be drawn.
     */
    public static final int star_full = R.drawable.star_full;
    public static final int star_half = R.drawable.star_half;
    public static final int star_empty = R.drawable.star_empty;
    /**
     * Icons keyed by broadcast type number. Only types 1, 2 and 4 have one here, and the named
     * fields further down point at these same three resources.
     */
    public static final int icon_broadcast_type_1 = R.drawable.icon_broadcast_type_1;
    public static final int icon_broadcast_type_2 = R.drawable.icon_broadcast_type_2;
    public static final int icon_broadcast_type_4 = R.drawable.icon_broadcast_type_4;
    public static final int bankLogoBackground = R.drawable.bank_logo_background;
    /**
     * The pair of marks for a progress item's done and not-done states.
     */
    public static final int completedIcon = R.drawable.banner_progress_completed;
    public static final int incompleteIcon = R.drawable.banner_progress_incomplete;
    // The broadcast banner's icons by broadcast type (1 info, 2 alert, 4 promo)
    public static final int ic_broadcast_info = R.drawable.icon_broadcast_type_1;
    public static final int ic_broadcast_alert = R.drawable.icon_broadcast_type_2;
    public static final int ic_broadcast_promo = R.drawable.icon_broadcast_type_4;
    public static final int show_fingerprint = R.drawable.show_fingerprint;
    public static final int scan_fingerprint = R.drawable.scan_fingerprint;
    public static final int fingerprint_to_tick = R.drawable.fingerprint_to_tick;
    public static final int fingerprint_to_cross = R.drawable.fingerprint_to_cross;
    // The station list's filter ribbon
    public static final int fuel_button_background = R.drawable.fuel_button_background;
    public static final int fuel_type_divider = R.drawable.fuel_type_divider;
    public static final int ic_fuel_selected = R.drawable.ic_fuel_selected;
    public static final int ic_fuel_unselected = R.drawable.ic_fuel_unselected;
    public static final int selected_amenity_background = R.drawable.selected_amenity_background;
    public static final int sort_button_background = R.drawable.sort_button_background;
    public static final int sort_icon_active = R.drawable.sort_icon_active;
    public static final int sort_icon_inactive = R.drawable.sort_icon_inactive;
    /**
     * The selectable circle's background in its normal and activated states, plus the placeholder
     * drawn inside it.
     */
    public static final int selectableCircleBackground = R.drawable.selectable_circle_background;
    public static final int selectableCircleBackgroundActivated = R.drawable.selectable_circle_background_activated;
    public static final int selectableCirclePlaceholder = R.drawable.selectable_circle_placeholder;
    // The wallet banner's graphics (placeholders) and its card's default background
    public static final int topImage = R.drawable.banner_top_image;
    public static final int bottomImage = R.drawable.banner_bottom_image;
    public static final int defaultBannerBackground = R.drawable.banner_background;
}
