/*
 * Hands this package the gbis.gbandroid R class's styleable data for two custom views: each int[]
 * is the attribute set passed to obtainStyledAttributes, and each int is an index into the
 * TypedArray that call returns.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit views' attributes. */
final class UiStyleables {
    static final int[] countdownView = R.styleable.CountdownView;
    static final int countdownViewDigitSize = R.styleable.CountdownView_countdownViewDigitSize;
    static final int countdownViewColonSize = R.styleable.CountdownView_countdownViewColonSize;
    static final int countdownViewLabelSize = R.styleable.CountdownView_countdownViewLabelSize;
    static final int countdownViewDigitColor = R.styleable.CountdownView_countdownViewDigitColor;
    static final int countdownViewLabelColor = R.styleable.CountdownView_countdownViewLabelColor;
    static final int countdownViewColonColor = R.styleable.CountdownView_countdownViewColonColor;
    /**
     * An index is valid only with the array declared above it; reading countdownViewDigitSize from
     * a TypedArray obtained with colorStateView reads another attribute's slot.
     */
    static final int[] colorStateView = R.styleable.ColorStateView;
    static final int colorStateViewActiveColor = R.styleable.ColorStateView_activeColor;
    static final int colorStateViewInactiveColor = R.styleable.ColorStateView_inactiveColor;
}
