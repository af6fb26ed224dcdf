/*
 * Builds the Koin module list for store features. The repository wraps the remote data source,
 * which wraps an injected details API. The two store API clients get a requester resolved under an
 * authorized-requester qualifier. Every binding is a single, so Koin builds one shared instance,
 * on first request, for each container it is loaded into.
 */
package app.stores.di

import app.di9.Qualifiers
import app.feature.DefaultStoreLocatorInteractor
import app.feature.StoreLocatorInteractor
import app.storedetail.StoreDetailRepository
import com.caltano.platform.swiftlyservice.consumer.api.StoresIdSelfApi
import com.caltano.platform.swiftlyservice.consumer.api.StoresSelfApi
import org.koin.core.module.Module
import org.koin.dsl.module
import store.detail.repo.DefaultStoreDetailRemoteDataSource
import store.detail.repo.DefaultStoreDetailRepository
import store.detail.repo.StoreDetailRemoteDataSource

class StoresModules {
    /**
     * Each call builds a new Module instance with the same bindings.
     */
    fun modules(): List<Module> = listOf(
        module {
            single<StoreDetailRemoteDataSource> {
                DefaultStoreDetailRemoteDataSource(storesDetailApi = get())
            }

            single<StoreDetailRepository> {
                DefaultStoreDetailRepository(
                    storeDetailRemoteDataSource = get()
                )
            }

            single<StoreLocatorInteractor> { DefaultStoreLocatorInteractor() }

            // The arguments are positional, so their order must match the constructor. Only the
            // first uses the qualifier. The other two resolve the default binding for their
            // parameter type.
            single<StoresSelfApi> {
                StoresSelfApi(
                    get(Qualifiers.getZalteVoAuthorizedRequesterQualifier()),
                    get(),
                    true,
                    get(),
                )
            }

            // Built like StoresSelfApi, with a requester resolved under the same qualifier.
            single<StoresIdSelfApi> {
                StoresIdSelfApi(
                    get(Qualifiers.getZalteVoAuthorizedRequesterQualifier()),
                    get(),
                    true,
                    get(),
                )
            }
        }
    )
}
