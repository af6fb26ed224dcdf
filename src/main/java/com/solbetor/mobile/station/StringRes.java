package com.solbetor.mobile.station;

import gbis.gbandroid.R;

/** The station screens' strings under the names their code uses. */
public final class StringRes {
    // details
    public static final int receipt_title_not_started = R.string.receipt_title_not_started;
    public static final int receipt_button_pending = R.string.receipt_button_pending;
    public static final int receipt_description_not_started = R.string.receipt_description_not_started;
    public static final int receipt_title_pending = R.string.receipt_title_pending;
    public static final int receipt_description_pending = R.string.receipt_description_pending;
    public static final int receipt_title_ready = R.string.receipt_title_ready;
    public static final int receipt_button_ready = R.string.receipt_button_ready;
    public static final int receipt_description_expired = R.string.receipt_description_expired;
    public static final int rating_disabled = R.string.rating_disabled;
    public static final int best_bets_title = R.string.best_bets_title;
    public static final int watch_outs_title = R.string.watch_outs_title;
}
