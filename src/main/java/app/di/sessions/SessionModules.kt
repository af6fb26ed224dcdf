package app.di.sessions

import auth.AuthStateMachine
import auth.SessionInteractor
import auth.SessionSync
import auth.SettingsService
import auth.ZalteVoInteractor
import auth.ZalteVoSource
import authevents.AuthEvent
import authstate.AuthState
import org.koin.dsl.module
import qualifiers.backgroundDispatcherQualifier

open class SessionModules {

    /**
     * Subclasses may override this list to swap bindings, but the base list is still built when
     * the class is constructed.
     */
    open val modules = listOf(
        module {
            // Koin resolves get() lazily, so the AuthStateMachine declared below is found
            // regardless of declaration order.
            single<ZalteVoSource> {
                ZalteVoInteractor(
                    backgroundDispatcher = get(backgroundDispatcherQualifier()),
                    authStateMachine = get(),
                    zalteVoApi = get(),
                    customerAuthenticationDataProvider = get(),
                    logger = get(),
                    configProvider = get()
                )
            }

            single<SettingsService> {
                SessionSync(
                    configProvider = get(),
                    sessionStorage = get(),
                    backgroundDispatcher = get(backgroundDispatcherQualifier())
                )
            }

            // Koin keys this binding by the erased AuthStateMachine class, so another
            // AuthStateMachine binding would collide with it.
            single<AuthStateMachine<Any, AuthState, AuthEvent>> {
                SessionInteractor(
                    coroutineDispatcher = get(backgroundDispatcherQualifier()),
                    sessionRefresher = get(),
                    logger = get(),
                    clock = get()
                )
            }
        }
    )

}
