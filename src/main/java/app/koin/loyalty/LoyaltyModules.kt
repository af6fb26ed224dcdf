/*
 * Supplies the Koin module that wires the deals data sources and the deal routes API; each binding
 * is a lazily created singleton whose dependencies are resolved from other definitions in the
 * container.
 */
package app.koin.loyalty

import threading.defaultSingleThreadedContext
import app.di9.Qualifiers.zalteVoAuthorizedRequesterQualifier
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import deals.data.DealsApi
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import deals.source.DealsLocalDataSource
import deals.source.DealsRemoteDataSource
import org.koin.core.module.Module
import org.koin.dsl.module

open class LoyaltyModules {
    open val modules: List<Module>
        get() = listOf(
            module {
                single<DealsRemoteDataSource> { DefaultDealsRemoteDataSource(get(), get()) }
                // Gets its context from defaultSingleThreadedContext, called once because the
                // binding is a singleton.
                single<DealsLocalDataSource> { InMemoryDealsDataSource(defaultSingleThreadedContext()) }
                single<DealsApi> { RemoteDealsDataSource(get()) }
                // The first argument is resolved by qualifier, which picks a specific binding of
                // its type, while the others resolve by type alone.
                single<DealRoutesApi> {
                    // The third constructor parameter keeps its default value
                    DealRoutesApi(
                        get(zalteVoAuthorizedRequesterQualifier),
                        get(),
                        errorHandler = get(),
                    )
                }
            },
        )
}
