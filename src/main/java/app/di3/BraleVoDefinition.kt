package app.di3

import app.di9.Qualifiers
import com.caltano.platform.ui.loyalty.bralevo.BraleVoViewModel
import bralevo.AnalyticsTracker

object BraleVoDefinition {
    /**
     * Takes the view-model dispatcher, not the UI dispatcher the navigators use.
     */
    val instance: Definition<AnalyticsTracker> = { factory, parameters ->
        BraleVoViewModel(
            factory.get(Qualifiers.viewModelDispatcherQualifier),
            factory.get(),
            factory.get(),
        )
    }
}
