/*
 * Builds the Koin modules that bind the current-store view model interface to its default
 * implementation; the class and method are open so that the list can be overridden.
 */
package app.storemodule

import app.di9.Qualifiers
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public open class StoreModules {

    public open fun createModules(): List<Module> = listOf(
        module {
            // A factory gives a new view model on each resolution.
            factory<UsersCurrentStoreViewModel> {
                DefaultUsersCurrentStoreViewModel(
                    get(Qualifiers.getViewModelDispatcherQualifier()),
                    get(),
                    get(),
                    get()
                )
            }
        }
    )
}
