/*
 * Registers the cart feature's Koin singletons: a CartInteractor built from config, the background
 * dispatcher and shared services, and a CartRepository that wraps the remote cart source.
 */
package cartmodule

import app.cart.DefaultCartInteractor
import app.cart.SearchRemoteDataSource
import app.cart.data.CartRepository
import cartdata.CartRemoteDataSource
import app.config.ConfigProvider
import app.di9.Qualifiers
import com.caltano.platform.domain.cart.CartInteractor
import org.koin.dsl.module

open class CartModule {
    /**
     * Open, so a subclass can override the module list.
     */
    open fun getModules() = listOf(
        module {
            single<CartInteractor> {
                DefaultCartInteractor(
                    configProvider = get<ConfigProvider>(),
                    coroutineDispatcher = get(Qualifiers.getBackgroundDispatcherQualifier()),
                    // data
                    repository = get<CartRepository>(),

                    badgeNotificationChannel = get(),
                    logger = get(),
                    sessionInteractor = get(),
                )
            }
            // Koin resolves the get() calls in definitions only when an instance is created, so
            // declaring this after its consumer is fine.
            single<CartRepository> {
                SearchRemoteDataSource(
                    cartRemoteDataSource = get<CartRemoteDataSource>()
                )
            }
        }
    )
}
