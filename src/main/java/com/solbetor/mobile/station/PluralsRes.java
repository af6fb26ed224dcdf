package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' plurals under the names their code uses (the prompted rating's last visit). */
public final class PluralsRes {
    public static final int lastVisitedDaysAgo = R.plurals.last_visited_days;
    public static final int lastVisitedWeeksAgo = R.plurals.last_visited_weeks;

    private PluralsRes() {
    }
}
