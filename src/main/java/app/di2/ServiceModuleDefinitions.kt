/*
 * Registers this package's factories as Koin singletons, each bound to one interface type, so
 * every lookup of that type returns one shared instance. The factories depend on each other only
 * through the types they resolve.
 */
package app.di2

import auth.ZalteVoApi
import app.auth.SettingsLocalDataSource
import app.di9.Qualifiers
import authdata.CustomPhoneAuthRemoteDataSource
import authdata.CustomPhoneAuthRepository
import authdata.SettingsRepository
import shopperauth.ShopperIdAuthRemoteDataSource
import shopperauth.ShopperIdAuthRepository
import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import org.koin.core.module.Module

object ServiceModuleDefinitions : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        val setQualifier = Qualifiers.clearablesQualifier
        // Only this definition is eager. createdAtStart builds it at Koin start, which also adds
        // it to the clearables set, while the others are built on first lookup.
        module.single<SettingsLocalDataSource>(createdAtStart = true, definition = ServiceDefinitions(setQualifier))
        module.single<SettingsRepository>(definition = ProviderFactory)
        module.single<ZalteVoApi>(definition = ServiceFactory)
        // Declarations need not follow dependency order. WrapperFactory and ServiceFactory need
        // DefaultApi, but Koin resolves it only when they run.
        module.single<DefaultApi>(definition = DefaultApiFactory)
        module.single<ShopperIdAuthRemoteDataSource>(definition = WrapperFactory)
        module.single<ShopperIdAuthRepository>(definition = CompositeFactory)
        module.single<CustomPhoneAuthRemoteDataSource>(definition = PhoneVerificationFactory)
        module.single<CustomPhoneAuthRepository>(definition = AdapterFactory)
    }
}
