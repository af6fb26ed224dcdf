/*
 * Supplies the Koin module list for search, which binds a single ShoppingListInteractor chosen by
 * configuration. The choice is made when Koin first creates the single and reads ConfigProvider at
 * that moment.
 */
package search.di

import app.auth2.DefaultShoppingListInteractor
import app.auth2.NoOpShoppingListInteractor
import app.auth2.ShoppingListInteractor
import app.config.ConfigProvider
import app.di9.Qualifiers.backgroundDispatcherQualifier
import org.koin.core.module.Module
import org.koin.dsl.module

class SearchModules {
    /**
     * Each call builds a new list that holds a new module instance.
     */
    fun modules(): List<Module> =
        listOf(
            module {
                single<ShoppingListInteractor> {
                    val configProvider = get<ConfigProvider>()
                    // The real interactor is only wired when the flag is on; otherwise a no-op stands in.
                    if (configProvider.shoppingListConfig.isShoppingListEnabled) {
                        // The ConfigProvider that was read for the flag is passed in as
                        // appConfigurationProvider. The dispatcher is the one registered under
                        // backgroundDispatcherQualifier, and the remaining dependencies are
                        // resolved by type.
                        DefaultShoppingListInteractor(
                            dispatcher = get(backgroundDispatcherQualifier),
                            networkConnectivityMonitor = get(),
                            repository = get(),
                            sessionInteractor = get(),
                            logger = get(),
                            appConfigurationProvider = configProvider,
                        )
                    } else {
                        NoOpShoppingListInteractor()
                    }
                }
            },
        )
}
