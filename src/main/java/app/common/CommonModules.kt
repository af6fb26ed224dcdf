package app.common

import analytics.AnalyticsLogger
import app.events.ViewModelDependencies
import app.events.ViewModelProvider
import app.util2.Formatters
import badge.BadgeNotificationChannel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK graph's shared view-model services: what every view model takes ([ViewModelDependencies]: the configuration,
 * the logger, the formatters of `app.di.BaseModules`/`AppModules`, the app's strings, the view models' provider and the
 * screen tracker), the badge channel the cart reports to, and the host's analytics bridge (`ReactNativeSdk.logEvent`).
 */
class CommonModules {
    val modules: List<Module>
        get() = listOf(
            module {
                single { Formatters(get(), get(), get()) }
                single { ViewModelProvider(getKoin()) }
                single { ViewModelDependencies(get(), get(), get(), get(), get(), get()) }
                single { BadgeNotificationChannel() }
                single { AnalyticsLogger(get()) }
            },
        )
}
