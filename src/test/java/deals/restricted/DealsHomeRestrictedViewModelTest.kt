/*
 * Checks that the restricted deals home view model, given real categories and list view models
 * over one deals repository, raises the verification toast flag, loads deals from the local web
 * services, and turns a tapped deal in the list into its own external event. The categories and
 * list models share a single `deals` repository, so a category chosen in one is expected to reload
 * the other. The home model also takes two ad slots, whose collaborators succeed with empty
 * results so no ad content enters the checks. Setup order matters: `attach` receives the arguments
 * before `activate` starts the work.
 */
package deals.restricted

import ads2.SwiftlyAd
import ads3.AdImpressor
import app.config.ConfigProvider
import app.config.PackageConfiguration
import app.deals.DealsRepositoryAdapter
import app.deals.DefaultDealsRepository
import app.events.testViewModelDependencies
import com.caltano.platform.feature.deals.presentation.dealslist.DealsListAction
import com.caltano.platform.feature.deals.presentation.dealslist.DefaultDealsListViewModel
import app.config.ServiceEnvironmentConfiguration
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.objects.KmpList
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import com.caltano.platform.swiftlyservice.PlatformTestClients.config
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.loyalty.api.DealRoutesApi
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.syvinor.shake.waitFor
import deal.category.DealCategory2
import deals.DealsCategoriesAction
import deals.DealsCategoriesViewModel
import deals.data.DefaultDealsRemoteDataSource
import deals.data.InMemoryDealsDataSource
import deals.data.RemoteDealsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices
import java.lang.reflect.Proxy

/** The restricted deals home: the categories row, the banner's deals and two ad slots; a chosen category reloads the list, a tapped deal opens it, the verification toast shows when asked. */
@RunWith(RobolectricTestRunner::class)
class DealsHomeRestrictedViewModelTest {
    /**
     * JUnit runs this rule around each test, and its server's host becomes the base address of the
     * deals API built inside the test.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * The config provider is a dynamic proxy that answers only `getServiceEnvironmentConfig` and
     * `getPackageConfig`. Any other `ConfigProvider` method throws `UnsupportedOperationException`
     * with its own name, so a call this test does not expect fails at once.
     */
    private val deps = testViewModelDependencies().let { base ->
        base.copy(appConfigurationProvider = Proxy.newProxyInstance(ConfigProvider::class.java.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            when (m.name) {
                "getServiceEnvironmentConfig" -> ServiceEnvironmentConfiguration.prodEnvironment
                "getPackageConfig" -> PackageConfiguration("Shop", "app-1", "1.0", 1, false)
                else -> throw UnsupportedOperationException(m.name)
            }
        } as ConfigProvider)
    }

    /**
     * Each call builds a new ads view model, and the home model receives two of them. Unconfined
     * runs their coroutines on the calling thread until the first suspension.
     */
    private fun adSlot() = DefaultAdsViewModel(Dispatchers.Unconfined, deps, object : ads.ScreenEventTracker {
        // Both tracker methods return `Success(SwiftlyAd.Empty)` without a network call, so a slot
        // never gets an ad to show.
        override suspend fun trackEvent(reportingName: String, screenName: ScreenName, propertyId: String, countFilter: app.batcher.CountedKey): outcome.Outcome<SwiftlyAd, failure.Failure> = outcome.Outcome.Success(SwiftlyAd.Empty)
        override suspend fun trackScreen(reportingName: String, screenName: ScreenName, propertyId: String?, sponsor: String?): outcome.Outcome<SwiftlyAd, failure.Failure> = outcome.Outcome.Success(SwiftlyAd.Empty)
    }, object : AdImpressor {
        // Succeeds with an empty image list and never calls `onImageFetched`.
        override suspend fun fetchImages(list: KmpList<app.batch.IdentifiableURLString>, onImageFetched: (String) -> Unit): outcome.Outcome<KmpList<ads3.IdentifiableImageSource>, Any> = outcome.Outcome.Success(KmpList(emptyList()))
    }, object : app.util2.AppLifecycleMonitor {
        // Nothing writes this flow, so the lifecycle stays FOREGROUND for the whole test.
        override val lifecycle = MutableStateFlow(com.caltano.platform.util.AppLifecycle.FOREGROUND)
    })

    /**
     * `runBlocking` lets the test body call suspending functions such as `first()` on the event
     * flow.
     */
    @Test
    fun aChosenCategoryReloadsTheListAndATappedDealOpens() = runBlocking {
        // The API points at the rule's server over plain http, using a fixed shopper id.
        val api = DealRoutesApi(ShopperRequester("http://" + services.server.host(), "shopper-1"), httpClient, false, errorHandler)
        // The remote source reads through the API and the in-memory source runs on the IO
        // dispatcher. The categories and list models below receive this same adapter.
        val deals = DealsRepositoryAdapter(DefaultDealsRepository(DefaultDealsRemoteDataSource(RemoteDealsDataSource(api), config), InMemoryDealsDataSource(Dispatchers.IO)))
        val categories = DealsCategoriesViewModel(deals, Dispatchers.Unconfined, deps)
        val list = DefaultDealsListViewModel(deals, Dispatchers.Unconfined, deps)
        // The home model gets the categories and list models it coordinates, plus two separate ad
        // slots from `adSlot()`.
        val home = DefaultDealsHomeRestrictedViewModel(Dispatchers.Unconfined, deps, categories, list, adSlot(), adSlot()).apply {
            // `shouldShowEAIVSuccess = true` is the input the first assertion expects to see in
            // the view state.
            attach(DealsHomeRestrictedArguments(null, shouldShowEAIVSuccess = true))
            activate()
        }
        // This is checked right after `activate()` with no waiting, so the flag has to be in the
        // view state synchronously.
        assertTrue(home.viewState.shouldShowVerificationSuccessToast)
        // The safe cast turns any other list state into null, so the condition stays false instead
        // of throwing while the deals load. It passes once the `Deals` state holds exactly 2
        // entries.
        waitFor { (list.viewState.verticalListViewState as? SwiftlyVerticalListViewState.Deals)?.dealsViewState?.size == 2 }
        // Only the "All" entry is expected in the categories after the first load.
        assertEquals(listOf("All"), categories.viewState.categories.map { it.name })

        // The intent goes to the categories model, not the home model. The list then has to settle
        // again on 2 deals.
        categories.sendIntent(DealsCategoriesAction.OnItemClick(DealCategory2("c-1", "Produce")))
        waitFor { (list.viewState.verticalListViewState as? SwiftlyVerticalListViewState.Deals)?.dealsViewState?.size == 2 }

        // The click is sent to the list model but read from the home model's `externalEvents`, so
        // the home model has to forward it. `first()` suspends until an event arrives, and the
        // cast throws if that event is of another type.
        list.sendIntent(DealsListAction.OnDealClicked("deal-2"))
        assertEquals("deal-2", (home.externalEvents.first() as DealsHomeRestrictedEvent.OnDealSelected).dealId)
    }
}
