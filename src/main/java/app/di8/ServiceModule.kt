package app.di8

import app.analytics.AmplitudeLogger
import app.analytics.AppsFlyerLogger
import app.analytics.EmbraceLogger
import app.analytics.FirebaseLogger
import app.analytics.NewRelicLogger
import app.analytics.PostHogLogger
import app.di9.Qualifiers
import sdk.AmplitudeNativeSdk
import sdk.AppsFlyerNativeSdk
import sdk.Client
import sdk.EmbraceNativeSdk
import sdk.Factory
import sdk.NewRelicNativeSdk
import sdk.Session2
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every SDK is optional. A null argument leaves both that SDK and its logger unbound, so resolving
 * them fails rather than yielding null.
 */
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
     * All bindings share one module, so the list always has exactly one element.
     */
    fun modules(): List<Module> = listOf(module {
        // Registered even when no session was passed in
        single<Session2?> { session }

        provider?.let {
            single<NewRelicNativeSdk> { it }
            single<NewRelicLogger> {
                // Loggers are built on first request, so the analytics dispatcher binding only
                // needs to exist by then. The Embrace and Firebase loggers take no dispatcher.
                NewRelicLogger(get(Qualifiers.getAnalyticsDispatcherQualifier()), providerClient = it)
            }
        }

        store?.let {
            single<EmbraceNativeSdk> { it }
            single<EmbraceLogger> {
                EmbraceLogger(embraceNativeSdk = it)
            }
        }

        cache?.let {
            single<AmplitudeNativeSdk> { it }
            single<AmplitudeLogger> {
                AmplitudeLogger(get(Qualifiers.getAnalyticsDispatcherQualifier()), amplitudeNativeSdk = it)
            }
        }

        client?.let {
            single<Client> { it }
            single<PostHogLogger> {
                // The Client comes from the container rather than from `it`. It resolves to the
                // instance bound on the line above.
                PostHogLogger(get(Qualifiers.getAnalyticsDispatcherQualifier()), cache = get<Client>())
            }
        }

        factory?.let {
            single<Factory> { it }
            single<FirebaseLogger> {
                FirebaseLogger(firebaseNativeSdk = it)
            }
        }

        repository?.let {
            single<AppsFlyerNativeSdk> { it }
            single<AppsFlyerLogger> {
                AppsFlyerLogger(
                    get(Qualifiers.getAnalyticsDispatcherQualifier()),
                    appsFlyerNativeSdk = it
                )
            }
        }
    })
}
