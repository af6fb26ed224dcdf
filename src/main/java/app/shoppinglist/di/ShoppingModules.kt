/*
 * Registers the shopping list's dependencies with Koin. createModules wraps a private function
 * object in one module, and Koin runs it to declare the singletons. Requests flow from the V1 API
 * through the remote data source into the repository, while the database feeds one local data
 * source that also acts as cache and action queue. Koin resolves each get at creation time, not at
 * declaration, so the order of these declarations does not matter.
 */
package app.shoppinglist.di

import app.di9.Qualifiers.backgroundDispatcherQualifier
import app.di9.Qualifiers.zalteVoAuthorizedRequesterQualifier
import repository.ShoppingListRepository as ShoppingListUseCase
import app.shoppinglist.data.ShoppingListApi
import app.shoppinglist.data.ShoppingListCache
import app.shoppinglist.data.ShoppingListItemDao
import flyers.FlyersRepository
import flyers.DefaultFlyersRepository
import products.ProductsRepository
import app.config.ConfigProvider
import analytics.events.Logger
import auth.ZalteVoSource
import kotlinx.coroutines.CoroutineDispatcher
import shoppinglist.DefaultShoppingListLocalDataSource
import shoppinglist.DefaultShoppingListRepository
import shoppinglist.ShoppingListRemoteDataSource
import shoppinglist.database.ShoppingListDb
import com.caltano.platform.swiftlyservice.shoppinglist.api.ShoppingListV1Api
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

public open class ShoppingModules {

    /**
     * Being open, a subclass can return different or extra modules.
     */
    public open fun createModules(): List<Module> = listOf(
        module(moduleDeclaration = ShoppingListModuleDefinition),
    )

    /**
     * Implementing (Module) -> Unit lets this object be passed directly as the module's
     * declaration block.
     */
    private object ShoppingListModuleDefinition : (Module) -> Unit {

        override fun invoke(module: Module) {
            module.single<ShoppingListDb> {
                ShoppingListDb(driverFactory = get()) }

            module.single {
                // The qualifier selects the authorized requester binding rather than any other
                // requester type.
                ShoppingListV1Api(
                    operationWrapper = get(zalteVoAuthorizedRequesterQualifier),
                    httpClient = get(),
                    errorHandler = get(),
                    secure = true
                )
            }
            // Declared as ShoppingListApi, so lookups of that interface receive this remote
            // source, built on the V1 API singleton above.
            module.single<ShoppingListApi> {
                ShoppingListRemoteDataSource(
                    shoppingListApi = get()
                )
            }

            // The local data source also serves as the cache and the item DAO
            module.single<DefaultShoppingListLocalDataSource> {
                // binds registers this single instance under two more types, so the repository's
                // cache and action queue are one shared object.
                DefaultShoppingListLocalDataSource(
                    database = get()
                )
            }.binds(arrayOf(ShoppingListCache::class, ShoppingListItemDao::class))

            // the list's flyer items as the flyer service's Flipp product route answers them
            module.single<FlyersRepository> { DefaultFlyersRepository(flyerRoutesApi = get()) }

            // The explicit type arguments pick each binding, and the qualifier picks the
            // background dispatcher.
            module.single<ShoppingListUseCase> {
                DefaultShoppingListRepository(
                    get<CoroutineDispatcher>(backgroundDispatcherQualifier),
                    remoteDataSource = get<ShoppingListApi>(),
                    actionQueue = get<ShoppingListItemDao>(),
                    localDataSource = get<ShoppingListCache>(),
                    productsRepository = get<ProductsRepository>(),
                    flyersRepository = get<FlyersRepository>(),
                    zalteVoInteractor = get<ZalteVoSource>(),
                    appConfigurationProvider = get<ConfigProvider>(),
                    logger = get<Logger>()
                )
            }
        }
    }
}
