package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's dimensions under the names its code uses. */
public final class DimenIds {
    public static final int bankLogoPadding = R.dimen.bank_logo_padding;
    // The station list's filter ribbon
    public static final int fuel_type_padding = R.dimen.fuel_type_padding;
    public static final int selectableCircleImageSize = R.dimen.selectable_circle_image_size;
    public static final int selectableCirclePadding = R.dimen.selectable_circle_padding;
    public static final int full_screen_message_page_margin = R.dimen.full_screen_message_page_margin;
    public static final int full_screen_message_page_padding = R.dimen.full_screen_message_page_padding;
    // The instant-win banner's logo
    public static final int contestLogoSize = R.dimen.contest_logo_size;
}
