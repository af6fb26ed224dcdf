/*
 * Base for detectors that check a value on a timer. start calls setup, then creates a Handler
 * bound to the calling thread's Looper and posts itself, so the first poll runs on that thread's
 * next turn. Each run polls and then reschedules itself. stop removes any pending run, clears the
 * handler and calls tearDown. A non-null handler doubles as the started flag, so a repeated start
 * or stop does nothing.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;
import android.os.Handler;

/**
 * Calls poll on the thread that called start, repeating every getPollingIntervalMillis()
 * until stop.
 */
public abstract class PollingSensorDetector implements ITripDataProvider, Runnable  {
    protected static final long DEFAULT_POLLING_INTERVAL_MILLIS = 500L;
    private Handler handler;

    public boolean isStarted() {
        return this.handler != null;
    }

    @Override
    public void run() {
        poll();
        // The interval is read on every run, so an override of getPollingIntervalMillis takes
        // effect on the next reschedule.
        handler.postDelayed(this, getPollingIntervalMillis());
    }

    abstract protected void poll();
    abstract protected void setup(Context applicationContext);
    abstract protected void tearDown();

    protected long getPollingIntervalMillis() {
        return DEFAULT_POLLING_INTERVAL_MILLIS;
    }

    @Override
    public void start(Context applicationContext) {
        if (this.handler == null) {
            setup(applicationContext);
            // new Handler() with no arguments throws if the calling thread has no Looper, so start
            // must be called from a Looper thread such as the main thread.
            this.handler = new Handler();
            this.handler.post(this);
        }
    }

    @Override
    public void stop(Context applicationContext) {
        if (this.handler != null) {
            // Removing the pending run before clearing the handler keeps an already queued poll
            // from running after tearDown.
            this.handler.removeCallbacks(this);
            this.handler = null;
            tearDown();
        }
    }
}
