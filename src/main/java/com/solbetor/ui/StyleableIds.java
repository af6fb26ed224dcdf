package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's view attributes under the names its code uses. */
public final class StyleableIds {
    public static final int[] GbRatingBar = R.styleable.GbRatingBar;
    public static final int GbRatingBar_rating = R.styleable.GbRatingBar_rating;
    public static final int GbRatingBar_starHeight = R.styleable.GbRatingBar_starHeight;
    public static final int GbRatingBar_starWidth = R.styleable.GbRatingBar_starWidth;
    public static final int GbRatingBar_readOnly = R.styleable.GbRatingBar_readOnly;
}
