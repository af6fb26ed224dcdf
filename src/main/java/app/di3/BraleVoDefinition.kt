/*
 * Koin definition that builds DefaultBraleVoViewModel from the scope, passing the view-model
 * dispatcher first and resolving the other two arguments by type.
 */
package app.di3

import app.di9.Qualifiers
import com.caltano.platform.ui.loyalty.bralevo.DefaultBraleVoViewModel
import loyalty.AnalyticsTracker
import org.koin.core.definition.Definition

object BraleVoDefinition {
    val instance: Definition<AnalyticsTracker> = { factory, parameters ->
        DefaultBraleVoViewModel(
            factory.get(Qualifiers.viewModelDispatcherQualifier),
            factory.get(),
            factory.get(),
        )
    }
}
