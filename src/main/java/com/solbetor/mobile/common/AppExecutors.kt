package com.solbetor.mobile.common

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's shared executors. */
object AppExecutors {
    /** One thread for short work off the main thread, run in order. */
    @JvmField val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()
}
