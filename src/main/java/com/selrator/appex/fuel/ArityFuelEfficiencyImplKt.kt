/*
 * Builds a Koin module that registers one shared ArityFuelEfficiencyImpl, bound to the
 * ArityFuelEfficiency type. Any argument that is given takes the place of a lookup in the
 * container. If the configuration provider or logger is not registered, it becomes null. The
 * repository, exception manager and coroutine scope must be registered when they are not passed
 * in.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityFuelEfficiencyModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: FuelEfficiencyRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
) = module {
    single {
        ArityFuelEfficiencyImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get(),
            logger ?: getOrNull()
        )
    } bind ArityFuelEfficiency::class
}
