/*
 * Drives the SDK through the two native modules the package creates, in the same way a React
 * Native JavaScript side would, on Robolectric, with the platform base URL pointed at the local
 * web services. Every test first calls start: it installs the context, sets the base URL system
 * property, resumes the React context with an activity, creates the modules and blocks until
 * initialize calls back. JavaScript events are read back from the emit calls the React context
 * records. answerTokenRequests answers each request once, and it is called inside every polling
 * loop so that requests made while a screen loads get answered. The after hook stops Koin and
 * clears the property, so the next test starts a fresh graph.
 */
package app.sdk

import androidx.appcompat.app.AppCompatActivity
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.framework.reactnative.ViewModelIds
import com.caltano.platform.framework.reactnative.ViewStateUpdate
import com.caltano.sdk.SwiftlyLoyaltySdkModule
import com.caltano.sdk.mvi.ViewModelWrapperModule
import com.facebook.react.bridge.ReactApplicationContext
import com.syvinor.shake.waitFor
import ads3.AdsViewModel
import app.mapping.ShoppingListOperation
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import app.product.ListItem
import app.product.ProductAttributes
import app.shoppinglist.data.ShoppingListItemDao
import auth.AuthState
import auth.AuthStateMachine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.ShoppingListRepository
import servers.LocalWebServices

