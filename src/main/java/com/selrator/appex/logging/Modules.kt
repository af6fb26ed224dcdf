package com.selrator.appex.logging

import com.selrator.appex.logging.convert.arityLoggingConverterModule
import com.selrator.appex.logging.data.db.fetchLoggingDatabaseModule
import com.selrator.appex.logging.http.fetchLoggingEndpointModule
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Fetches the modules needed for this library.
 * This allows us to offer a chain the client can manage or
 * just plug in these modules.
 *
 * @param realtimeExceptionLogging - passed on to the logging configuration
 * @param loggingProvider - receives the log events; registered only when non-null
 * @param configurationProvider - the configuration source; resolved from the container when null
 * @return a list of modules composing the library.
 */
fun fetchLoggingModules(
    realtimeExceptionLogging: Boolean? = null,
    loggingProvider: LoggingProvider?,
    configurationProvider: ConfigurationProvider? = null,
): List<Module> {
    // These modules are always included. The configuration module below is added after them in
    // every case.
    val moduleList = mutableListOf(
        arityLoggingConverterModule(),
        fetchLoggingDatabaseModule(),
        arityLoggingModule(),
        fetchLoggingEndpointModule(),
    )
    moduleList.add(
        loggingProviderModule(
            configurationProvider,
            realtimeExceptionLogging,
            loggingProvider,
        ),
    )
    return moduleList
}

/**
 * A module to create the configuration for the logging side
 *
 * @param configurationProvider - the configuration source; resolved from the container when null
 * @param realtimeExceptionLogging - passed on to [LoggingConfigImpl]; its default is used when null
 * @param loggingProvider - @see [LoggingProvider]
 * @return an injectable module for swapping this dependency out.
 */
fun loggingProviderModule(
    configurationProvider: ConfigurationProvider?,
    realtimeExceptionLogging: Boolean?,
    loggingProvider: LoggingProvider?,
) = module {
    // With a null loggingProvider no LoggingProvider is registered here, so resolving one fails
    // unless another module supplies it.
    loggingProvider?.let { provider ->
        single<LoggingProvider> {
            provider
        } bind LoggingProvider::class
    }
    single<LoggingConfigImpl> {
        // The container lookup is deferred until LoggingConfigImpl is first created.
        val provider =
            configurationProvider ?: get<ConfigurationProvider>()
        // Branching instead of passing null keeps LoggingConfigImpl's own default for the flag.
        if (realtimeExceptionLogging != null) {
            LoggingConfigImpl(
                provider,
                realtimeExceptionLogging,
            )
        } else {
            LoggingConfigImpl(provider)
        }
    } bind LoggingConfig::class
}

/** The logger itself, built from the logging config, snapshot, endpoint and database. */
fun arityLoggingModule(scope: CoroutineScope? = null) = module {
    single<ArityLogging> {
        ArityLoggingImpl(
            get(),
            get(),
            get(),
            get(),
            scope ?: CoroutineScope(Dispatchers.IO),
            getOrNull(),
            get(),
            get(),
            get(),
        )
    }
}
