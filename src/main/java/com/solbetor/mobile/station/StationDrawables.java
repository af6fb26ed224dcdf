package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station list's ad rows' drawables under the names their code uses. */
public final class StationDrawables {
    public static final int adBadgeBackground = R.drawable.ad_badge_background;
}
