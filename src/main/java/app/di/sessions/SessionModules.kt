/*
 * Registers three Koin singletons for session handling: a ZalteVoSource, a SettingsService and the
 * AuthStateMachine that the ZalteVoSource depends on. Each is built on first request, so
 * declaration order inside the module does not matter, and the dispatcher, repositories and logger
 * are resolved from definitions elsewhere in the graph.
 */
package app.di.sessions

import auth.AuthStateMachine
import auth.DefaultSessionInteractor
import auth.DefaultSettingsInteractor
import auth.SettingsService
import auth.ZalteVoInteractor
import auth.ZalteVoSource
import app.di9.Qualifiers.backgroundDispatcherQualifier
import app.shopper.account.ZalteVoAuthenticationData
import failure.Failure
import org.koin.dsl.module

open class SessionModules {

    /**
     * Open so a subclass can replace the whole list; the list is built once, when the instance is
     * constructed.
     */
    open val modules = listOf(
        module {
            single<ZalteVoSource> {
                ZalteVoInteractor(
                    coroutineDispatcher = get(backgroundDispatcherQualifier),
                    sessionInteractor = get<AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>>(),
                    zalteVoRepository = get(),
                    tenantAccountRepository = get(),
                    swiftlyLogger = get(),
                    appConfigurationProvider = get()
                )
            }

            single<SettingsService> {
                DefaultSettingsInteractor(
                    appConfigurationProvider = get(),
                    settingsRepository = get(),
                    dispatcher = get(backgroundDispatcherQualifier)
                )
            }

            single<AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>> {
                DefaultSessionInteractor(
                    coroutineDispatcher = get(backgroundDispatcherQualifier),
                    sessionRepository = get<auth.SessionRefresher<Any, ZalteVoAuthenticationData, Failure>>(),
                    swiftlyLogger = get(),
                    webViewManager = get()
                )
            }
        }
    )

}
