package products

import analytics.events.Logger
import app.cart2.ShoppingCartItem
import app.config.AppConfiguration
import app.config.EcommConfiguration
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.ProductsConfiguration
import app.config.SearchConfiguration
import app.config.ShoppingListConfiguration
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.presentation.ads.compositeDependencies
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import platform.store.UserHomeStoreInteractor
import store.detail.model.StoreDetail
import app.catalog.ProductCatalogModules
import app.config.ConfigProvider
import app.di9.Qualifiers
import app.http.HttpClient
import app.util2.SystemTimeProvider
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.swiftlyservice.PlatformTestClients.days
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import dates.DateTimeFormatter
import flow.FlowCollector
import flow.OperationWrapper
import interactor.ProductsInteractor
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import repository.ProductsRepository
import search.di2.SearchModule

/**
 * The products interactor on the local platform server, built as the catalogue module and the search module bind
 * its repository (the host hands in the shopper's requester, the HTTP client, the configuration, dates and logger).
 */
fun localProducts(host: String, config: ConfigProvider, logger: Logger): ProductsInteractor = koinApplication {
    modules(ProductCatalogModules().getModules() + SearchModule().modules + module {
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

/** The tenant's app with the grocery taxonomy, as the category screens read it. */
val groceryApp = AppConfiguration(
    PackageConfiguration("Groceries", "app-1", "1.0", 1, false),
    PlatformConfiguration(Platform.Android, "14"),
    TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
    taxonomyConfiguration = TaxonomyConfiguration("grocery", null),
)

/**
 * The product screens' configuration: prices shown (previews of [previewSize]), the list, cart and search settings
 * at their defaults; the rest as the composite screens' (ad slots, the grocery taxonomy).
 */
fun productScreensConfig(previewSize: Int = 10): ConfigProvider {
    val base = compositeDependencies(groceryApp).appConfigurationProvider
    return Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, a ->
        when (m.name) {
            "getProductsConfig" -> ProductsConfiguration(productPricingEnabled = true, productCategoryPreviewSize = previewSize)
            "getShoppingListConfig" -> ShoppingListConfiguration()
            "getEcommConfig" -> EcommConfiguration()
            "getSearchConfig" -> SearchConfiguration()
            else -> m.invoke(base, *(a ?: arrayOf()))
        }
    } as ConfigProvider
}

/** The shopper's home store: [store], or none chosen. */
fun homeStore(store: StoreDetail?) = object : UserHomeStoreInteractor {
    override suspend fun getStoreFlow() = MutableStateFlow(store)
    override val currentStore: StoreDetail? = store
}

/** A signed-out shopper (shopper-1's anonymous session). */
val signedOutShopper = object : AuthStateMachine<Any, ZalteVoAuthenticationData, Any> {
    private val data = ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)
    override fun getState() = AuthState.AuthStateAnonymous(data)
    override fun getStateFlow() = MutableStateFlow(getState())
    override fun getData() = data
    override suspend fun refresh() = getState()
    override suspend fun reload() = getState()
}

/** A shopper with no cart. */
val noCart = object : CartInteractor {
    override suspend fun addItemToCart(storeId: String, productId: String) = throw UnsupportedOperationException()
    override fun hasCart() = false
    override suspend fun observeCart() = throw UnsupportedOperationException()
    override suspend fun updateQuantity(cartQuantityItem: ShoppingCartItem, action: QuantityAction) = throw UnsupportedOperationException()
}
