/*
 * Despite the class name, each field here holds a colour resource id (R.color), not a drawable, so
 * it must be read as a colour, for example through ContextCompat.getColor.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's drawables and colours under the names its code uses. */
public final class DrawableRes {
    /**
     * Shares its name with StringRes.circle_text, but this one is a colour and that one a string.
     */
    public static final int circle_text = R.color.circle_text;
    public static final int fingerprint_background = R.color.fingerprint_background;
    public static final int fingerprint_success = R.color.fingerprint_success;
    public static final int fingerprint_error = R.color.fingerprint_error;
    // The station list's filter ribbon
    public static final int activeBackground = R.color.ribbon_active_background;
    public static final int activeText = R.color.ribbon_active_text;
    public static final int black = R.color.ribbon_black;
    public static final int black2 = R.color.ribbon_black2;
    public static final int default_text = R.color.ribbon_default_text;
    public static final int disabledText = R.color.ribbon_disabled_text;
    public static final int green = R.color.ribbon_green;
    public static final int inactiveBackground = R.color.ribbon_inactive_background;
    public static final int inactiveText = R.color.ribbon_inactive_text;
    public static final int resetEnabled = R.color.ribbon_reset_enabled;
    public static final int selected_background = R.color.ribbon_selected_background;
    public static final int sort_text_active = R.color.ribbon_sort_text_active;
    public static final int sort_text_inactive = R.color.ribbon_sort_text_inactive;
    public static final int unselected_background = R.color.ribbon_unselected_background;
    public static final int white = R.color.ribbon_white;
}
