/*
 * Lazily resolves the coupons navigation node from the captured scope on every invoke, using the
 * same qualifier as FlowCouponsNodeProvider.
 */
package app.di3

import kotlin.jvm.internal.Lambda
import app.nav.context.NavigationNode
import org.koin.core.scope.Scope
import app.di9.Qualifiers

class CouponsNavigationNodeProvider(private val scope: Scope) : Lambda<NavigationNode>(0), Function0<NavigationNode> {
    override fun invoke(): NavigationNode {
        return scope.get(NavigationNode::class, Qualifiers.couponsNavigationRouterQualifier, null)
    }
}
