/*
 * Supplies the Koin module that binds the app rating interactor; subclasses may override the
 * module list.
 */
package app.koin.commerce

import app.di9.Qualifiers
import app.rating.AppRatingInteractor
import app.rating.DefaultAppRatingInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

open class CommerceModules {
    /**
     * The getter runs on every read, so each read builds a fresh list and module.
     */
    open val modules: List<Module>
        get() = listOf(
            module {
                // Single gives one shared instance per Koin container, created lazily on first
                // request.
                single<AppRatingInteractor> {
                    DefaultAppRatingInteractor(
                        appConfigurationProvider = get(),
                        couponsInteractor = get(),
                        settingsInteractor = get(),
                        rewardsInteractor = get(),
                        timeProvider = get(),
                        dispatcher = get(Qualifiers.backgroundDispatcherQualifier),
                    )
                }
            },
        )
}
