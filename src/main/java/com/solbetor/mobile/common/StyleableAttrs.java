package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The shared views' styleable attributes under the names their code uses. */
public final class StyleableAttrs {
    public static final int[] toggleGroup = R.styleable.ToggleGroup;
    public static final int toggleGroupMode = R.styleable.ToggleGroup_toggleMode;
    // account (the edit-profile screen's form rows)
    public static final int[] HorizontalTextInputLayout = R.styleable.HorizontalTextInputLayout;
    public static final int HorizontalTextInputLayout_labelWidth = R.styleable.HorizontalTextInputLayout_labelWidth;
}
