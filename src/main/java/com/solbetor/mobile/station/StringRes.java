package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' strings under the names their code uses. */
public final class StringRes {
    // details
    public static final int rating_disabled = R.string.rating_disabled;
    public static final int best_bets_title = R.string.best_bets_title;
    public static final int watch_outs_title = R.string.watch_outs_title;
}
