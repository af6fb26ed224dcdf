package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit views' layouts. */
final class UiLayouts {
    static final int countdownView = R.layout.countdown_view;
}
