package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' styleables under the names their code uses. */
public final class StationStyleables {
    // the station prompt's map
    public static final int[] RoundedMapView = R.styleable.RoundedMapView;
    public static final int RoundedMapView_strokeColor = R.styleable.RoundedMapView_strokeColor;
    public static final int RoundedMapView_strokeWidth = R.styleable.RoundedMapView_strokeWidth;
    public static final int RoundedMapView_cornerRadius = R.styleable.RoundedMapView_cornerRadius;
}
