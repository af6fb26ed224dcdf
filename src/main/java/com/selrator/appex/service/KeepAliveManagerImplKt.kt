/*
 * Builds a Koin module with one KeepAliveManager singleton, taking the config, exception manager
 * and logging from the arguments or, when they are absent, from the container.
 */
package com.selrator.appex.service

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.logging.ArityLogging
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import android.content.ComponentName
import java.util.concurrent.TimeUnit

/**
 * Module for DI declaration of [KeepAliveManager].
 */
@Suppress("FunctionName")
fun fetchKeepAliveManagerModule(
    config: ArityConfig? = null,
    manager: ExceptionManager? = null,
    logging: ArityLogging? = null
): Module = module {
    single {
        val cfg: ArityConfig = config ?: get()
        val exceptionManager: ExceptionManager = manager ?: get()

        // Uses the configured broadcast interval, falling back to one hour when none is set.
        val keepAliveInterval = cfg.keepAliveBroadcastInterval
            ?: TimeConverter(1, TimeUnit.HOURS)

        // Logging is optional: a missing or failing lookup yields a null logger, and a failure is
        // reported rather than stopping creation.
        val logger = try {
            logging ?: getOrNull<ArityLogging>()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            null
        }

        // Intervals below 15 minutes are raised to 15, so a configured 5 minutes becomes 15 while
        // the 1-hour default stays 1 hour; when the config names a receiver class, the intent
        // targets it explicitly.
        KeepAliveManagerImpl(
            context = androidContext(),
            keepAliveInterval = keepAliveInterval.takeIf { interval ->
                interval.toMilliseconds() >= TimeConverter(15L, TimeUnit.MINUTES).toMilliseconds()
            } ?: TimeConverter(15L, TimeUnit.MINUTES),
            receiverComponent = cfg.keepAliveReceiverClass?.let { recieverClass ->
                ComponentName(
                    androidContext().applicationContext,
                    recieverClass
                )
            },
            logger = logger,
            exceptionManager
        )
    } bind KeepAliveManager::class
}
