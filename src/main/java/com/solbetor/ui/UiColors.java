package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit views' default colours. */
final class UiColors {
    static final int countdownDigitColor = R.color.countdownDigitColor;
    static final int countdownLabelColor = R.color.countdownLabelColor;
}
