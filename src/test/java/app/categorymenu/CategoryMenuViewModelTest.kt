/*
 * Builds the category menu from a current-store view model, a category list over the local
 * server's taxonomy and two empty ad slots. It uses a ShopperAccount of shopper-1 and s-1 for the
 * home store. Once both the menu and the category list report loaded, it checks the category grid
 * and the top bar title. It then presses a category, the search icon and the store row, reading
 * one host action from externalEvents right after each press.
 */
package app.categorymenu

import app.categorylist.DefaultCategoryListViewModel
import app.config.AppConfiguration
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import auth.ShopperAccount
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate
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
import com.caltano.platform.ui.componentCore.StoreViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices
import taxonomy.DefaultTaxonomyInteractor

/** The category menu screen (composite): the shopper's store, the taxonomy's first level from the local platform server and two ad slots; a pressed category, the search icon and the store row reach the host. */
@RunWith(RobolectricTestRunner::class)
class CategoryMenuViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The taxonomy configuration names grocery, the taxonomy the category list loads; the
     * positional sections supply the package, platform and tenant values.
     */
    private val app = AppConfiguration(
        PackageConfiguration("Groceries", "app-1", "1.0", 1, false),
        PlatformConfiguration(Platform.Android, "14"),
        TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
        taxonomyConfiguration = TaxonomyConfiguration("grocery", null),
    )

    private val deps = compositeDependencies(app)

    @Test
    fun theMenuShowsTheCategoriesAndEachPressReachesTheHost() = runBlocking {
        val account = ShopperAccount("shopper-1", "s-1")
        val homeStore = HomeUserStoreInteractor(Dispatchers.Unconfined, account, deps.logger, harborStores)
        val taxonomy = DefaultTaxonomyInteractor(Dispatchers.IO, TaxonomyApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler), deps.appConfigurationProvider)
        val categories = DefaultCategoryListViewModel(taxonomy, homeStore, Dispatchers.Unconfined, deps)
        val store = DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, harborStores, homeStore)
        val menu = CategoryMenuViewModel(store, categories, emptyAdSlot(deps), emptyAdSlot(deps), Dispatchers.Unconfined, deps).apply {
            attach(CategoryMenuArguments.INSTANCE)
            activate()
        }
        // The wait covers both view models because each keeps its own load state, and the grid is
        // read from the category list.
        waitFor { menu.viewState.commonViewState.dataLoadState == LoadState.Loaded && categories.currentState.commonState.dataLoadState == LoadState.Loaded }
        // Dairy and Produce are the first level the local server's taxonomy returns, in that
        // order.
        assertEquals(listOf("Dairy", "Produce"), categories.viewState.categoryGridViewState!!.categories.list.map { it.text })
        val topBar = menu.viewState.topBarViewState as SwiftlyTopBarViewState.Simple
        assertEquals("Categories", topBar.title)

        // The press passes only the category id; the action that reaches the host adds the name
        // Produce and the ItemList template.
        categories.viewState.categoryGridViewState!!.onClick("produce")
        assertEquals(CategoryMenuAction.DidUserPressCategory("produce", "Produce", TaxonomyRenderingTemplate.ItemList), menu.externalEvents.first())
        (topBar.trailingContent!!.list.single() as TopBarTrailingContent.Icon).onTap("")
        // The top bar has only one trailing item, the search icon, and its tap sends
        // DidUserPressSearch.
        assertEquals(CategoryMenuAction.DidUserPressSearch, menu.externalEvents.first())
        (store.viewState.storeLocatorViewState as StoreViewState.Content).onClick()
        // After loading, the store row is in its Content state, and its press reaches the host as
        // DidPressStoreLocator.
        assertEquals(CategoryMenuAction.DidPressStoreLocator, menu.externalEvents.first())
    }
}
