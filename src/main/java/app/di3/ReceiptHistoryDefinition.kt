/*
 * Koin definition exposing RewardListViewModel through the ShoppingListViewModel type, resolving
 * its dependencies from the scope.
 */
package app.di3

import app.di9.Qualifiers
import rewards.list.RewardListViewModel
import rewards.list.ShoppingListViewModel
import org.koin.core.definition.Definition

object ReceiptHistoryDefinition {
    /**
     * Arguments are positional, so the qualified dispatcher lookup must stay fourth to match the
     * constructor's parameter order.
     */
    val instance: Definition<ShoppingListViewModel> = { factory, parameters ->
        RewardListViewModel(
            factory.get(),
            factory.get(),
            factory.get(),
            factory.get(qualifier = Qualifiers.viewModelDispatcherQualifier),
            factory.get(),
            factory.get(),
        )
    }
}
