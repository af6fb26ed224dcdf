package com.solbetor.mobile.init.managers

import android.os.SystemClock
import unnamed.AnalyticsDelegate

/** Times the init chain, from the pre-init queue's start to the post-init queue's end. */
class InitTimerManager(private val analyticsDelegate: AnalyticsDelegate) {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startTime > 0) analyticsDelegate.trackPerformanceMetric("Init", "init time", SystemClock.elapsedRealtime() - startTime)
        startTime = 0
    }
}
