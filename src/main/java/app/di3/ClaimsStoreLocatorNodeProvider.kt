/*
 * Defers lookup of the store-locator navigation node: each invoke resolves a NavigationNode under
 * that qualifier from the captured scope.
 */
package app.di3

import kotlin.jvm.internal.Lambda
import app.nav.context.NavigationNode
import org.koin.core.scope.Scope
import app.di9.Qualifiers

class ClaimsStoreLocatorNodeProvider(private val scope: Scope) : Lambda<NavigationNode>(0), Function0<NavigationNode> {
    override fun invoke(): NavigationNode {
        return scope.get(NavigationNode::class, Qualifiers.storeLocatorNavigationRouterQualifier, null)
    }
}
