/*
 * Registers account dependencies into a Koin module by running as that module's declaration block.
 * A remote account service is built from five account API clients, and a local data source joins a
 * shared set when it is created. Seven API clients share one qualified requester. A second
 * requester is bound under its own qualifier. Auth resolves along a chain: AccountAuthComponent,
 * then TenantAccountRepositoryImpl, then AccountAuthHandle, then the sign-in and forgot-password
 * clients, then the authorized requester. Koin resolves each get() only when a singleton is first
 * built, so the order of the definitions here does not matter.
 */
package app.account2

import app.account.AccountAuthHandle
import app.account.TenantAccountRepositoryImpl
import app.account.TenantAccountRemoteDataSourceImpl
import app.di.getSet
import app.di9.Qualifiers.getClearablesQualifier as getZalteVoLocalDataSourcesQualifier
import app.di9.Qualifiers.getUserContextRequesterQualifier
import app.di9.Qualifiers.getZalteVoAuthorizedRequesterQualifier
import app.repository.AccountAuthComponent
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
import zaltevo.DefaultZalteVoLocalDataSource
import zaltevo.ZalteVoLocalDataSource2
import zaltevo.UserContextRequester

/**
 * Implements the function type, so an instance can be passed straight to Koin's module builder as
 * its declaration; invoke adds every definition to the given module.
 */
internal class AccountModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each get() resolves by parameter type. The service needs the register, update, metadata,
        // self and delete clients declared below, but not the sign-in or forgot-password clients.
        module.single<AccountService> {
            DefaultZalteVoRemoteDataSource(
                registerApi = get(),
                updateApi = get(),
                metadataApi = get(),
                selfApi = get(),
                deleteApi = get()
            )
        }
        // Resolved once outside the definition, so the factory lambda below captures this value.
        val localDataSourcesQualifier = getZalteVoLocalDataSourcesQualifier()
        // Eager creation puts the instance into the shared set at startup; if lazy, it would join
        // only once ZalteVoLocalDataSource2 is first resolved.
        module.single<ZalteVoLocalDataSource2>(createdAtStart = true) {
            // Also registers the data source in the shared set of local data sources
            DefaultZalteVoLocalDataSource("shopper-account").also {
            // This runs inside the singleton's factory, so it happens once per Koin container,
            // when the instance is first built.
            getSet<Any>(localDataSourcesQualifier).add(it)
        } }
        // Every account API takes the authorized requester by the qualifier registered further
        // down, and retries once refreshed when unauthorized.
        module.single<AccountSelfApi> {
            AccountSelfApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useOperationSecurity = true,
                errorHandler = get()
            )
        }
        module.single<AccountRegisterApi> {
            AccountRegisterApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useOperationSecurity = true,
                errorHandler = get()
            )
        }

        module.single<AccountForgotPasswordApi> {
            AccountForgotPasswordApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useOperationSecurity = true,
                errorHandler = get()
            )
        }

        // Unlike the other account clients here, this one sets useCache and leaves
        // useOperationSecurity unset.
        module.single<AccountUpdateApi> {
            AccountUpdateApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useCache = true,
                errorHandler = get()
            )
        }

        module.single<AccountMetadataApi> {
            AccountMetadataApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useOperationSecurity = true,
                errorHandler = get()
            )
        }

        module.single<AccountDeleteApi> {
            AccountDeleteApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useOperationSecurity = true,
                errorHandler = get()
            )
        }

        module.single<AccountSignInApi> {
            AccountSignInApi(
                operationWrapper = get(qualifier = getZalteVoAuthorizedRequesterQualifier()),
                httpClient = get(),
                useOperationSecurity = true,
                errorHandler = get()
            )


        }
        // Both requesters bind OperationWrapper, and only the qualifier tells them apart.
        // Consumers must therefore pass the matching qualifier; an unqualified
        // get<OperationWrapper>() matches neither.
        module.single<OperationWrapper>(qualifier = getZalteVoAuthorizedRequesterQualifier()) {
            ZalteVoAuthorizedRequester(sessionInteractor = get(), appConfigurationProvider = get(), errorHandler = get())
        }

        module.single<OperationWrapper>(qualifier = getUserContextRequesterQualifier()) {
            // Unlike the authorized requester above, this one is built without an error handler.
            UserContextRequester(sessionInteractor = get(), appConfigurationProvider = get())
        }
        // Depends only on the sign-in and forgot-password clients, which are passed by position,
        // so the constructor's parameter order must match.
        module.single<AccountAuthHandle> {
            TenantAccountRemoteDataSourceImpl(
                get<AccountSignInApi>(),
                get<AccountForgotPasswordApi>()
            )
        }
        // Top of the auth chain. The first resolution builds the handle, its two clients and the
        // authorized requester on demand, and each is cached as a singleton.
        module.single<AccountAuthComponent>() {
            TenantAccountRepositoryImpl(
                tenantAccountRemoteDataSource = get<AccountAuthHandle>(),
            )
        }
    }
}
