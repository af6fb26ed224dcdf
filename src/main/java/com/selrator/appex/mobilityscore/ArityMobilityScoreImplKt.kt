package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepositoryImpl
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A Koin module for exposing mobility score implementation to outside modules to pre-load Koin with
 * given [ArityMobilityScore] instance inside of any [module].
 *
 * Dependencies that are not passed in are resolved from Koin when the [ArityMobilityScore]
 * instance gets initialized; a missing [ConfigurationProvider] is allowed.
 */
fun fetchArityMobilityModule(
    provider: ConfigurationProvider? = null,
    impl: MobilityScoreRepositoryImpl? = null,
    manager: ExceptionManager? = null,
    scope: CoroutineScope? = null
) = module {
    // One shared instance per Koin container. getOrNull lets a missing ConfigurationProvider
    // resolve to null, which means enabled; the other dependencies use get() and fail at
    // resolution if absent.
    single {
        ArityMobilityScoreImpl(
            configurationProvider = provider ?: getOrNull(),
            repository = impl ?: get(),
            exceptionManager = manager ?: get(),
            scope = scope ?: get()
        )
    } bind ArityMobilityScore::class
}
