/*
 * An init task whose start blocks the calling thread for delayMillis milliseconds and ignores
 * interruption. It is built with false and no analytics delegate.
 */
package com.solbetor.mobile.init;

import unnamed.InitTask;

public class LongRunningInitTask extends InitTask {
    private long delayMillis;

    @Override
    protected void start() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            // Ignore.
        }
    }

    @Override
    protected String getTaskName() {
        return "LongRunningInitTask";
    }

    protected LongRunningInitTask() {
        super(false, null);
    }
}
