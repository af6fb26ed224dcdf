/*
 * Builds a MerchandisedCategoryViewModel from real view models and a taxonomy interactor, all
 * backed by the local web services rule's server, then checks its view state and the events it
 * emits. `screen` wires the pieces through a fresh Koin application whose only module is a
 * FeatureHost factory, then attaches the category arguments and activates the screen. Loads finish
 * asynchronously, so the tests poll with waitFor before asserting. The shared config sets the
 * preview size to 1, which is why every preview row lists a single product.
 */
package app.merchandise

import app.auth2.NoOpShoppingListInteractor
import app.config.AppConfiguration
import app.config.ConfigProvider
import app.config.EcommConfiguration
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.ProductsConfiguration
import app.config.SearchConfiguration
import app.config.ShoppingListConfiguration
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import app.events.ViewModelProvider
import app.events.testViewModelDependencies
import app.navigation3.ScreenDestination
import category.ui.DefaultCategoryPreviewViewModel
import category.ui.FeatureHost
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.presentation.ads.compositeDependencies
import com.caltano.platform.presentation.ads.emptyAdSlot
import com.caltano.platform.presentation.ads.harborStores
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVProductCardViewState
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import platform.store.UserHomeStoreInteractor
import products.groceryApp
import products.homeStore
import products.localProducts
import products.noCart
import products.productScreensConfig
import servers.LocalWebServices
import store.detail.model.StoreDetail
import subcategorylist.SubcategoryListViewModel
import taxonomy.DefaultTaxonomyInteractor

/**
 * The merchandised category screen a category of that template opens (`ScreenDestination.MerchandisedCategory`),
 * built as the products module builds it: the category's own product preview, one preview per subcategory (each from
 * the module's preview factory), the subcategory tiles, the current store and an ad slot, on the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class MerchandisedCategoryViewModelTest {
    /**
     * A JUnit rule wraps each test. Its server's host feeds both the taxonomy requester and
     * localProducts.
     */
    @get:Rule
    val services = LocalWebServices()

    private val base = compositeDependencies(groceryApp)
    /**
     * A preview size of 1 caps each product row at one card, even for a category that holds two
     * products.
     */
    private val config = productScreensConfig(previewSize = 1)
    /**
     * One home-store source is passed to every view model of the screen.
     */
    private val homeStore = products.homeStore(null)

    private fun screen(categoryId: String, name: String): MerchandisedCategoryViewModel {
        // Taxonomy calls run on Dispatchers.IO against the rule's server, while the view models
        // use Unconfined.
        val taxonomy = DefaultTaxonomyInteractor(Dispatchers.IO,
            TaxonomyApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler), config)
        val products = localProducts(services.server.host(), config, base.logger)
        // This Koin starts empty. The ViewModelProvider placed in deps resolves from it, and the
        // preview factory is loaded into it right after.
        val koin = koinApplication {}.koin
        val deps = base.copy(appConfigurationProvider = config, viewModelProvider = ViewModelProvider(koin))
        // the products module's preview factory (one preview per subcategory)
        koin.loadModules(listOf(module {
            // Registered as a factory, so every resolution of FeatureHost from this Koin builds a
            // new DefaultCategoryPreviewViewModel.
            factory<FeatureHost> {
                DefaultCategoryPreviewViewModel(products, NoOpShoppingListInteractor(), noCart, Dispatchers.Unconfined,
                    emptyAdSlot(deps), deps, homeStore, object : app.feature.StoreLocatorInteractor {})
            }
        }))
        return MerchandisedCategoryViewModel(
            SubcategoryListViewModel(taxonomy, homeStore, Dispatchers.Unconfined, deps),
            koin.get(),
            DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, harborStores, homeStore),
            emptyAdSlot(deps), taxonomy, homeStore, NoOpShoppingListInteractor(), noCart, Dispatchers.Unconfined, deps,
        ).apply {
            // The arguments carry the category id used for the loads and the name the top bar
            // shows, checked below as "Dairy".
            attach(MerchandisedCategoryScreenArguments(categoryId, name))
            activate()
        }
    }

    /**
     * The cast is unchecked, so a preview whose list state is not Products fails with
     * ClassCastException.
     */
    private val FeatureHost.row get() = viewState.horizontalListViewState as SwiftlyHorizontalListViewState.Products
    /**
     * Only Loaded cards count, so a row still showing placeholders yields an empty list, which the
     * waits poll until it fills.
     */
    private val FeatureHost.names
        get() = row.productViewStates.list.filterIsInstance<SwiftlyVProductCardViewState.Loaded>().map { it.productTitle }

    @Test
    fun theCategoryShowsItsProductsAndAPreviewOfEachSubcategoryWhoseViewAllOpensIt() = runBlocking {
        // a merchandised category's destination (a pressed category whose template is Merchandised)
        val route = ScreenDestination.MerchandisedCategory("dairy", "Dairy")
        val screen = screen(route.categoryId, route.categoryName)
        // Both conditions are polled together: the preview size and a loaded first subcategory
        // preview. Either alone could pass before the other is ready.
        waitFor { screen.viewState.categoryPreviewSize == 1 && (screen.getChildren().singleOrNull() as? FeatureHost)?.names?.isNotEmpty() == true }
        assertEquals("Dairy", (screen.viewState.topBarViewState as com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState.Simple).title)
        // the category's own preview: its first product (the preview size) of the two in it and under it
        val own = screen.productsPreviewViewModel
        waitFor { own.names.isNotEmpty() }
        // Oat milk is the one card shown out of the category's two products, because the preview
        // size is 1.
        assertEquals(listOf("Oat milk 1 qt"), own.names)
        assertEquals("Dairy, 2 products", own.row.headlineViewState.title)
        // the subcategory "Milk": a preview whose "view all" asks the host to open that category
        val milk = screen.getChildren().single() as FeatureHost
        assertEquals(listOf("Oat milk 1 qt"), milk.names)
        val viewAll = milk.row.headlineViewState as SwiftlyHeadlineViewState.ViewAll
        assertEquals("Milk, 2 products", viewAll.title)
        // The tap action is called with the subcategory id. The screen answers with
        // DidPressViewAll carrying that id and the subcategory's name.
        viewAll.tapAction!!("milk")
        // withTimeout bounds the wait to 5 s, so a missing event fails the test instead of
        // hanging. Filtering on CategoryEvent skips any other external event.
        assertEquals(CategoryEvent.DidPressViewAll("milk", "Milk"), withTimeout(5_000) { screen.externalEvents.first { it is CategoryEvent } })
        // a pressed product card opens the product
        val card = milk.row.productViewStates.list.first() as SwiftlyVProductCardViewState.Loaded
        // The product id passed to the card's action comes back unchanged in DidSelectProduct.
        card.cardAction("p-1")
        assertEquals(CategoryEvent.DidSelectProduct("p-1"), withTimeout(5_000) { screen.externalEvents.first { it is CategoryEvent } })
    }

    @Test
    fun aCategoryTheServiceDoesntKnowFailsTheScreen() {
        val screen = screen("unknown", "Unknown")
        // An id the service does not know ends with the screen's common load state at Failed.
        waitFor { screen.viewState.commonViewState.dataLoadState == LoadState.Failed }
    }
}
