package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel

/** The SDK's object graph, built once by Shake.start. */
internal object ServiceLocator {
    /** Receives the SDK's own log lines (a wrapper such as the React Native bridge may listen). */
    fun interface RequestsProvider {
        fun log(level: LogLevel, message: String)
    }

    private var requestsProvider: RequestsProvider? = null

    @JvmStatic
    fun getRequestsProvider() = requestsProvider
}
