package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's colours under the names its code uses (the wallet banner's card). */
public final class ColorIds {
    public static final int cardBackground = R.color.banner_card_background;
}
