/*
 * Koin definition that builds LoyaltyNavigationRouter as a NavigationNode, mixing direct lookups
 * with lambdas for the qualified feature routers.
 */
package app.di3

import app.deeplink2.LoyaltyNavigationRouter
import app.di9.Qualifiers
import app.nav.context.NavigationNode
import org.koin.core.definition.Definition

object CompositeServiceDefinition {
    /**
     * Each lambda captures the scope and calls get only when invoked, so those routers need not be
     * resolvable while this router is built; the plain get calls resolve by type immediately.
     */
    val instance: Definition<NavigationNode> = { factory, parameters ->
        // Feature routers are passed as providers and resolved on first use
        LoyaltyNavigationRouter(
            factory.get(qualifier = Qualifiers.uiDispatcherQualifier),
            factory.get(),
            factory.get(),
            { factory.get(qualifier = Qualifiers.storeLocatorNavigationRouterQualifier) },
            { factory.get(qualifier = Qualifiers.productsNavigationRouterQualifier) },
            { factory.get(qualifier = Qualifiers.adsNavigationRouterQualifier) },
            { factory.get(qualifier = Qualifiers.productsNavigationRouterQualifier) },
            { factory.get(qualifier = Qualifiers.cashbackNavigationRouterQualifier) },
            factory.get(),
        )
    }
}
