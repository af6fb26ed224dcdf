/*
 * Builds the Koin definitions for app services: a qualified kotlinx Json set up with GraphQL
 * defaults, a clearables set of ItemSource entries, an eagerly created Logger, the Slog telemetry
 * logger, a DealDetailsViewModel factory and a shared UniqueIdGenerator. The Logger definition
 * gathers telemetry loggers, wraps them in DefaultSwiftlyLogger and adds that instance to the
 * clearables set declared in the same module.
 */
package app.di5

import analytics.events.Logger
import app.analytics.NewRelicLogger
import app.config.ConfigProvider
import app.di.declareSet
import app.di.getSet
import app.di9.Qualifiers.analyticsDispatcherQualifier
import app.di9.Qualifiers.clearablesQualifier
import app.di9.Qualifiers.httpClientKxsJsonQualifier
import app.di9.Qualifiers.viewModelDispatcherQualifier
import app.util.UniqueIdGenerator
import com.caltano.platform.framework.log.DefaultSwiftlyLogger
import com.caltano.platform.framework.log.SlogTelemetryLogger
import com.caltano.platform.framework.log.TelemetryLogger
import com.caltano.platform.net.graphql.kxs.GraphqlJsonConfig
import deal.detail.DealDetailsViewModel
import datasource.ItemSource
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.parameter.emptyParametersHolder
import org.koin.dsl.module

class ServiceModules {

    fun createModules(): List<Module> {
        return listOf(
            module {
                // Qualified Json (kotlinx.serialization)
                single<Json>(httpClientKxsJsonQualifier) {
                    // The GraphQL defaults are applied before the variable-value serializer is
                    // configured, and that serializer's block registers nothing extra.
                    Json {
                        GraphqlJsonConfig.applyGraphqlDefaults(this)
                        GraphqlJsonConfig.swiftlyGraphqlVariableValueSerializer(this) {
                            // No custom serializers registered
                        }
                    }
                }

                declareSet<ItemSource>(clearablesQualifier)

                // SWIFTLY SDK
                single<Logger>(createdAtStart = true) {
                    emptyParametersHolder()
                    // The Slog logger is always included; NewRelicLogger is resolved only when
                    // appConfig.sdkConfiguration.newRelicConfig is non-null.
                    val telemetryLoggers = mutableListOf<TelemetryLogger>(get<SlogTelemetryLogger>())
                    // Conditionally add NewRelicLogger only if config is present
                    if (get<ConfigProvider>().appConfig
                            .sdkConfiguration
                            .newRelicConfig != null
                    ) {
                        // With no New Relic config the list holds only the Slog logger, so
                        // NewRelicLogger is never resolved in that case.
                        telemetryLoggers.add(get<NewRelicLogger>())
                    }

                    // Create DefaultSwiftlyLogger with analytics dispatcher
                    val logger =
                        DefaultSwiftlyLogger(
                            coroutineDispatcher = get(analyticsDispatcherQualifier),
                            telemetryLoggers = telemetryLoggers,
                            sessionContextInteractor = get(),
                            screenNavigationTracker = get(),
                        )
                    // Because the Logger is created at start, this addition to the clearables set
                    // happens while Koin starts, not on first use.
                    getSet<ItemSource>(clearablesQualifier).add(logger)
                    logger
                }

                // Resolves the same analyticsDispatcherQualifier dispatcher that
                // DefaultSwiftlyLogger receives.
                single<
                    SlogTelemetryLogger,
                    > { SlogTelemetryLogger(dispatcher = get(analyticsDispatcherQualifier)) }

                // API
                factory<DealDetailsViewModel> {
                    // As a factory, every resolution builds a new view model, always with
                    // productViewModel passed as null.
                    DealDetailsViewModel(
                        singleThreadDispatcher = get(viewModelDispatcherQualifier),
                        viewModelDependencies = get(),
                        interactor = get(),
                        productViewModel = null,
                        phoneKeyTileViewModel = get(),
                        sessionInteractor = get(),
                    )
                }

                // A single, so every resolution shares one generator instance.
                single { UniqueIdGenerator() }
            },
        )
    }
}
