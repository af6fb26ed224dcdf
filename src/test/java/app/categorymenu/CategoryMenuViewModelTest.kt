package app.categorymenu

import ads.ScreenEventTracker
import ads2.SwiftlyAd
import ads3.AdImpressor
import ads3.IdentifiableImageSource
import app.batch.IdentifiableURLString
import app.batcher.CountedKey
import app.categorylist.DefaultCategoryListViewModel
import app.config.AppConfiguration
import app.config.ConfigProvider
import app.config.LoyaltyConfiguration
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.ServiceEnvironmentConfiguration
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import app.events.testViewModelDependencies
import app.feature.ConfigRepository
import app.location.LatLong
import app.util2.AppLifecycleMonitor
import auth.ShopperAccount
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import com.caltano.platform.feature.core.taxonomy.model.TaxonomyRenderingTemplate
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.objects.KmpList
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import com.caltano.platform.ui.componentCore.StoreViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.caltano.platform.util.AppLifecycle
import com.syvinor.shake.waitFor
import feature.currentstore.presentation.DefaultUsersCurrentStoreViewModel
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
import outcome.Outcome
import platform.store.HomeUserStoreInteractor
import servers.LocalWebServices
import store.detail.model.StoreDetail
import taxonomy.DefaultTaxonomyInteractor

/** The category menu screen (composite): the shopper's store, the taxonomy's first level from the local platform server and two ad slots; a pressed category, the search icon and the store row reach the host. */
@RunWith(RobolectricTestRunner::class)
class CategoryMenuViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = AppConfiguration(
        PackageConfiguration("Groceries", "app-1", "1.0", 1, false),
        PlatformConfiguration(Platform.Android, "14"),
        TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
        taxonomyConfiguration = TaxonomyConfiguration("grocery", null),
    )

    private val deps = testViewModelDependencies().let { base ->
        base.copy(appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            when (m.name) {
                "getWidgetConfig" -> LoyaltyConfiguration()
                "getHolderConfig" -> app
                "getTextConfig" -> ServiceEnvironmentConfiguration.prodEnvironment
                "getMessageConfig" -> PackageConfiguration("Shop", "app-1", "1.0", 1, false)
                else -> throw UnsupportedOperationException(m.name)
            }
        } as ConfigProvider)
    }

    private val stores = object : ConfigRepository {
        override fun resolveValue(key: String, value: String) = key.ifEmpty { value }
        override suspend fun loadConfig(id: String): Outcome<StoreDetail, failure.Failure> =
            Outcome.Success(StoreDetail(id, "Harbor Market", LatLong(0.0, 0.0), StoreStatus.OPEN, "3 Harbor Rd", "", null, null, emptyMap(), null, emptyList(), emptyList(), false))
    }

    private fun adSlot() = DefaultAdsViewModel(Dispatchers.Unconfined, deps, object : ScreenEventTracker {
        override suspend fun trackEvent(reportingName: String, screenName: ScreenName, propertyId: String, countFilter: CountedKey): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
        override suspend fun trackScreen(reportingName: String, screenName: ScreenName, propertyId: String?, sponsor: String?): Outcome<SwiftlyAd, failure.Failure> = Outcome.Success(SwiftlyAd.Empty)
    }, object : AdImpressor {
        override suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Any> = Outcome.Success(KmpList(emptyList()))
    }, object : AppLifecycleMonitor {
        override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND)
    })

    @Test
    fun theMenuShowsTheCategoriesAndEachPressReachesTheHost() = runBlocking {
        val account = ShopperAccount("shopper-1", "s-1")
        val homeStore = HomeUserStoreInteractor(Dispatchers.Unconfined, account, deps.logger, stores)
        val taxonomy = DefaultTaxonomyInteractor(Dispatchers.IO, TaxonomyApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler), deps.appConfigurationProvider)
        val categories = DefaultCategoryListViewModel(taxonomy, homeStore, Dispatchers.Unconfined, deps)
        val store = DefaultUsersCurrentStoreViewModel(Dispatchers.Unconfined, deps, stores, homeStore)
        val menu = CategoryMenuViewModel(store, categories, adSlot(), adSlot(), Dispatchers.Unconfined, deps).apply {
            attach(CategoryMenuArguments.INSTANCE)
            activate()
        }
        waitFor { menu.viewState.commonViewState.dataLoadState == LoadState.Loaded && categories.currentState.commonState.dataLoadState == LoadState.Loaded }
        assertEquals(listOf("Dairy", "Produce"), categories.viewState.categoryGridViewState!!.categories.list.map { it.text })
        val topBar = menu.viewState.topBarViewState as SwiftlyTopBarViewState.Simple
        assertEquals("Categories", topBar.title)

        categories.viewState.categoryGridViewState!!.onClick("produce")
        assertEquals(CategoryMenuAction.DidUserPressCategory("produce", "Produce", TaxonomyRenderingTemplate.ItemList), menu.externalEvents.first())
        (topBar.trailingContent!!.list.single() as TopBarTrailingContent.Icon).onTap("")
        assertEquals(CategoryMenuAction.DidUserPressSearch, menu.externalEvents.first())
        (store.viewState.storeLocatorViewState as StoreViewState.Content).onClick()
        assertEquals(CategoryMenuAction.DidPressStoreLocator, menu.externalEvents.first())
    }
}
