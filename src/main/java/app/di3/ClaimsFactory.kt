/*
 * Produces the claims navigation node. ClaimsNavigationViewModel receives the UI dispatcher, the
 * context manager, the deeplink router, a store-locator node provider and the screen tracker.
 */
package app.di3

import analytics.events.ScreenNavigationTracker
import claims.ClaimsNavigationViewModel
import kotlinx.coroutines.CoroutineDispatcher
import deeplink.DeeplinkNavigationRouter
import kotlin.jvm.internal.Lambda
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers

object ClaimsFactory : Lambda<NavigationNode>(2), Function2<Scope, ParametersHolder, NavigationNode> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NavigationNode {
        // This uses the UI dispatcher qualifier, not the view-model dispatcher that the view-model
        // factories in this package use.
        val dispatcherQualifier = Qualifiers.uiDispatcherQualifier
        // The store-locator node is passed as a provider over this scope rather than resolved
        // here. Its lookup runs only when the view model invokes the provider.
        return ClaimsNavigationViewModel(
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ContextManager>(ContextManager::class, null, null),
            scope.get<DeeplinkNavigationRouter>(DeeplinkNavigationRouter::class, null, null),
            ClaimsStoreLocatorNodeProvider(scope),
            scope.get<ScreenNavigationTracker>(ScreenNavigationTracker::class, null, null)
        )
    }
}
