package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's dimensions under the names its code uses. */
public final class DimenIds {
    public static final int bankLogoPadding = R.dimen.bank_logo_padding;
}
