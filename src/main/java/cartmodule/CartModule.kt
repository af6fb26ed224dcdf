package cartmodule

import app.cart.DefaultCartInteractor
import app.cart.SearchRemoteDataSource
import app.cart.data.CartRemoteDataSource
import app.cart.data.SearchRepository
import app.config.ConfigProvider
import app.di9.Qualifiers
import com.caltano.platform.domain.cart.CartInteractor
import org.koin.dsl.module

/**
 * getModules is open, so a subclass can supply different or extra definitions.
 */
open class CartModule {
    open fun getModules() = listOf(
        module {
            // One shared instance per container. SearchRepository is resolved when this is first
            // created, so definition order in the module does not matter.
            single<CartInteractor> {
                DefaultCartInteractor(
                    appConfigurationProvider = get<ConfigProvider>(),
                    backgroundDispatcher = get(Qualifiers.getBackgroundDispatcherQualifier()),
                    // data
                    searchRepository = get<SearchRepository>(),

                    badgeNotificationChannel = get(),
                    logger = get(),
                    sessionInteractor = get(),
                )
            }
            single<SearchRepository> {
                SearchRemoteDataSource(
                    cartRemoteDataSource = get<CartRemoteDataSource>()
                )
            }
        }
    )
}
