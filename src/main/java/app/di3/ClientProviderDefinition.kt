/*
 * Wraps a Koin scope as a provider function that looks up the challenges navigation router on
 * every call.
 */
package app.di3

import app.di9.Qualifiers
import app.nav.context.NavigationNode
import org.koin.core.scope.Scope

internal class ClientProviderDefinition(
    private val scope: Scope,
) : () -> NavigationNode {
    override fun invoke(): NavigationNode =
        scope.get(qualifier = Qualifiers.challengesNavigationRouterQualifier)
}
