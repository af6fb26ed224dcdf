package com.solbetor.mobile.common.di

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/** Reports to the device log (no crash service is linked in). */
@Singleton
class LogCrashReporter @Inject constructor() : CrashReporter {
    override fun logException(throwable: Throwable?) {
        Log.e(TAG, throwable?.message, throwable)
    }

    override fun log(message: String?) {
        Log.w(TAG, message ?: "")
    }

    private companion object {
        const val TAG = "CrashReporter"
    }
}
