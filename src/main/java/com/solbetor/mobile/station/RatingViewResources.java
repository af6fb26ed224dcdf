/*
 * Static fields give the station rows' code its own names for styleable resources. Each int[]
 * field is an attribute set, the kind of array passed to obtainStyledAttributes. Each int field is
 * an index into the TypedArray that call returns.
 */
package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station rows' styleable attributes under the names their code uses. */
public final class RatingViewResources {
    /**
     * The status checkable row's attribute array; the three fields after it index into it.
     */
    public static final int[] styleableStatusCheckableRow = R.styleable.StationEditStatusCheckableRow;
    public static final int itemIdAttr = R.styleable.StationEditStatusCheckableRow_statusRowItemId;
    public static final int titleAttr = R.styleable.StationEditStatusCheckableRow_statusRowTitle;
    public static final int iconAttr = R.styleable.StationEditStatusCheckableRow_statusRowIcon;
    /**
     * The rating toggle view's attribute array; icon, defaultDrawable and selectedDrawable index
     * into it.
     */
    public static final int[] styleable = R.styleable.RatingToggleableView;
    public static final int icon = R.styleable.RatingToggleableView_ratingIcon;
    public static final int defaultDrawable = R.styleable.RatingToggleableView_ratingDefaultDrawable;
    public static final int selectedDrawable = R.styleable.RatingToggleableView_ratingSelectedDrawable;
    /**
     * The sawtooth view's attribute array, with its amplitude and colour indexes after it.
     */
    public static final int[] SawtoothView = R.styleable.SawtoothView;
    public static final int SawtoothView_amplitude = R.styleable.SawtoothView_amplitude;
    public static final int SawtoothView_sawToothColor = R.styleable.SawtoothView_sawToothColor;
}
