/*
 * Builds a navigation config around a wallet node provider and adds it to the ContextHolder set
 * found under the qualifier given at construction. It then returns that same config, typed as
 * Any?.
 */
package app.di3

import app.di.getSet
import app.nav.context.ContextHolder
import app.navigation.flow.DefaultNavigationConfig
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ObserverRegistrationFactory(private val qualifier: Qualifier) : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override
    fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): Any? {
        emptyParametersHolder()
        // The wallet node is not resolved here. The provider looks it up only when the config
        // invokes it, and every invocation of this factory builds a fresh config.
        val navigationConfig = DefaultNavigationConfig(WalletNavigationNodeProvider(scope))
        // Registers the created config in the collection bound to the qualifier
        scope.getSet<ContextHolder>(qualifier).add(navigationConfig)
        return navigationConfig
    }
}
