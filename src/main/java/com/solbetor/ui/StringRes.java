package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's strings under the names its code uses. */
public final class StringRes {
    public static final int circle_text = R.string.circle_text;
}
