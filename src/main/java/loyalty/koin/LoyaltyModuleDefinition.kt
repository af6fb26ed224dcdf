/*
 * Registers loyalty dependencies in a Koin module as singletons. These are a cashback data source
 * and the rebates wallet and cashout route APIs. Both APIs take the requester chosen by
 * zalteVoAuthorizedRequesterQualifier plus the shared HTTP client and error handler from the
 * graph.
 */
package loyalty.koin

import cashback.remote.DefaultCashbackRemoteDataSource as CashbackRemoteDataSource
import com.caltano.platform.swiftlyservice.loyalty.api.CashoutRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesWalletRoutesApi
import app.cashback.CashbackRemoteDataSource as CashbackDataSource
import app.di9.Qualifiers
import org.koin.core.module.Module

/**
 * Being a (Module) -> Unit lets this object be passed straight to module() as its declaration.
 */
internal object LoyaltyModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The default remote implementation is bound under the app-level CashbackDataSource type,
        // and its three constructor arguments are resolved by type.
        module.single<CashbackDataSource> { CashbackRemoteDataSource(get(), get(), get()) }

        module.single {
            RebatesWalletRoutesApi(
                operationWrapper = get(qualifier = Qualifiers.zalteVoAuthorizedRequesterQualifier),
                httpClient = get(),
                errorHandler = get()
            )
        }

        module.single {
            CashoutRoutesApi(
                operationWrapper = get(qualifier = Qualifiers.zalteVoAuthorizedRequesterQualifier),
                httpClient = get(),
                errorHandler = get()
            )
        }
    }

}
