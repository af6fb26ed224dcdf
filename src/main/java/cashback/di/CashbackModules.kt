/*
 * Registers one Koin module with two singleton bindings: a HomeUserStoreInteractor exposed as
 * UserHomeStoreInteractor, and a DefaultStoreDetailInteractor exposed as ConfigRepository. Both
 * are built lazily from other Koin definitions the first time they are requested.
 */
package cashback.di

import analytics.events.Logger
import app.config.ConfigProvider
import app.di9.Qualifiers
import app.feature.ConfigRepository
import app.storedetail.DefaultStoreDetailInteractor
import app.storedetail.StoreDetailRepository
import auth.ZalteVoSource
import org.koin.core.module.Module
import org.koin.dsl.module
import platform.store.HomeUserStoreInteractor
import platform.store.UserHomeStoreInteractor
import kotlinx.coroutines.CoroutineDispatcher

class CashbackModules {

    /**
     * Builds a new single-module list on each call, and Koin must load it before either binding
     * can be resolved.
     */
    fun getModules(): List<Module> {
        return listOf(
            module {
                single<UserHomeStoreInteractor> {
                    // The first argument must be the CoroutineDispatcher bound under the background dispatcher
                    // qualifier. An unqualified CoroutineDispatcher binding does not satisfy it.
                    HomeUserStoreInteractor(
                        get<CoroutineDispatcher>(qualifier = Qualifiers.getBackgroundDispatcherQualifier()),
                        get<ZalteVoSource>(),
                        get<Logger>(),
                        get<ConfigRepository>()
                    )
                }

                    // Because this is bound under ConfigRepository, get<ConfigRepository>() calls,
                    // including the one for HomeUserStoreInteractor above, can resolve to this
                    // DefaultStoreDetailInteractor instance.
                    single<app.feature.ConfigRepository> {
                        DefaultStoreDetailInteractor(
                            get<app.storedetail.StoreDetailRepository>(),
                            get<CoroutineDispatcher>(qualifier = Qualifiers.getBackgroundDispatcherQualifier()),
                            get<app.config.ConfigProvider>(),
                        )
                    }
            }
        )
    }
}
