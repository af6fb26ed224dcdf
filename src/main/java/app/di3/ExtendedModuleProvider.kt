/*
 * Appends one Koin module to the base loyalty modules. That module builds a new nearby-stores view
 * model on each lookup from a qualified dispatcher and two unqualified dependencies.
 */
package app.di3

import app.di9.Qualifiers.viewModelDispatcherQualifier
import app.events.ViewModelDependencies
import app.nearbystores.NearbyStoresViewModelBase
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresArguments
import com.caltano.platform.ui.loyalty.nearbystores.NearbyStoresViewModel
import nearbystores.NearbyStoresInteractor
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlinx.coroutines.CoroutineDispatcher

open class ExtendedModuleProvider : LoyaltyModuleProvider() {
    override fun modules(): List<Module> {
        return super.modules() + module {
            // Koin keys this binding by the erased class, so the SpecificLocation type argument
            // does not set it apart from any other unqualified NearbyStoresViewModelBase binding.
            factory<NearbyStoresViewModelBase<NearbyStoresArguments.SpecificLocation>> {
                NearbyStoresViewModel(
                    singleThreadDispatcher = get<CoroutineDispatcher>(viewModelDispatcherQualifier),
                    viewModelDependencies = get<ViewModelDependencies>(),
                    nearbyStoresInteractor = get<NearbyStoresInteractor>(),
                )
            }
        }
    }
}
