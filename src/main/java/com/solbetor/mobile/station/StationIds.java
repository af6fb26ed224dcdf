package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' view ids under the names their code uses. */
public final class StationIds {
    public static final int closeIcon = R.id.close_icon;
}
