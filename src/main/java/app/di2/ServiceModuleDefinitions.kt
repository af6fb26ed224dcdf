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
    override fun invoke(m: Module) {
        val setQualifier = Qualifiers.clearablesQualifier
        // Built eagerly at container start, so the data source is in the qualified set before
        // anything reads it.
        m.single<SettingsLocalDataSource>(createdAtStart = true, definition = ServiceDefinitions(setQualifier))
        // The other singles are built on first request and then shared.
        m.single<SettingsRepository>(definition = ProviderFactory)
        m.single<ZalteVoApi>(definition = ServiceFactory)
        m.single<DefaultApi>(definition = DefaultApiFactory)
        m.single<ShopperIdAuthRemoteDataSource>(definition = WrapperFactory)
        m.single<ShopperIdAuthRepository>(definition = CompositeFactory)
        m.single<CustomPhoneAuthRemoteDataSource>(definition = PhoneVerificationFactory)
        m.single<CustomPhoneAuthRepository>(definition = AdapterFactory)
    }
}
