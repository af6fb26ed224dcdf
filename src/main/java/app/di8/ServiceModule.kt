/*
 * Turns whichever analytics SDK instances the caller supplies into Koin bindings. modules() builds
 * one module that registers each non-null SDK as a singleton, plus a logger singleton wrapping it.
 * Four of the loggers also need a dispatcher looked up by qualifier, so some loaded module must
 * define it before they are first requested.
 */
package app.di8

import app.analytics.AmplitudeLogger
import app.analytics.AppsFlyerLogger
import app.analytics.EmbraceLogger
import app.analytics.FirebaseLogger
import app.analytics.NewRelicLogger
import app.analytics.PostHogLogger
import app.di9.Qualifiers
import nativesdk.AmplitudeNativeSdk
import nativesdk.AppsFlyerNativeSdk
import nativesdk.Client
import nativesdk.EmbraceNativeSdk
import nativesdk.Factory
import nativesdk.NewRelicNativeSdk
import nativesdk.Session2
import org.koin.core.module.Module
import org.koin.dsl.module

class ServiceModule(
    private val provider: NewRelicNativeSdk? = null,
    private val store: EmbraceNativeSdk? = null,
    private val cache: AmplitudeNativeSdk? = null,
    private val client: Client? = null,
    private val session: Session2? = null,
    private val factory: Factory? = null,
    private val repository: AppsFlyerNativeSdk? = null,
) {
    /**
     * Each call builds a fresh module. Koin singles are created lazily on first lookup, so loggers
     * are constructed and dispatchers resolved then, not here.
     */
    fun modules(): List<Module> = listOf(module {
        // Registered even when no session was passed in
        single<Session2?> { session }

        // When provider is null, neither NewRelicNativeSdk nor NewRelicLogger is bound, and asking
        // Koin for either fails.
        provider?.let { sdk ->
            single<NewRelicNativeSdk> { sdk }
            single<NewRelicLogger> {
                NewRelicLogger(get(Qualifiers.getAnalyticsDispatcherQualifier()), newRelicNativeSdk = sdk)
            }
        }

        store?.let { sdk ->
            single<EmbraceNativeSdk> { sdk }
            // Like FirebaseLogger, this logger takes no dispatcher, so it depends on nothing else
            // from the container.
            single<EmbraceLogger> {
                EmbraceLogger(embraceNativeSdk = sdk)
            }
        }

        cache?.let { sdk ->
            single<AmplitudeNativeSdk> { sdk }
            single<AmplitudeLogger> {
                AmplitudeLogger(get(Qualifiers.getAnalyticsDispatcherQualifier()), amplitudeNativeSdk = sdk)
            }
        }

        client?.let { sdk ->
            single<Client> { sdk }
            single<PostHogLogger> {
                // Unlike the others, this logger gets its SDK from the container, not the captured
                // sdk, and resolves the Client binding registered just above.
                PostHogLogger(get(Qualifiers.getAnalyticsDispatcherQualifier()), postHogNativeSdk = get<Client>())
            }
        }

        factory?.let { sdk ->
            single<Factory> { sdk }
            single<FirebaseLogger> {
                FirebaseLogger(firebaseAnalyticsNativeSdk = sdk)
            }
        }

        repository?.let { sdk ->
            single<AppsFlyerNativeSdk> { sdk }
            single<AppsFlyerLogger> {
                AppsFlyerLogger(
                    get(Qualifiers.getAnalyticsDispatcherQualifier()),
                    appsFlyerNativeSdk = sdk
                )
            }
        }
    })
}
