package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' dimensions under the names their code uses. */
public final class StationDimens {
    public static final int iconPadding = R.dimen.station_rating_icon_padding;
}
