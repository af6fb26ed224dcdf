/*
 * Builds the ZalteVoApi single as a DefaultZalteVoRepository from the AccountService,
 * ZalteVoLocalDataSource2 and DefaultApi in the Koin scope.
 */
package app.di2

import auth.ZalteVoApi
import app.auth.DefaultZalteVoRepository
import zaltevo.AccountService
import zaltevo.ZalteVoLocalDataSource2
import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

//[ZalteVoApi]
object ServiceFactory : Function2<Scope, ParametersHolder, ZalteVoApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): ZalteVoApi {
        val accountService = scope.get<AccountService>()
        val localDataSource = scope.get<ZalteVoLocalDataSource2>()
        // This is the same DefaultApi single that WrapperFactory uses, created by
        // DefaultApiFactory on first lookup.
        val defaultApi = scope.get<DefaultApi>()
        return DefaultZalteVoRepository(accountService, localDataSource, defaultApi)
    }
}
