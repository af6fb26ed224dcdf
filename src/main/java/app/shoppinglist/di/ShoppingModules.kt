package app.shoppinglist.di

import app.di.backgroundDispatcherQualifier
import app.di.zalteVoAuthorizedRequesterQualifier
import app.shoppinglist.ShoppingListUseCase
import app.shoppinglist.data.ShoppingListApi
import app.shoppinglist.data.ShoppingListCache
import app.shoppinglist.data.ShoppingListItemDao
import app.flyers.FlyersRepository
import app.products.ProductsRepository
import app.config.ConfigProvider
import analytics.events.Logger
import auth.ZalteVoSource
import platform.config.CoroutineDispatcher
import shoppinglist.DefaultShoppingListLocalDataSource
import shoppinglist.DefaultShoppingListRepository
import shoppinglist.ShoppingListRemoteDataSource
import shoppinglist.database.ShoppingListDb
import com.caltano.platform.swiftlyservice.shoppinglist.api.ShoppingListV1Api
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

public open class ShoppingModules {

    public open fun createModules(): List<Module> = listOf(
        module(ShoppingListModuleDefinition),
    )

    private object ShoppingListModuleDefinition : (Module) -> Unit {

        override fun invoke(module: Module) {
            module.single<ShoppingListDb> {
                ShoppingListDb(driverFactory = get()) }

            module.single {
                // Requests use the shopper-account authorized requester rather than the default
                // one.
                ShoppingListV1Api(
                    requesterFactory = get(zalteVoAuthorizedRequesterQualifier),
                    httpClient = get(),
                    serviceConfig = get(),
                    serializeNulls = true
                )
            }
            // Exposed only as ShoppingListApi, which is the type the repository requests; the
            // generated client above stays registered under its own type.
            module.single<ShoppingListApi> {
                ShoppingListRemoteDataSource(
                    api = get()
                )
            }

            // The local data source also serves as the cache and the item DAO
            module.single<DefaultShoppingListLocalDataSource> {
                // Because of the binds call below, ShoppingListCache and ShoppingListItemDao
                // resolve to this same single instance, so the repository's DAO and cache share
                // one object and one database.
                DefaultShoppingListLocalDataSource(
                    db = get()
                )
            }.binds(arrayOf(ShoppingListCache::class, ShoppingListItemDao::class))

            module.single<ShoppingListUseCase> {
                // The dispatcher is passed by position and looked up by qualifier; an unqualified
                // CoroutineDispatcher lookup would resolve a different definition or fail.
                DefaultShoppingListRepository(
                    get<CoroutineDispatcher>(backgroundDispatcherQualifier),
                    shoppingListApi = get<ShoppingListApi>(),
                    shoppingListItemDao = get<ShoppingListItemDao>(),
                    shoppingListCache = get<ShoppingListCache>(),
                    productRepository = get<ProductsRepository>(),
                    flyersRepository = get<FlyersRepository>(),
                    zalteVoSource = get<ZalteVoSource>(),
                    configProvider = get<ConfigProvider>(),
                    logger = get<Logger>()
                )
            }
        }
    }
}
