/*
 * Koin definition supplying RewardsNavigator as a NavigationNode: the UI dispatcher first, then
 * three dependencies resolved by type.
 */
package app.di3

import app.di9.Qualifiers
import app.nav.context.NavigationNode
import org.koin.core.definition.Definition
import rewards.ui.RewardsNavigator

object LoyaltyCardDefinition {
    val instance: Definition<NavigationNode> = { factory, parameters ->
        RewardsNavigator(
            factory.get(Qualifiers.uiDispatcherQualifier),
            factory.get(),
            factory.get(),
            factory.get(),
        )
    }
}
