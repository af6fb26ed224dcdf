package app.account2

import app.account.AccountAuthHandle
import app.account.DefaultTenantAccountRemoteDataSource
import app.account.TenantAccountRepositoryImpl
import app.account.TenantAccountRemoteDataSourceImpl
import app.di.getSet
import app.di.getZalteVoAuthorizedRequesterQualifier
import app.di.getZalteVoLocalDataSourcesQualifier
import app.di.getUserContextRequesterQualifier
import com.caltano.platform.swiftlyservice.consumer.api.AccountDeleteApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountForgotPasswordApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountMetadataApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountRegisterApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountSelfApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountSignInApi
import com.caltano.platform.swiftlyservice.consumer.api.AccountUpdateApi
import flow.OperationWrapper
import org.koin.core.module.Module
import zaltevo.AccountService
import zaltevo.DefaultZalteVoRemoteDataSource
import zaltevo.ZalteVoAuthorizedRequester
import zaltevo.ZalteVoLocalDataSource
import zaltevo.ZalteVoLocalDataSource2
import zaltevo.UserContextRequester

/**
 * Implements the Koin module-declaration function type so an instance can be passed as
 * moduleDeclaration.
 */
internal class AccountModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Sign-in and forgot-password APIs are not used here; they are wired into the tenant data
        // source below.
        module.single<AccountService> {
            DefaultZalteVoRemoteDataSource(
                accountRegisterApi = get(),
                accountUpdateApi = get(),
                accountMetadataApi = get(),
                accountSelfApi = get(),
                accountDeleteApi = get()
            )
        }
        // Resolved once when the module is declared and captured by the definition below.
        val localDataSourcesQualifier = getZalteVoLocalDataSourcesQualifier()
        // Eager creation puts the instance into the shared set at startup; if lazy, it would join
        // only once ZalteVoLocalDataSource2 is first resolved.
        module.single<ZalteVoLocalDataSource2>(createdAtStart = true) {
            // Also registers the data source in the shared set of local data sources
            ZalteVoLocalDataSource("shopper-account").also {
            getSet(this, localDataSourcesQualifier).add(it)
        } }
        // Every account API takes the authorized requester by the qualifier registered further
        // down, and passes retry = true.
        module.single<AccountSelfApi> {
            AccountSelfApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )
        }
        module.single<AccountRegisterApi> {
            AccountRegisterApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )
        }

        module.single<AccountForgotPasswordApi> {
            AccountForgotPasswordApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )
        }

        module.single<AccountUpdateApi> {
            AccountUpdateApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )
        }

        module.single<AccountMetadataApi> {
            AccountMetadataApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )
        }

        module.single<AccountDeleteApi> {
            AccountDeleteApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )
        }

        module.single<AccountSignInApi> {
            AccountSignInApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                sdkHttpClient = get(),
                retry = true,
                flowCollector = get()
            )


        }
        // This qualifier must match the one the APIs request; an unqualified OperationWrapper
        // lookup matches neither of these two.
        module.single<OperationWrapper>(qualifier = getZalteVoAuthorizedRequesterQualifier()) {
            ZalteVoAuthorizedRequester(authStateMachine = get(), configProvider = get(), flowCollector = get())
        }

        module.single<OperationWrapper>(qualifier = getUserContextRequesterQualifier()) {
            UserContextRequester(authStateMachine = get(), configProvider = get())
        }
        // Bound under the Impl type, so lookups must name TenantAccountRemoteDataSourceImpl, as
        // the binding below does.
        module.single<TenantAccountRemoteDataSourceImpl> {
            DefaultTenantAccountRemoteDataSource(
                get<AccountSignInApi>(),
                get<AccountForgotPasswordApi>()
            )
        }
        // All callers of AccountAuthHandle share this single repository instance.
        module.single<AccountAuthHandle>() {
            TenantAccountRepositoryImpl(
                tenantAccountRemoteDataSource = get<TenantAccountRemoteDataSourceImpl>(),
            )
        }
    }
}
