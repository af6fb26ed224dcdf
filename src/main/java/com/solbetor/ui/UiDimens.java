package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit views' default sizes. */
final class UiDimens {
    static final int countdownDigitSize = R.dimen.countdownDigitSize;
    static final int countdownColonSize = R.dimen.countdownColonSize;
    static final int countdownLabelSize = R.dimen.countdownLabelSize;
}
