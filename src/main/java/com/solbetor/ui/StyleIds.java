package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's styles under the names its code uses. */
public final class StyleIds {
    public static final int progressItemText = R.style.bannerProgressItemText;
}
