/*
 * Drives three category view models against the taxonomy the local web server rule serves. Each
 * test builds a fresh TaxonomyInteractor from a hand-made app configuration, then attaches and
 * activates a view model on Dispatchers.Unconfined. It polls until the load state is Loaded, then
 * checks the names shown and the external event a selection emits. No home store is ever set, so
 * results depend only on the configured taxonomy and the optional node.
 */
package taxonomy

import app.categorylist.CategoryListArgs
import app.categorylist.CategoryListEffect
import app.categorylist.CategoryListIntent
import app.categorylist.DefaultCategoryListViewModel
import app.config.AppConfiguration
import app.config.ConfigProvider
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import app.events.testViewModelDependencies
import app.topcategories.TopCategoriesArguments
import app.topcategories.TopCategoriesIntent
import app.topcategories.TopCategoriesViewModel
import app.topcategories.TopCategoryAction
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import com.syvinor.shake.waitFor
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.store.UserHomeStoreInteractor
import servers.LocalWebServices
import store.detail.model.StoreDetail
import subcategorylist.SubcategoryListArguments
import subcategorylist.SubcategoryListIntent
import subcategorylist.SubcategoryListEvent
import subcategorylist.SubcategoryListViewModel

/** The category screens on the configured taxonomy of the local platform server: its first level, chosen top categories, a category's subcategories. */
@RunWith(RobolectricTestRunner::class)
class TaxonomyScreensTest {
    /**
     * taxonomy() reads the host of this rule's server on each call, so every interactor points at
     * the server the running test has.
     */
    @get:Rule
    val services = LocalWebServices()

    // no home store chosen
    private val homeStore = object : UserHomeStoreInteractor {
        // A new flow holding null, so the view models see no store for the whole test.
        override suspend fun getStoreFlow() = MutableStateFlow<StoreDetail?>(null)
        override val currentStore: StoreDetail? = null
    }

    /**
     * Builds the interactor the screens load from; with node null the first level is Dairy and
     * Produce, and with a node set the first level is that node's children, as the last test
     * shows.
     */
    private fun taxonomy(node: String? = null): TaxonomyInteractor {
        val app = AppConfiguration(
            PackageConfiguration("Groceries", "app-1", "1.0", 1, false),
            PlatformConfiguration(Platform.Android, "14"),
            TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
            taxonomyConfiguration = TaxonomyConfiguration("grocery", node),
        )
        // A JDK dynamic proxy answers ConfigProvider: getAppConfig returns app, and any other
        // method throws UnsupportedOperationException with the method's name. A new config call in
        // the interactor therefore fails the test and names itself.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            if (m.name == "getAppConfig") app else throw UnsupportedOperationException(m.name)
        } as ConfigProvider
        // Requests go over plain http to the rule's server host under the shopper-1 id.
        val api = TaxonomyApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        // Loads run on Dispatchers.IO, off the test thread, which is why each test polls with
        // waitFor instead of reading state right after activate.
        return DefaultTaxonomyInteractor(Dispatchers.IO, api, config)
    }

    @Test
    fun theCategoryListShowsTheFirstLevelAndOpensAPressedCategory() = runBlocking {
        // attach hands over the arguments and activate starts the load; every view model in this
        // file is started in that order.
        val list = DefaultCategoryListViewModel(taxonomy(), homeStore, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(CategoryListArgs)
            activate()
        }
        // The grid state is read with !! below, so it is read only once the load is Loaded.
        waitFor { list.currentState.commonState.dataLoadState == LoadState.Loaded }
        assertEquals(listOf("Dairy", "Produce"), list.viewState.categoryGridViewState!!.categories.list.map { it.text })

        // The press is by id; the effect carries the id, the display name and the rendering
        // template.
        list.sendIntent(CategoryListIntent.OnUserPressedCategory("produce"))
        // first() suspends until the effect arrives.
        assertEquals(CategoryListEffect.DidPressCategory("produce", "Produce", TaxonomyRenderingTemplate.ItemList), list.externalEvents.first())
    }

    @Test
    fun topCategoriesAndSubcategoriesOpenTheChosenOne() = runBlocking {
        val top = TopCategoriesViewModel(taxonomy(), homeStore, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            // toys is not in the taxonomy; the expected result keeps the requested order without
            // it: produce, dairy.
            attach(TopCategoriesArguments(listOf("produce", "toys", "dairy")))
            activate()
        }
        waitFor { top.currentState.commonState.dataLoadState == LoadState.Loaded }
        // an unknown id is left out
        assertEquals(listOf("produce", "dairy"), top.currentState.topCategories.map { it.getId() })
        top.sendIntent(TopCategoriesIntent.OnTopCategorySelected("dairy"))
        assertEquals(TopCategoryAction.DidSelectTopCategory("dairy", "Dairy", TaxonomyRenderingTemplate.ItemList), top.externalEvents.first())

        // Builds a second interactor; the view models here do not share one.
        val dairy = SubcategoryListViewModel(taxonomy(), homeStore, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(SubcategoryListArguments("dairy"))
            activate()
        }
        waitFor { dairy.currentModelState().commonState.dataLoadState == LoadState.Loaded }
        // dairy has a single subcategory, shown as Milk.
        assertEquals(listOf("Milk"), dairy.viewState.subcategoriesState!!.categories.map { it.text })
        dairy.sendIntent(SubcategoryListIntent.OnSubcategorySelected("milk"))
        // Only the id of the event is checked.
        assertEquals("milk", (dairy.externalEvents.first() as SubcategoryListEvent.DidSelectSubcategory).subcategoryId)
    }

    @Test
    fun theTopCategoriesViewStateShowsTheirTiles() = runBlocking {
        val top = TopCategoriesViewModel(taxonomy(), homeStore, Dispatchers.Unconfined, testViewModelDependencies()).apply {
            attach(TopCategoriesArguments(listOf("produce", "dairy")))
            activate()
        }
        waitFor { top.currentState.commonState.dataLoadState == LoadState.Loaded }
        // Tile text is the display name, in argument order: produce then dairy gives Produce,
        // Dairy.
        assertEquals(listOf("Produce", "Dairy"), top.viewState.topCategoriesViewState!!.categories.map { it.text })
    }

    @Test
    fun aConfiguredNodeIsTheFirstLevelAndAnUnknownOneFails() = runBlocking {
        // With node dairy the first level is dairy's children, so Milk is the only name; data!!
        // expects the load to succeed.
        assertEquals(listOf("Milk"), taxonomy("dairy").loadTaxonomy(null).data!!.map { it.getDisplayName() })
        // A node missing from the taxonomy gives an outcome with error set rather than a thrown
        // exception.
        assertEquals(true, taxonomy("toys").loadTaxonomy("s-1").error != null)
    }
}
