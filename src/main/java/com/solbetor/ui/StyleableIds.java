/*
 * Gives the UI kit's code names for styleable attribute arrays and for the indexes into them, used
 * to read a custom view's XML attributes.
 */
package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's view attributes under the names its code uses. */
public final class StyleableIds {
    /**
     * The int[] goes to obtainStyledAttributes. Each GbRatingBar_ constant indexes the TypedArray
     * returned for this array only.
     */
    public static final int[] GbRatingBar = R.styleable.GbRatingBar;
    public static final int GbRatingBar_rating = R.styleable.GbRatingBar_rating;
    public static final int GbRatingBar_starHeight = R.styleable.GbRatingBar_starHeight;
    public static final int GbRatingBar_starWidth = R.styleable.GbRatingBar_starWidth;
    public static final int GbRatingBar_readOnly = R.styleable.GbRatingBar_readOnly;
    // The station list's filter ribbon
    public static final int[] filtersCheckableRow = R.styleable.filtersCheckableRow;
    /**
     * Indexes into filtersCheckableRow's TypedArray; used with GbRatingBar's array they read the
     * wrong attribute.
     */
    public static final int filtersCheckableRow_checkedColor = R.styleable.filtersCheckableRow_checkedColor;
    public static final int filtersCheckableRow_icon = R.styleable.filtersCheckableRow_icon;
    public static final int filtersCheckableRow_itemId = R.styleable.filtersCheckableRow_itemId;
    public static final int filtersCheckableRow_title = R.styleable.filtersCheckableRow_title;
}
