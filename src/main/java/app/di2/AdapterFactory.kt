/*
 * Koin definition that builds the CustomPhoneAuthRepository single by wrapping the scope's
 * CustomPhoneAuthRemoteDataSource in CustomPhoneAuthRepositoryImpl; params is ignored.
 */
package app.di2

import app.auth.CustomPhoneAuthRepositoryImpl
import authdata.CustomPhoneAuthRemoteDataSource
import authdata.CustomPhoneAuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

//[CustomPhoneAuthRepository]
object AdapterFactory : Function2<Scope, ParametersHolder, CustomPhoneAuthRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): CustomPhoneAuthRepository {
        // ServiceModuleDefinitions binds this type to PhoneVerificationFactory, so the repository
        // wraps the phone-verification remote data source.
        val remoteDataSource: CustomPhoneAuthRemoteDataSource = scope.get<CustomPhoneAuthRemoteDataSource>()
        return CustomPhoneAuthRepositoryImpl(remoteDataSource)
    }
}
