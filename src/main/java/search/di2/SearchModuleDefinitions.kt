/*
 * Registers six search singletons in one Koin module. Five use definition objects, and the history
 * interactor uses an inline lambda.
 */
package search.di2

import com.caltano.platform.swiftlyservice.search.api.SearchRouteApi
import app.items.ItemRepository
import app.items.SearchHistoryRepository
import org.koin.core.module.Module
import app.feature.search.ProductSearchRepository
import app.feature.search.SearchHistoryLocalDataSource
import domain.DefaultSearchHistoryInteractor
import domain.SearchHistoryInteractor

@Suppress("FunctionNaming")
internal object SearchModuleDefinitions : (Module) -> Unit {
  override fun invoke(module: Module) {
    // Singletons here resolve lazily on first request, so their declaration order does not
    // constrain dependencies among them.
    module.single<ItemRepository>(definition = SearchHistoryStoreDefinition)
    module.single<SearchHistoryLocalDataSource>(definition = SearchDatabaseDefinition)
    // The route api is registered alongside the repositories that can receive it by type.
    module.single<SearchRouteApi>(definition = SearchRouteApiDefinition)
    // ProductSearchRepository is bound to the remote data source class rather than to a separate
    // repository implementation.
    module.single<ProductSearchRepository>(definition = SearchRepositoryDefinition)
    module.single<SearchHistoryRepository>(definition = SearchHistoryRepositoryDefinition)
    // The history screen's interactor (in no file), over the repository and the shopper's session
    module.single<SearchHistoryInteractor> { DefaultSearchHistoryInteractor(get(), get()) }
  }
}
