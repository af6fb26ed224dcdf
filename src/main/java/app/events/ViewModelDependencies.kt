/*
 * Groups the configuration, logging, formatting, string, view model and screen tracking services a
 * view model needs into one value with generated equality and copy.
 */
package app.events

import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import app.config.ConfigProvider
import app.resources.StringProvider
import app.util2.Formatters

data class ViewModelDependencies(
    val appConfigurationProvider: ConfigProvider,
    val logger: Logger,
    val formatters: Formatters,
    val stringProvider: StringProvider,
    val viewModelProvider: ViewModelProvider,
    val screenNavigationTracker: ScreenNavigationTracker
)
