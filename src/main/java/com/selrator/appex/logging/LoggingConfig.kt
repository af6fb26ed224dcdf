package com.selrator.appex.logging

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

/** Whether logging is on, how often logs are synced (ms), and whether exceptions go up at once. */
interface LoggingConfig {
    val enableLogging: Boolean
    val syncInterval: Long
    val syncExceptionsInRealTime: Boolean
}

/** Reads the logging settings from configuration; the sync interval is configured in seconds. */
class LoggingConfigImpl @JvmOverloads constructor(
    private val configurationProvider: ConfigurationProvider,
    override val syncExceptionsInRealTime: Boolean = false,
) : LoggingConfig {
    override val enableLogging: Boolean
        get() = configurationProvider.fetch(Configuration.Logging.ENABLED)

    override val syncInterval: Long
        get() = configurationProvider.fetch(Configuration.Logging.SYNC_INTERVAL) * 1000L
}
