/*
 * Builds the Koin module list for the loyalty feature. It registers one shared
 * AdsBatchRequestMultiplexer and a DefaultAdsInteractor that is bound as ScreenEventTracker. The
 * interactor's other dependencies are resolved from whatever Koin graph this list is loaded into.
 */
package app.loyalty.di

import ads.AdsBatchRequestMultiplexer
import ads.DefaultAdsInteractor
import ads.ScreenEventTracker
import app.di9.Qualifiers.backgroundDispatcherQualifier
import org.koin.core.module.Module
import org.koin.dsl.module

open class LoyaltyModules {
    open fun getModules(): List<Module> {
        return listOf(
            module {
                single<AdsBatchRequestMultiplexer> {
                    AdsBatchRequestMultiplexer()
                }
                single<ScreenEventTracker> {
                    // The interactor is bound only under the ScreenEventTracker type, so a lookup
                    // by DefaultAdsInteractor will not find it. It receives the single multiplexer
                    // defined above.
                    DefaultAdsInteractor(
                        adsRepository = get(),
                        coroutineDispatcher = get(backgroundDispatcherQualifier),
                        systemTimeProvider = get(),
                        adsBatchRequestMultiplexer = get(),
                    )
                }
            }
        )
    }
}
