package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's drawables and colours under the names its code uses. */
public final class DrawableRes {
    public static final int circle_text = R.color.circle_text;
    public static final int fingerprint_background = R.color.fingerprint_background;
    public static final int fingerprint_success = R.color.fingerprint_success;
    public static final int fingerprint_error = R.color.fingerprint_error;
}
