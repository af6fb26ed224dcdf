/*
 * Schedules a one-shot callback that hands the id to the receiver once the given number of seconds
 * has passed.
 */
package com.mirefen.roottriptracking.utility;

import android.os.Handler;

import java.util.UUID;

public class GracePeriodTimer implements IGracePeriodTimer {
    /**
     * Created with the no-argument Handler, so callbacks run on the looper of the thread that
     * constructed this timer.
     */
    private final Handler handler = new Handler();

    @Override
    public void startGracePeriod(final UUID id, final int durationSeconds, final IGracePeriodReceiver receiver) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receiver.handleGracePeriodComplete(id);
            }
        }, durationSeconds * 1000);
    }
}
