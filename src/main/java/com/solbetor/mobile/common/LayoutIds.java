/*
 * Maps the shared screens' layout resource ids to the names their code uses, so callers outside
 * the resource package refer to these constants rather than to R.layout directly.
 */
package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The shared screens' layouts under the names their code uses. */
public final class LayoutIds {
    public static final int webViewActivity = R.layout.web_view_activity;
    public static final int connect_with_social_buttons = R.layout.connect_with_social_buttons;
    public static final int top_spotter_row = R.layout.top_spotter_row;
    public static final int top_spotter_champ_row = R.layout.top_spotter_champ_row;
    public static final int spotlightView = R.layout.spotlight_view;
    public static final int listErrorContainer = R.layout.component_list_error_container;
}
