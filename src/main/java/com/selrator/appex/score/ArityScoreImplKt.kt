@file:JvmName("ArityScoreImplKt")

package com.selrator.appex.score

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.score.networking.ScoreRepository
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Defines the Koin module that constructs our [ArityScoreImpl] implementation and makes it
 * available as [ArityScore]. Dependencies that are not passed in are resolved from Koin.
 */
internal fun fetchScoreModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: ScoreRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
) =  module(createdAtStart = false) {
    //Request to Koin to construct our ArityScore singleton when appropriate.
    single {
        // Passed-in arguments take precedence. The provider and logger may be absent (getOrNull),
        // but the other three must be registered in Koin or resolution fails.
        ArityScoreImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get(),
            logger ?: getOrNull()
        )
    } bind ArityScore::class // Make our implementation available to other modules as ArityScore instead of ArityScoreImpl
}
