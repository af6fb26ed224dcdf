/*
 * Each invoke resolves the challenges navigation node from the captured scope, so the lookup
 * happens at call time, not at construction.
 */
package app.di3

import kotlin.jvm.internal.Lambda
import app.nav.context.NavigationNode
import org.koin.core.scope.Scope
import app.di9.Qualifiers

class FlowChallengesNodeProvider(private val scope: Scope) : Lambda<NavigationNode>(0), Function0<NavigationNode> {
    override fun invoke(): NavigationNode {
        return scope.get(NavigationNode::class, Qualifiers.challengesNavigationRouterQualifier, null)
    }
}
