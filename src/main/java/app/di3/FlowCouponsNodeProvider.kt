/*
 * Lazily resolves the coupons navigation node on every invoke, using the same qualifier as
 * CouponsNavigationNodeProvider.
 */
package app.di3

import kotlin.jvm.internal.Lambda
import app.nav.context.NavigationNode
import org.koin.core.scope.Scope
import app.di9.Qualifiers

class FlowCouponsNodeProvider(private val scope: Scope) : Lambda<NavigationNode>(0), Function0<NavigationNode> {
    override fun invoke(): NavigationNode {
        return scope.get(NavigationNode::class, Qualifiers.couponsNavigationRouterQualifier, null)
    }
}
