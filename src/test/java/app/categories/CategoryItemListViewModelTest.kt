/*
 * Assembles the category item list screen from several parts: a taxonomy interactor and a product
 * list over the local server, a subcategory list, a current-store view model and two empty ad
 * slots. All of them run with no home store, a signed-out session and no cart. Each test attaches
 * the category's arguments and activates the screen, then polls the view states with waitFor until
 * the server's answers arrive. It then presses cards, chips and tiles and checks what the view
 * models show or emit.
 */
package app.categories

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
import app.events.testViewModelDependencies
import app.navigation3.ScreenDestination
import app.productlist.DefaultProductListViewModel
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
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
import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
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
 * The category item list a category opens (`ScreenDestination.CategoryItemList`), built as the products module builds
 * it: the category's products from the search service as a list with its refine sheet, the subcategory tiles, the
 * current store and two ad slots, on the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryItemListViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The product screens' config replaces the grocery app's configuration provider in deps, so
     * the taxonomy, subcategory and product list read the same config while base.logger and the
     * rest stay as built.
     */
    private val config = productScreensConfig()
    private val base = compositeDependencies(groceryApp)
    private val deps = base.copy(appConfigurationProvider = config)

    // no home store chosen, signed out, no cart
    private val homeStore = products.homeStore(null)
    private val session = products.signedOutShopper

    private fun screen(categoryId: String, name: String): CategoryItemListViewModel {
        // The taxonomy client reaches the local server as shopper-1, apart from the signed-out
        // session given to the view models.
        val taxonomy = DefaultTaxonomyInteractor(Dispatchers.IO,
            TaxonomyApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler), config)
        // The product list gets no-op shopping list and store locator parts and no cart, so only
        // the local server's products shape its cards.
        val list = DefaultProductListViewModel(localProducts(services.server.host(), config, base.logger), Dispatchers.Unconfined, deps,
            NoOpShoppingListInteractor(), noCart, homeStore, object : app.feature.StoreLocatorInteractor {}, session)
        return CategoryItemListViewModel(
            SubcategoryListViewModel(taxonomy, homeStore, Dispatchers.Unconfined, deps), list,
            DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, harborStores, homeStore),
            emptyAdSlot(deps), emptyAdSlot(deps), NoOpShoppingListInteractor(), homeStore, taxonomy, Dispatchers.Unconfined, deps,
        ).apply {
            // The screen receives its category id and name, then is activated, before any test
            // reads its state.
            attach(CategoryItemListScreenArguments(categoryId, name))
            activate()
        }
    }

    /**
     * Only loaded cards are kept; the cast throws while the product list is in any state other
     * than Products.
     */
    private val CategoryItemListViewModel.cards
        get() = ((productListViewModel.viewState.productsVerticalListViewState as SwiftlyVerticalListViewState.Products)
            .productsViewState.list.filterIsInstance<SwiftlyHProductCardViewState.Loaded>())

    @Test
    fun aCategoryLinkListsItsProductsUnderItsNameAndAPressedOneOpens() = runBlocking {
        // a category link's destination names no category: the screen looks its name up in the taxonomy
        val route = ScreenDestination.CategoryItemList("produce", "")
        val screen = screen(route.categoryId, route.categoryName)
        // The blank category name gives way to Produce from the taxonomy; the wait also needs both
        // produce cards to be loaded.
        waitFor { screen.cards.size == 2 && (screen.viewState.topBarViewState as SwiftlyTopBarViewState.Simple).title == "Produce" }
        assertEquals(listOf("Gala apples 3 lb", "Green Valley - Baby spinach 5 oz"), screen.cards.map { it.productDescription })
        // Pressing the first card, the apples with id p-2, emits a product selection among the
        // external events.
        screen.cards.first().cardAction("p-2")
        assertEquals(CategoryListAction.ProductSelectAction("p-2"),
            withTimeout(5_000) { screen.externalEvents.first { it is CategoryListAction } })
    }

    @Test
    fun aBrandChosenInTheRefineSheetKeepsThatBrandsProducts() {
        val screen = screen("produce", "Produce")
        waitFor { screen.cards.size == 2 }
        val list = screen.productListViewModel
        // the headline's filter chip opens the refine sheet
        val headline = (list.viewState.productsVerticalListViewState as SwiftlyVerticalListViewState.Products).headlineViewState
        (headline as SwiftlyHeadlineViewState.WithFilterChip).tapAction!!("refine")
        // The refine drawer's state stays null until the chip tap opens it.
        waitFor { list.viewState.refineDrawerViewState != null }
        // single() requires the drawer to offer exactly one toggle group, which here is the
        // brands.
        val brands = list.viewState.refineDrawerViewState!!.toggleTiles.list.single()
        // The produce category offers a single brand, Green Valley.
        assertEquals("Brand" to listOf("Green Valley"), brands.headline to brands.tiles.list.map { it.text })
        brands.tiles.list.single().onClick("Green Valley")
        // The tile is checked first, and the filter takes effect only when the apply button below
        // is pressed.
        waitFor { list.viewState.refineDrawerViewState!!.toggleTiles.list.single().tiles.list.single().isChecked }
        list.viewState.refineDrawerViewState!!.applyButton.onClick()
        waitFor { screen.cards.size == 1 }
        assertEquals("Green Valley - Baby spinach 5 oz", screen.cards.single().productDescription)
        // Applying also closes the drawer, whose state goes back to null.
        assertEquals(null, list.viewState.refineDrawerViewState)
    }

    @Test
    fun aCategoryWithNoProductsShowsTheEmptyState() {
        // The local server has no products for an unknown category, so the list shows its
        // empty-state text.
        val screen = screen("unknown", "Unknown")
        waitFor { screen.productListViewModel.viewState.emptyStateViewState != null }
        assertEquals("No products found", screen.productListViewModel.viewState.emptyStateViewState!!.text)
    }
}
