/*
 * Creates the flow navigation node. FlowNavigationViewModel receives the UI dispatcher, the
 * context manager and the deeplink router. It also gets five node providers, for cashback,
 * coupons, rewards, ads and challenges, and the screen tracker.
 */
package app.di3

import analytics.events.ScreenNavigationTracker
import kotlinx.coroutines.CoroutineDispatcher
import deeplink.DeeplinkNavigationRouter
import app.navigation.flow.FlowNavigationViewModel
import kotlin.jvm.internal.Lambda
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.di9.Qualifiers

object RewardsCatalogFactory : Lambda<NavigationNode>(2), Function2<Scope, ParametersHolder, NavigationNode> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NavigationNode {
        val dispatcherQualifier = Qualifiers.uiDispatcherQualifier
        // The five child nodes are handed over as providers sharing this scope. Each child is
        // resolved only when the view model invokes its provider, so a missing child definition
        // fails then, not here.
        return FlowNavigationViewModel(
            scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, dispatcherQualifier, null),
            scope.get<ContextManager>(ContextManager::class, null, null),
            scope.get<DeeplinkNavigationRouter>(DeeplinkNavigationRouter::class, null, null),
            FlowCashbackNodeProvider(scope),
            FlowCouponsNodeProvider(scope),
            FlowRewardsNodeProvider(scope),
            FlowAdsNodeProvider(scope),
            FlowChallengesNodeProvider(scope),
            scope.get<ScreenNavigationTracker>(ScreenNavigationTracker::class, null, null)
        )
    }
}
