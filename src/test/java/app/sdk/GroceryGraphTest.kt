/*
 * Starts the grocery SDK's whole Koin graph through a BaseSdk subclass whose module lists end with
 * a test module for the receipt scan routes. The graph talks to the local platform server. start()
 * must run before any lookup: it points the platform at the server, starts the graph, answers the
 * SDK's token and anonymous id requests from a host scope, and refreshes the session so the
 * shopper is signed in. Each test then resolves one feature from the graph and checks it against
 * the server's data for that shopper. stop() cancels the host scope, stops the global Koin context
 * and clears the base URL, so each test's start() begins from scratch.
 */
package app.sdk

import app.account2.AccountModuleProvider
import android.Manifest
import app.bralevo.di2.ExtendedBraleVoModules
import app.koin.CacheModuleList
import app.bralevo.di3.BraleVoModules
import app.bralevo.upload.UploadBraleVoContract
import app.receipts.ReceiptCache
import app.receiptupload.ReceiptUploadModules
import cameramodel.CameraViewModel
import com.caltano.platform.feature.bralevo.presentation.camera.CameraArguments
import com.caltano.platform.feature.bralevo.presentation.camera.CameraExternalEvent
import com.caltano.platform.feature.bralevo.presentation.camera.CameraIntent
import com.caltano.platform.feature.bralevo.presentation.upload.UploadBraleVoArguments
import com.caltano.platform.feature.bralevo.presentation.gallery.DefaultGalleryViewModel
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryArguments
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryExternalEvent
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryIntent
import gallery.state.GalleryStore
import java.io.File
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import app.di11.ModuleProvider
import app.di9.Qualifiers
import app.koin2.UserAgentModules
import app.module.ModuleFactory
import app.receiptdomain.BraleVoInteractor
import com.caltano.platform.swiftlyservice.bralevo.api.ScanRoutesApi
import selririx.FileData
import app.application.ApplicationContextModules
import app.bralevo.di.BraleVoModules as ReceiptModules
import app.common.CommonModules
import app.di.AppModules as AndroidCommonModules
import app.di.BaseModules as CoreModules
import app.di5.ServiceModules
import app.di6.ServiceModules as RewardModules
import app.di6.CurrentStoreModule
import app.cashback.di.CashbackModuleProvider
import cashbackbalance.CashbackBalanceViewModel
import cashbackstatus.CashbackBalanceStatusViewModel
import com.caltano.platform.ui.cashback.balance.CashbackBalanceArguments
import com.caltano.platform.ui.cashback.balance.ContentState
import com.caltano.platform.ui.cashback.balancestatus.CashbackBalanceStatusArguments
import com.caltano.platform.ui.componentCore.SwiftlyRowViewState
import loyalty2.LoyaltyModules as PointsModules
import app.challenges.ChallengeStore
import app.coupons.CouponApi
import app.naming.NameFetcher
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import domain.loyalty.wallet.CatalogLoader
import kotlinx.coroutines.flow.first
import loyalty.rebates.RebateClient
import loyalty.rebates.RebateStore
import app.di7.PlatformModules
import app.category.CategoryRepository
import category.di.CategoryModules
import config.di.ConfigModule
import app.di8.ServiceModule as MonitoringModule
import app.koin.DataModuleList
import app.koin.loyalty.LoyaltyModules as MembershipModules
import app.network.NetworkModules
import newrelic.NewRelicNativeSdkImpl
import app.auth3.SdkStringValueProvider
import analytics.AnalyticsLogger
import app.config.AnalyticsConfiguration
import app.config.AppConfiguration
import app.config.LoyaltyConfiguration
import app.config.RebatesConfiguration
import app.config.NewRelicSdkConfig
import com.newrelic.agent.android.NewRelic
import app.analytics2.Initializer
import app.ui.config.UserAgentProvider
import app.config.AppConfigurationBuilder
import app.config.AppModule
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.RemoteValueSource
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import app.di.sessions.SessionModules
import app.di2.ServiceModule
import app.di4.CallbackQualifiers
import app.di4.ServiceModules as CallbackModules
import di.DealModules
import loyalty.koin.LoyaltyModules
import app.cashback.CashbackInteractor
import app.di5.ContextModule
import app.storemodule.StoreModules
import app.stores.di.StoresModules
import app.shoppingcart.di.ShoppingCartModules
import cartmodule.CartModule
import com.caltano.platform.domain.cart.CartInteractor
import app.remotevalues.RemoteValueModule
import auth.AuthStateMachine
import cashback.di.CashbackModules
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.StoreViewState
import com.syvinor.shake.waitFor
import org.koin.core.module.Module
import di.modules.AppModules
import di.modules.BaseModules
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kmp.toKmpList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import outcome.Outcome
import servers.LocalWebServices

