/*
 * Koin definition for the ShopperIdAuthRepository single. It pulls one remote and one local data
 * source from the scope and combines them in a ZalteVoRepositoryImpl, ignoring params.
 */
package app.di2

import app.auth.ZalteVoRepositoryImpl
import shopperauth.ShopperIdAuthRemoteDataSource
import shopperauth.ShopperIdAuthRepository
import zaltevo.ZalteVoLocalDataSource2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ZalteVoRepositoryImpl under the ShopperIdAuthRepository key.
 */
object CompositeFactory : Function2<Scope, ParametersHolder, ShopperIdAuthRepository> {
    // [ShopperIdAuthRepository]
    override fun invoke(scope: Scope, params: ParametersHolder): ShopperIdAuthRepository {
        // ServiceModuleDefinitions binds this type to WrapperFactory, which resolves DefaultApi,
        // so the first lookup here can also trigger creation of the DefaultApi single.
        val shopperIdAuthRemoteDataSource = scope.get<ShopperIdAuthRemoteDataSource>()
        // Uses the same ZalteVoLocalDataSource2 key that ServiceFactory resolves.
        val zalteVoLocalDataSource = scope.get<ZalteVoLocalDataSource2>()
        return ZalteVoRepositoryImpl(
            remoteDataSource = shopperIdAuthRemoteDataSource,
            localDataSource = zalteVoLocalDataSource,
        )
    }
}
