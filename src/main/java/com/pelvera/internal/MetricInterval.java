/*
 * Fixed bucket lengths in seconds; getBucketOffset rounds a Unix time down to its bucket start,
 * e.g. 3725 at HOUR gives 3600.
 */
package com.pelvera.internal;

enum MetricInterval {
    SECOND(1), MINUTE(60), TEN_MINUTE(600), HOUR(3600), FOUR_HOUR(3600*4), DAY(3600*24), WEEK(3600*24*7);

    private final int mSeconds;

    MetricInterval(int seconds) {
        mSeconds = seconds;
    }

    public final int getSeconds() {
        return mSeconds;
    }

    public final int getBucketOffset(int unixSeconds) {
        return unixSeconds - (unixSeconds % mSeconds);
    }

}
