package com.selrator.appex.service

/** Schedules the periodic keep-alive broadcast that wakes the SDK, and cancels it. */
interface KeepAliveManager {
    fun schedule()

    fun cancel()
}
