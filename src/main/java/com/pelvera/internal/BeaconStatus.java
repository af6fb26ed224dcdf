package com.pelvera.internal;

/**
 * Since when a beacon is in range and when it was last seen.
 */
class BeaconStatus {
    private final long mEnteredAt;
    private long mLastSeenAt;

    BeaconStatus(long now) {
        mEnteredAt = now;
        mLastSeenAt = now;
    }

    void seen(long now) {
        mLastSeenAt = now;
    }

    long getLastSeenAt() {
        return mLastSeenAt;
    }

    int getSecondsInside() {
        return (int) ((mLastSeenAt - mEnteredAt) / 1000);
    }
}
