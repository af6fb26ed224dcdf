package products

import analytics.events.Logger
import app.catalog.ProductCatalogModules
import app.config.ConfigProvider
import app.di9.Qualifiers
import app.feature.search.ProductSearchRepository
import app.http.HttpClient
import app.items.ItemRepository
import app.util2.SystemTimeProvider
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.search.api.SearchRouteApi
import dates.DateTimeFormatter
import flow.FlowCollector
import flow.OperationWrapper
import interactor.ProductsInteractor
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import repository.ProductsRepository
import search.di2.SearchHistoryStoreDefinition
import search.di2.SearchRepositoryDefinition
import search.di2.SearchRouteApiDefinition

/**
 * The products interactor on the local platform server, built as the catalogue module and the search module bind
 * its repository (the host hands in the shopper's requester, the HTTP client, the configuration, dates and logger).
 */
fun localProducts(host: String, config: ConfigProvider, logger: Logger): ProductsInteractor = koinApplication {
    modules(ProductCatalogModules().getModules() + module {
        single<ItemRepository>(definition = SearchHistoryStoreDefinition)
        single<SearchRouteApi>(definition = SearchRouteApiDefinition)
        single<ProductSearchRepository>(definition = SearchRepositoryDefinition)
        single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { ShopperRequester("http://$host", "shopper-1") }
        single<HttpClient> { httpClient }
        single<FlowCollector> { errorHandler }
        single<ConfigProvider> { config }
        single<DateTimeFormatter> { days }
        single<Logger> { logger }
    })
}.koin.let {
    DefaultProductsInteractor(Dispatchers.IO, it.get<ProductsRepository>(), config, SystemTimeProvider, ProductByCategoryBatchMerger(), it.get())
}