/**
 * The grocery SDK's Koin graph started as its entry starts it (`BaseSdk.start` over the module providers in the
 * entry's order): the current-store row's view model, the cart and the cash back resolved through it work for the
 * signed-in shopper on the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class GroceryGraphTest {
    /**
     * Starts the local web services; start() hands their host to the platform through a system
     * property.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * The analytics test expects "Groceries", "4.2.1-sdk1" and "banner-1" back as the app name,
     * app version and tenant id. The tenant id comes from the second TenantConfiguration argument.
     */
    private val appConfiguration: AppConfiguration = AppConfigurationBuilder(
        PackageConfiguration("Groceries", "app.grocer", "4.2.1-sdk1", 421, true),
        PlatformConfiguration(Platform.Android, "34"),
        TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
        TaxonomyConfiguration.default(),
    ).build()

    /**
     * Every lookup returns null, so the graph gets no remote values at all.
     */
    private val noRemoteValues = object : RemoteValueSource {
        override fun getString(key: String): String? = null
        override fun getInt(key: String): Int? = null
        override fun getBoolean(key: String): Boolean? = null
    }

    private val context = RuntimeEnvironment.getApplication()

    // what lists not built yet would bind: the receipt scan's routes (PointsModules, loyalty2)
    private val host = module {
        // Resolves the requester under the authorized qualifier. The receipt upload test checks
        // the signed-in shopper's id header on the scan routes' requests.
        single { ScanRoutesApi(get(Qualifiers.zalteVoAuthorizedRequesterQualifier), get(), false, get()) }
    }

    // the entry's lists in the entry's order (ReactNativeSdk's, then AndroidReactNativeSdk's), those that are built
    private val sdk = object : BaseSdk() {
        // The sequence is concatenated lazily and turned into a KmpList once, when the SDK asks
        // for its configuration. The host module comes last.
        override fun createConfiguration(appConfiguration: AppConfiguration, navigationConfiguration: NavigationConfiguration): KmpList<Module> = (
            BaseModules().modules.asSequence() +
                ServiceModule().getModules() +
                SessionModules().modules +
                AppModule(appConfiguration).modules +
                DataModuleList().createModules() +
                CoreModules().getModules() +
                AccountModuleProvider().getModules() +
                CommonModules().modules +
                RemoteValueModule(noRemoteValues).createModules() +
                CallbackModules().createModules() +
                PlatformModules().getModules() +
                ReceiptModules().createModules() +
                CashbackModuleProvider().createModules() +
                DealModules().modules +
                LoyaltyModules().loyaltyModules() +
                CategoryModules().modules() +
                RewardModules().modules() +
                CurrentStoreModule().modules() +
                PointsModules().getModules() +
                CashbackModules().getModules() +
                StoresModules().modules() +
                StoreModules().createModules() +
                MembershipModules().modules +
                ModuleFactory().createModules() +
                ModuleProvider().getModules() +
                BraleVoModules().modules() +
                ConfigModule().modules +
                ReceiptUploadModules().modules() +
                CartModule().getModules() +
                ShoppingCartModules().modules() +
                ContextModule(context).createModules() +
                AppModules().modules +
                ApplicationContextModules(context).createModules() +
                AndroidCommonModules().getModules() +
                NetworkModules().modules() +
                CacheModuleList().createModules() +
                UserAgentModules(UserAgentProvider(context)).getModules() +
                MonitoringModule(NewRelicNativeSdkImpl(context, appConfiguration.sdkConfiguration.newRelicConfig)).modules() +
                ServiceModules().createModules() +
                ExtendedBraleVoModules().modules() +
                host
            ).toKmpList()
    }

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other. The scope lives
     * for one test and is cancelled in stop().
     */
    private val hostScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun stop() {
        // Cancels the token collectors before the graph their providers came from is stopped.
        hostScope.cancel()
        stopKoin()
        // Cleared so the next test sets the base URL afresh for its own server.
        System.clearProperty("platform.base_url")
    }

    /** Starts the graph as the entry does and signs the host's shopper in. */
    private fun start(configuration: AppConfiguration = appConfiguration) = runBlocking {
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        // Set before sdk.start, so the graph is already pointed at this test's local server when
        // it starts.
        System.setProperty("platform.base_url", "http://" + services.server.host())
        // Uses an empty navigation config and two empty sets.
        sdk.start(configuration, NavigationConfiguration(object : app.nav.context.NavigationConfig {}, emptySet(), emptySet()))
        // the host app answers the SDK's request for its session token, as the entry's setAuthToken does
        val tokens = sdk.getKoin().get<SdkStringValueProvider>(CallbackQualifiers.tokenQualifier)
        val ids = sdk.getKoin().get<SdkStringValueProvider>(CallbackQualifiers.anonymousIdQualifier)
        // Each collector starts UNDISPATCHED, so it runs in this thread up to its first suspension
        // and is already collecting before refresh() asks for a token. Each request is answered in
        // its own child coroutine after 10 ms, with the request's value as the key, so the
        // collector keeps taking new requests while an answer is pending.
        listOf(tokens to "session-ada", ids to "anon-1").forEach { (provider, value) ->
            hostScope.launch(start = CoroutineStart.UNDISPATCHED) {
                provider.requestIdFlow.collect { launch { delay(10); provider.setValue(it.value, value) } }
            }
        }
        // the session refreshed as the entry's clearUserData refreshes it: the host's token signs the shopper in
        sdk.getKoin().get<AuthStateMachine<*, *, *>>().refresh()
    }

    @Test
    fun theCurrentStoreRowResolvedThroughTheGraphShowsTheShoppersStore() {
        start()
        // The view model needs attach() with its arguments before activate(), and its state
        // arrives later, hence the waitFor.
        val row = sdk.getKoin().get<UsersCurrentStoreViewModel>().apply {
            attach(UsersCurrentStoreArguments(storeLocatorEnabled = true))
            activate()
        }
        waitFor { row.viewState.storeLocatorViewState is StoreViewState.Content }
        val shown = row.viewState.storeLocatorViewState as StoreViewState.Content
        // the app's configuration shows a store by its address (store names are off by default)
        assertEquals("s-1" to "1 Market St", shown.id to shown.title)
    }

    @Test
    fun theCartResolvedThroughTheGraphFillsTheShoppersCartOnTheServer() = runBlocking {
        start()
        val cart = sdk.getKoin().get<CartInteractor>()
        // After adding "p-1" and then "p-2" to store "s-1", the server's cart lists both items in
        // the order they were added.
        cart.addItemToCart("s-1", "p-1")
        assertEquals(listOf("Oat milk 1 qt", "Gala apples 3 lb"), cart.addItemToCart("s-1", "p-2").data!!.items.list.map { it.title })
    }

    @Test
    fun theCashBackResolvedThroughTheGraphShowsTheShoppersBalance() = runBlocking {
        start()
        // The balance comes from the server as display strings: $12.50 in total, $2.50 expiring
        // soon.
        val balance = sdk.getKoin().get<CashbackInteractor>().getCashbackBalanceDetails().data!!
        assertEquals("$12.50" to "$2.50", balance.cashbackDisplay to balance.expiringSoonDisplay)
    }

    /**
     * Only the tests that start with this configuration give the analytics setup a New Relic key;
     * the others keep the default.
     */
    private val withNewRelic get() = appConfiguration.copy(sdkConfiguration = AnalyticsConfiguration(newRelicConfig = NewRelicSdkConfig("nr-key")))

    @Test
    fun anEventTheHostLogsReachesNewRelicWithTheScreenAndSession() {
        start(withNewRelic)
        // The parameters mix a string, a Double and a null, to show how each is recorded.
        sdk.getKoin().get<AnalyticsLogger>().log("WalletOpened", mapOf("tab" to "rewards", "count" to 2.0, "note" to null))
        // Recording happens asynchronously, so the test polls; single() then also asserts the
        // event was recorded only once.
        waitFor { NewRelic.recordedEvents().any { it["name"] == "WalletOpened" } }
        val event = NewRelic.recordedEvents().single { it["name"] == "WalletOpened" }
        // the host's parameters as text (one without a value left out), with the screen the logger adds
        assertEquals(listOf("rewards", "2.0", false, "Unknown"), listOf(event["tab"], event["count"], "note" in event, event["ScreenName"]))
    }

    @Test
    fun theSdksInitializerSendsTheAppsPropertiesWithTheEvents() {
        start(withNewRelic)
        // as the entry's initializeSdk runs it once the graph is up
        sdk.getKoin().get<Initializer>().initialize()
        sdk.getKoin().get<AnalyticsLogger>().log("ListOpened", emptyMap())
        waitFor { NewRelic.recordedEvents().any { it["name"] == "ListOpened" } }
        // last() takes the newest matching event.
        val event = NewRelic.recordedEvents().last { it["name"] == "ListOpened" }
        assertEquals(listOf("Groceries", "4.2.1-sdk1", "banner-1", "light"), listOf(event["AppName"], event["AppVersion"], event["TenantId"], event["ScreenMode"]))
    }

    @Test
    fun theDealsResolvedThroughTheGraphListTheBannersDeals() = runBlocking {
        start()
        // the deals repository (CategoryModules) over the deal sources and routes (MembershipModules)
        assertEquals(listOf("deal-1", "deal-2"), sdk.getKoin().get<CategoryRepository>().fetchDeals(false).data!!.map { it.id })
    }

    @Test
    fun theWalletResolvedThroughTheGraphShowsTheShoppersPointsCouponsRewardsAndCashBack() = runBlocking {
        start()
        // the wallet interactor (RewardModules) over the wallet's remote source and routes (PointsModules): the rewards
        // the shopper's points pay for
        val wallet = sdk.getKoin().get<CatalogLoader>().load(false).data!!
        assertEquals(
            listOf(1250, listOf("c-100"), listOf("Free coffee"), "\$12.50"),
            listOf(wallet.points, wallet.clippedCoupons.map { it.id }, wallet.rewards.map { it.displayName }, wallet.cashBack?.cashbackDisplay),
        )
    }

    @Test
    fun theRebatesResolvedThroughTheGraphAreTheShoppersAndClearingTheUserDataEmptiesTheStores() = runBlocking {
        start()
        val rebates = sdk.getKoin().get<RebateClient>()
        // Asks for available and clipped rebates, with the next three arguments null and a final
        // true flag.
        val read = rebates.getRebates(listOf(RebateState.Available, RebateState.Clipped), null, null, null, true).data!!
        assertEquals(listOf("r-1", "r-2"), read.map { it.id })
        // the store's US state, as the rebates' state lookup finds it (the state the store's rebates are offered in)
        assertEquals("CA", sdk.getKoin().get<NameFetcher>().lookupNameResult("s-1").data)
        // The rebate store's state map is keyed by the same ids the read returned.
        assertEquals(read.map { it.id }.toSet(), rebates.rebateStates.first().keys)
        // as the entry's clearUserData does: the session refreshed, then the challenge and rebate stores emptied
        sdk.getKoin().get<AuthStateMachine<*, *, *>>().refresh()
        sdk.getKoin().get<ChallengeStore>().clear()
        sdk.getKoin().get<RebateStore>().clear()
        // After the stores are cleared, the rebate state map has no keys left.
        assertEquals(emptySet<String>(), rebates.rebateStates.first().keys)
    }

    @Test
    fun theRebatesAtAStoreResolvedThroughTheGraphAreThoseOfferedInItsState() = runBlocking {
        start()
        // Passing store "s-1" narrows the list. "r-2", returned without a store, is missing here,
        // and "r-3" appears.
        val atStore = sdk.getKoin().get<RebateClient>().getRebates(listOf(RebateState.Available), null, null, "s-1", false).data!!
        assertEquals(listOf("r-1", "r-3"), atStore.map { it.id })
    }

    @Test
    fun aCouponClippedThroughTheGraphIsClaimedAtTheServer() = runBlocking {
        start()
        val coupons = sdk.getKoin().get<CouponApi>()
        // The same coupon id is passed for both arguments; a successful clip returns
        // Outcome.Success(Unit).
        assertEquals(Outcome.Success(Unit), coupons.clipCoupon("c-200", "c-200"))
        // the server's list of the shopper's clipped coupons
        assertEquals(listOf("c-100", "c-200"), coupons.getClippedCoupons(null).data!!.coupons.map { it.id })
    }

    @Test
    fun theCashBackScreensResolvedThroughTheGraphShowTheShoppersBalance() {
        // the host shows the cash back total (the balance row shows nothing otherwise)
        start(appConfiguration.copy(loyaltyConfiguration = LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(showCashbackTotal = true))))
        // CashbackBalanceArguments is passed as an object, with no values of its own.
        val screen = sdk.getKoin().get<CashbackBalanceViewModel>().apply { attach(CashbackBalanceArguments); activate() }
        waitFor { screen.viewState.contentState is ContentState.Balance }
        assertEquals("\$12.50", (screen.viewState.contentState as ContentState.Balance).balanceText)
        // the balance row the list binds as its settings view model (the rebates screens' and the React Native side's row)
        val row = sdk.getKoin().get<CashbackBalanceStatusViewModel>().apply { attach(CashbackBalanceStatusArguments); activate() }
        waitFor { row.viewState.balanceStatus is SwiftlyRowViewState.WithArrowTextAndSubtitle }
        // The row shows the same total as the balance screen, as its trailing text.
        assertEquals("\$12.50", (row.viewState.balanceStatus as SwiftlyRowViewState.WithArrowTextAndSubtitle).trailingText)
    }

    @Test
    fun theListsHttpClientSendsTheUserAgentItBuilds() = runBlocking {
        start()
        // The call is made only to cause a request to the platform; its result is ignored.
        sdk.getKoin().get<CashbackInteractor>().getCashbackBalanceDetails()
        // Reads the headers of the most recent platform request, the one just sent.
        val sent = services.server.platformRequestHeaders().last()
        // the agent UserAgentModules binds (the web view's), and the install id the client's baggage header carries
        assertEquals(UserAgentProvider(context).value, sent.getFirst("X-Example-User-Agent"))
        // The install id header must match what the graph's install id source returns.
        assertEquals(sdk.getKoin().get<installid.InstallIdSource>().getInstallId(), sent.getFirst("X-Swiftly-App-InstallId"))
    }

    @Test
    fun aReceiptUploadedThroughTheGraphIsTheSignedInShoppersScan() = runBlocking {
        start()
        val receipts = sdk.getKoin().get<BraleVoInteractor>()
        // One in-memory file is uploaded; the returned id is used to ask for the upload's status.
        val id = receipts.uploadFiles(listOf(FileData("jpeg-bytes".toByteArray(), "receipt.jpg"))).data!!
        // the scanner's routes go out as the signed-in shopper (the account's authorized requester)
        assertEquals(selririx.UploadStatus.Completed, receipts.getUploadStatus(id).data)
        // The latest request's user id header shows the scan went out as the signed-in shopper.
        assertEquals("shopper-1", services.server.platformRequestHeaders().last().getFirst("X-Swiftly-User-Id"))
    }

    /** The receipt camera resolved through the graph takes the pictures the device's camera wrote; its submit's paths. */
    private suspend fun takeReceipts(vararg contents: String): List<String> {
        // Callers must grant the camera permission first. The camera is readied and then waits
        // until its permission view model is prepared.
        val camera = sdk.getKoin().get<CameraViewModel>().apply {
            attach(CameraArguments())
            activate()
            sendIntent(CameraIntent.OnCameraReady)
        }
        waitFor { camera.cameraPermissionViewModel.viewState.isPrepared }
        contents.forEachIndexed { i, content ->
            val picture = File(context.filesDir, "camera/receipt-${i + 1}.jpg").apply { parentFile!!.mkdirs(); writeText(content) }
            camera.sendIntent(CameraIntent.OnPictureCaptured(picture.path, 800, 600))
            // as a shopper does, the next picture once this one is counted
            waitFor { camera.viewState.cameraActionButton?.secondaryText == "Photos: ${i + 1}" }
        }
        camera.sendIntent(CameraIntent.OnSubmitPressed)
        // Submitting emits an upload event; the first DidPressUpload carries the paths the camera
        // hands on.
        return camera.externalEvents.filterIsInstance<CameraExternalEvent.DidPressUpload>().first().uploadImagePaths
    }

    /** The receipt upload resolved through the graph, once it shows how the scan ended. */
    private fun upload(paths: List<String>) = sdk.getKoin().get<UploadBraleVoContract>().apply {
        attach(UploadBraleVoArguments(paths))
        activate()
        waitFor { viewState.endStateViewState != null }
    }

    @Test
    fun aReceiptTakenWithTheCameraIsProcessedAndUploaded() = runBlocking {
        start()
        // Granted before takeReceipts, which waits on the camera's permission view model.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val cache = sdk.getKoin().get<ReceiptCache>()
        val paths = takeReceipts("receipt one")
        // the device's file store moved the picture into the scans and made its upload copy
        assertEquals(listOf("receipt one"), paths.map { File(it).readText() })
        assertEquals("Receipt submitted", upload(paths).viewState.swiftlyHeadlineViewState.title)
        // The server's record for "scan-1" reports one image.
        assertTrue(sdk.getKoin().get<ScanRoutesApi>().receiptScannerApiScanIdGet("scan-1").data!!.body.contains("\"images\":\"1\""))
        // After a successful upload the scan directory no longer exists.
        assertFalse(File(cache.scanDirectory).exists())
    }

    @Test
    fun theSameReceiptAgainIsRefusedAsAlreadySubmitted() = runBlocking {
        start()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        upload(takeReceipts("receipt one"))
        // Capturing and uploading the same content a second time ends in the already-submitted
        // state.
        val again = upload(takeReceipts("receipt one"))
        assertEquals("This receipt was already submitted", again.viewState.swiftlyHeadlineViewState.title)
        // Even the refused upload leaves no scan directory behind.
        assertFalse(File(sdk.getKoin().get<ReceiptCache>().scanDirectory).exists())
    }

    @Test
    fun theReceiptsKeptInTheGalleryAreUploadedWithoutTheOneDeleted() = runBlocking {
        start()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val cache = sdk.getKoin().get<ReceiptCache>()
        takeReceipts("receipt one", "receipt two")
        val gallery = sdk.getKoin().get<GalleryStore>() as DefaultGalleryViewModel
        gallery.attach(GalleryArguments(emptyList()))
        gallery.activate()
        // Both captured pictures show as previews before anything is deleted.
        waitFor { gallery.viewState.imagePreviewPaths.size == 2 }
        // the first one deleted goes from the scans with its upload copy
        gallery.sendIntent(GalleryIntent.OnDeletePressed)
        waitFor { gallery.viewState.imagePreviewPaths == listOf("${cache.originalScanDirectory}/receipt-2.jpg") }
        assertEquals(listOf("receipt-2.jpg"), File(cache.uploadableDirectory).list()!!.toList())
        gallery.sendIntent(GalleryIntent.OnSubmitPressed)
        val paths = gallery.externalEvents.filterIsInstance<GalleryExternalEvent.DidPressSubmit>().first().uploadImagePaths
        assertEquals("Receipt submitted", upload(paths).viewState.swiftlyHeadlineViewState.title)
        // The submitted scan holds a single image, so the deleted picture was not uploaded.
        assertTrue(sdk.getKoin().get<ScanRoutesApi>().receiptScannerApiScanIdGet("scan-1").data!!.body.contains("\"images\":\"1\""))
    }
}
