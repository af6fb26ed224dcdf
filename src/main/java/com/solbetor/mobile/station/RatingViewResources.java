package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station rows' styleable attributes under the names their code uses. */
public final class RatingViewResources {
    public static final int[] styleableStatusCheckableRow = R.styleable.StationEditStatusCheckableRow;
    public static final int itemIdAttr = R.styleable.StationEditStatusCheckableRow_statusRowItemId;
    public static final int titleAttr = R.styleable.StationEditStatusCheckableRow_statusRowTitle;
    public static final int iconAttr = R.styleable.StationEditStatusCheckableRow_statusRowIcon;
}