/**
 * The grocery SDK driven as its JavaScript side drives it through the package's two native modules: the SDK started,
 * the session token asked for and answered, a screen's view model created by name, its view states and external
 * events sent back as JavaScript events.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyReactPackageTest {
    /**
     * A rule, so each test gets its own local server, whose host start writes into the base URL
     * property.
     */
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One React context per test instance, shared by both native modules; received reads the
     * JavaScript calls it recorded.
     */
    private val react = ReactApplicationContext(app)

    @After
    fun stop() {
        // stopKoin ends the global Koin application. Clearing the property undoes the base URL
        // that start set, so the next test reads its own server's host.
        stopKoin()
        System.clearProperty("platform.base_url")
    }

    /** The data of each event named [name] JavaScript received, in order. */
    private fun received(name: String) = react.jsCalls.filter { it[0] == "emit" && it[1] == name }.map { it[2] as String }

    /**
     * Request ids already answered. received returns every event seen so far on each poll, so
     * filter(answered::add) lets through only ids added for the first time, and no request is
     * answered twice.
     */
    private val answered = mutableSetOf<String>()

    /** As the JavaScript side does: each session token request is answered with the signed-in shopper's session. */
    private fun SwiftlyLoyaltySdkModule.answerTokenRequests() {
        // Each event's data is the request id, handed back to setToken together with the session
        // value the JavaScript side would supply.
        received("tokenRefresh").filter(answered::add).forEach { setToken(it, "session-ada") }
        received("telemetryUserIdRequest").filter(answered::add).forEach { setTelemetryUserId(it, "anon-1") }
    }

    /**
     * Subscribes to both request kinds; a test that starts with listen = false calls this later to
     * model a JavaScript side that subscribes late.
     */
    private fun SwiftlyLoyaltySdkModule.listen() {
        subscribeToTokenRefresh()
        subscribeToTelemetryUserIdRequest()
    }

    /**
     * Returns the SDK module and the view model wrapper. The context, the base URL and an attached
     * activity must all be in place before createNativeModules runs.
     */
    private fun start(listen: Boolean = true): Pair<SwiftlyLoyaltySdkModule, ViewModelWrapperModule> {
        SwiftlyContextInitializer().create(app)
        System.setProperty("platform.base_url", "http://" + services.server.host())
        // The Robolectric activity is built and set up, then handed to onHostResume, so the React
        // context has a current activity while the modules run.
        react.onHostResume(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // The package returns its modules in order: the SDK module first, the view model wrapper
        // second. The casts here and on the return line fail if that order changes.
        val (sdk, viewModels) = LoyaltyReactPackage().createNativeModules(react)
        sdk as SwiftlyLoyaltySdkModule
        var initialized = false
        sdk.initialize("access-key", "Dev", "banner-1", "", "tenant-1", "1.0", { initialized = true })
        // Polls until initialize's callback has run.
        waitFor { initialized }
        // JavaScript listens for the SDK's requests once it is initialized
        if (listen) sdk.listen()
        return sdk to viewModels as ViewModelWrapperModule
    }

    @Test
    fun javaScriptStartsTheSdkAndTheDealsListShowsTheStoresDealsAndAPressedDealComesBack() {
        val (sdk, viewModels) = start()
        var created = ""
        // The callback's first argument is the ViewModelIds JSON; only its viewModelId is used
        // here.
        viewModels.createViewModel("DealsListViewModel", { created = it[0] as String })
        val id = Json.decodeFromString(ViewModelIds.serializer(), created).viewModelId
        var subscribed = false
        viewModels.subscribeToViewStateUpdates(id, { subscribed = true })
        viewModels.subscribeToExternalEvents(id)
        // The type field picks the store-id variant of the deals list arguments.
        viewModels.attachView(id, """{"type":"DealsListArgumentsStoreID","storeId":"s-1"}""")
        viewModels.activate(id)
        // Decodes the last view state event for this id and unwraps its inner viewState string.
        fun lastState() = Json.decodeFromString(ViewStateUpdate.serializer(), received("viewState:$id").last()).viewState
        waitFor {
            sdk.answerTokenRequests()
            received("viewState:$id").isNotEmpty() && lastState().contains("Two for five")
        }
        // Checks that the subscription callback fired, not only that events arrived.
        assertTrue(subscribed)

        viewModels.onIntent(id, """{"type":"OnDealClicked","dealId":"deal-1"}""")
        waitFor { received("externalEvent:$id").isNotEmpty() }
        // single() also asserts that exactly one external event was sent for the pressed deal.
        assertTrue(received("externalEvent:$id").single().contains("deal-1"))
    }

    @Test
    fun aSessionRefreshAskedBeforeJavaScriptListensReachesItOnceItListens() {
        // Starts without subscribing, so any token request the SDK makes from here on has no
        // listener yet.
        val sdk = start(listen = false).first
        // The auth state machine taken from the SDK's own Koin graph, so its state reflects what
        // the SDK does.
        val session = sdk.sdkProvider.getSdk().getKoin().get<AuthStateMachine<*, *, *>>()
        // the start itself asked nothing of the session
        assertTrue(session.getState() is AuthState.AuthStateUnauthenticated<*>)
        var cleared = false
        // the user data cleared as the SDK starts: the session is refreshed before JavaScript listens for requests
        sdk.clearUserData { cleared = true }
        // Waits until the session is authenticating before subscribing, so the token request is
        // raised before any listener exists.
        waitFor { session.getState() is AuthState.AuthStateAuthenticating<*> }
        sdk.listen()
        waitFor {
            sdk.answerTokenRequests()
            cleared
        }
        // Exactly one tokenRefresh event: the early request reached JavaScript once after it
        // listened, and was neither lost nor repeated.
        assertEquals(1, received("tokenRefresh").size)
        assertEquals("shopper-1", (session.getState() as AuthState.AuthStateAuthenticated<*>).authenticationData.userId)
    }

    /** The signed-in shopper's list from the started graph: its product named as the catalogue names it, its flyer
     *  item with the flyer service's price and dates, an unknown flyer item left out (the graph had bound neither
     *  lookup: the list didn't resolve). */
    @Test
    fun aSignedInShoppersListShowsItsProductFromTheCatalogueAndItsFlyerItemFromTheFlyerService() = runBlocking {
        // Signs in first, so the repository works for an authenticated shopper.
        val sdk = start().first
        var cleared = false
        sdk.clearUserData { cleared = true }
        waitFor {
            sdk.answerTokenRequests()
            cleared
        }
        val koin = sdk.sdkProvider.getSdk().getKoin()
        val list = koin.get<ShoppingListRepository>()
        // A null error means the first refresh against the local server succeeded.
        assertEquals(null, list.refresh().error)
        list.addItem(ProductAttributes("p-1", "Oats", null, null, null, null, false, false))
        val week = LocalDate(2026, 12, 14)
        val queue = koin.get<ShoppingListItemDao>()
        // Queues pending Add operations straight into the item DAO, with flyer items carrying the
        // same validity week, so the sync must resolve them.
        queue.updateItem(ShoppingListOperation.Add("c-2", ListItem.Flyer("k-2", false, "Bread", "fi-7", null, null, null, null, week, week)))
        // a flyer item the flyer service doesn't know can't be shown: the list drops it
        queue.updateItem(ShoppingListOperation.Add("c-3", ListItem.Flyer("k-3", false, "Gone", "fi-0", null, null, null, null, week, week)))
        list.performInitialSync()
        // Waits up to 10 seconds for both kept items, with no title still "Oats". That shows the
        // product's title was replaced by the catalogue's name, not the one added locally.
        val items = withTimeout(10_000) { list.shoppingList.first { it.items.size == 2 && it.items.none { item -> item.title == "Oats" } }.items }
        val product = items.filterIsInstance<ListItem.Product>().single()
        assertEquals(listOf("p-1", "Oat milk 1 qt"), listOf(product.productId, product.title))
        val flyer = items.filterIsInstance<ListItem.Flyer>().single()
        // The flyer item's price, pre-price text and end date differ from what was queued, so they
        // came from the flyer service.
        assertEquals(listOf("fi-7", "$2.99", "Now", LocalDate(2026, 12, 20)), listOf(flyer.flyerItemId, flyer.currentPrice, flyer.prePriceText, flyer.validTo))
    }

    /** The shopper signed in as the JavaScript side signs in (the user data cleared, the session token answered). */
    private fun SwiftlyLoyaltySdkModule.signIn() {
        // Same sign-in steps as the earlier tests, reused by the screen tests below.
        var cleared = false
        clearUserData { cleared = true }
        waitFor {
            answerTokenRequests()
            cleared
        }
    }

    /** Creates the named view model as JavaScript does, attaches [arguments], activates it; returns its id. */
    private fun ViewModelWrapperModule.open(name: String, arguments: String): String {
        var created = ""
        createViewModel(name, { created = it[0] as String })
        val id = Json.decodeFromString(ViewModelIds.serializer(), created).viewModelId
        subscribeToViewStateUpdates(id, { })
        subscribeToExternalEvents(id)
        attachView(id, arguments)
        activate(id)
        return id
    }

    private fun lastState(id: String) = Json.decodeFromString(ViewStateUpdate.serializer(), received("viewState:$id").last()).viewState

    /**
     * Keeps answering token requests while polling the id's last view state with check.
     */
    private fun SwiftlyLoyaltySdkModule.waitForState(id: String, check: (String) -> Boolean) = waitFor {
        answerTokenRequests()
        received("viewState:$id").isNotEmpty() && check(lastState(id))
    }

    @Test
    fun theCashbackBalanceRowShowsTheSignedInShoppersBalance() {
        val (sdk, viewModels) = start()
        sdk.signIn()
        val id = viewModels.open("CashbackBalanceStatusViewModel", "{}")
        // Passes once the balance row's state contains the shopper's balance text.
        sdk.waitForState(id) { it.contains("$12.50") }
    }

    @Test
    fun aChallengeActivatedInTheStartedGraphIsListedAsActive() {
        val (sdk, viewModels) = start()
        sdk.signIn()
        val id = viewModels.open("ChallengeListViewModel", """{"type":"ChallengeListArgumentsStoreID","storeId":"s-1"}""")
        // The activated list field rendered as text. A missing field renders as "null", so the
        // contains checks stay false.
        fun activated(state: String) = Json.parseToJsonElement(state).jsonObject["activatedChallengesVerticalList"].toString()
        // First waits for the challenge to be listed but not yet activated, so the later wait
        // shows that the intent activated it.
        sdk.waitForState(id) { it.contains("Buy 3 produce items") && !activated(it).contains("ch-1") }
        viewModels.onIntent(id, """{"type":"OnChallengeActivateClicked","challengeId":"ch-1"}""")
        sdk.waitForState(id) { activated(it).contains("ch-1") }
    }

    @Test
    fun aCouponsDetailsShowItsValueAndTerms() {
        val (sdk, viewModels) = start()
        sdk.signIn()
        val id = viewModels.open("CouponDetailsViewModel", """{"couponId":"c-200","isRebate":false}""")
        sdk.waitForState(id) { it.contains("Orchard Farms") }
        // The !! operators fail the test with a NullPointerException if the state lacks the coupon
        // core or terms fields.
        val state = Json.parseToJsonElement(lastState(id)).jsonObject
        assertEquals("$0.99", state["couponCoreState"]!!.jsonObject["valueText"]!!.jsonPrimitive.content)
        assertEquals("Valid on Gala apples 3 lb. Limit one per transaction.", state["termsAndConditionsDetails"]!!.jsonPrimitive.content)
    }

    @Test
    fun anAdSlotOfTheStartedGraphShowsTheAdServersAd() {
        val sdk = start().first
        sdk.signIn()
        // The ads view model bound in the SDK's graph is cast to the default implementation; the
        // cast fails if another one is bound.
        val ads = sdk.sdkProvider.getSdk().getKoin().get<AdsViewModel>() as DefaultAdsViewModel
        ads.attach(AdsArguments.Request(ScreenName.DealsHome, AdPlacement.HeroTop))
        ads.activate()
        var placement: SwiftlyAdPlacementViewState? = null
        waitFor {
            // Keeps the last placement seen, so the assertion checks the same value that ended the
            // wait.
            placement = ads.viewState.swiftlyAdPlacementViewState
            placement is SwiftlyAdPlacementViewState.Single
        }
        assertEquals("https://images.local/ad-1.png", (placement as SwiftlyAdPlacementViewState.Single).ad.url)
    }
}
