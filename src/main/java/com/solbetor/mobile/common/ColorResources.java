package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The system bars' colours under the names the base screens use. */
public final class ColorResources {
    public static final int statusBar = R.color.status_bar;
    public static final int statusBarLegacy = R.color.status_bar_legacy;
    public static final int navigationBar = R.color.navigation_bar;
    public static final int ranked_text_color = R.color.details_ranked_text;
    public static final int default_text_color = R.color.details_text;
}
