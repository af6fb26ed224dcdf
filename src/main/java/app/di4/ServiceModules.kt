/*
 * Registers, in one Koin module, the singletons behind shopper session handling. Two separate
 * string-value providers are created and told apart only by qualifier. They feed the session
 * repository alongside dependencies resolved by type. The token API's base URL comes from
 * configuration.
 */
package app.di4

import app.auth3.AccessTokenHolder
import app.auth3.AccountSessionSource
import app.auth3.DefaultSdkStringValueProvider
import app.auth3.RefreshTokenSource
import app.auth3.DefaultSdkShopperTokenRemoteDataSource
import app.auth3.SdkStringValueProvider
import app.auth3.ShopperSessionRepository
import app.auth3.ShopperTokenApiAdapter
import app.auth3.SwiftlyTokenPayloadDecoder
import app.auth3.TokenPayloadSource
import app.config.ConfigProvider
import app.di9.Qualifiers
import failure.Failure
import app.shopper.account.ZalteVoAuthenticationData
import auth.SessionRefresher
import com.caltano.platform.swiftlyservice.consumer.api.SolbetorV1ShopperTokenApi
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

class ServiceModules {
    fun createModules(): List<Module> = listOf(
        module {
            // Each provider is bound under its own qualifier and can be requested as either
            // interface it binds.
            single(CallbackQualifiers.tokenQualifier) { DefaultSdkStringValueProvider(get(Qualifiers.ioDispatcherQualifier)) } binds arrayOf(
                AccessTokenHolder::class,
                SdkStringValueProvider::class
            )

            single(CallbackQualifiers.anonymousIdQualifier) { DefaultSdkStringValueProvider(get(Qualifiers.ioDispatcherQualifier)) } binds arrayOf(
                AccessTokenHolder::class,
                SdkStringValueProvider::class
            )

            // Both qualified arguments have the same type, so swapping the two qualifiers would
            // compile but silently exchange token and anonymous-id values.
            single<SessionRefresher<Any, ZalteVoAuthenticationData, Failure>> { ShopperSessionRepository(get(), get(CallbackQualifiers.tokenQualifier), get(CallbackQualifiers.anonymousIdQualifier), get(), get()) }
            single<RefreshTokenSource> { DefaultSdkShopperTokenRemoteDataSource(get()) }
            single<AccountSessionSource> { ShopperTokenApiAdapter(get()) }

            single {
                // Koin creates this singleton once, so the base URL is read only at that first
                // creation.
                SolbetorV1ShopperTokenApi(
                    null,
                    httpClient = get(),
                    errorHandler = get(),
                    baseUrl = get<ConfigProvider>().serviceEnvironmentConfig.baseUrl
                )
            }

            single<TokenPayloadSource> { SwiftlyTokenPayloadDecoder() }
        }
    )
}
