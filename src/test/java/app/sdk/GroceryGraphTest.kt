package app.sdk

import app.account2.AccountModuleProvider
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
import app.http.HttpClient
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
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.ui.componentCore.StoreViewState
import com.syvinor.shake.waitFor
import di.Module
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices

/**
 * The grocery SDK's Koin graph started as its entry starts it (`BaseSdk.start` over the module providers in the
 * entry's order): the current-store row's view model, the cart and the cash back resolved through it work for the
 * signed-in shopper on the local platform server.
 */
@RunWith(RobolectricTestRunner::class)
class GroceryGraphTest {
    @get:Rule
    val services = LocalWebServices()

    private val appConfiguration: AppConfiguration = AppConfigurationBuilder(
        PackageConfiguration("Groceries", "app.grocer", "4.2.1-sdk1", 421, true),
        PlatformConfiguration(Platform.Android, "34"),
        TenantConfiguration("tenant-1", "banner-1", ServiceEnvironment.DEV),
        TaxonomyConfiguration.default(),
    ).build()

    private val noRemoteValues = object : RemoteValueSource {
        override fun getString(key: String): String? = null
        override fun getInt(key: String): Int? = null
        override fun getBoolean(key: String): Boolean? = null
    }

    private val context = RuntimeEnvironment.getApplication()

    // what the host app still hands the graph: its HTTP client and user agent (the entry's UserAgentModules, not built)
    private val host = module {
        single<HttpClient> { httpClient }
        single<app.ui.config.StringProvider> { UserAgentProvider(context) }
    }

    // the entry's lists in the entry's order (ReactNativeSdk's, then AndroidReactNativeSdk's), those that are built
    private val sdk = object : BaseSdk() {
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
                ConfigModule().modules +
                CartModule().getModules() +
                ShoppingCartModules().modules() +
                ContextModule(context).createModules() +
                AppModules().modules +
                ApplicationContextModules(context).createModules() +
                AndroidCommonModules().getModules() +
                NetworkModules().modules() +
                MonitoringModule(NewRelicNativeSdkImpl(context, appConfiguration.sdkConfiguration.newRelicConfig)).modules() +
                ServiceModules().createModules() +
                host
            ).toKmpList()
    }

    private val hostScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun stop() {
        hostScope.cancel()
        stopKoin()
        System.clearProperty("platform.base_url")
    }

    /** Starts the graph as the entry does and signs the host's shopper in. */
    private fun start(configuration: AppConfiguration = appConfiguration) = runBlocking {
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        System.setProperty("platform.base_url", "http://" + services.server.host())
        sdk.start(configuration, NavigationConfiguration(object : app.nav.context.NavigationConfig {}, emptySet(), emptySet()))
        // the host app answers the SDK's request for its session token, as the entry's setAuthToken does
        val tokens = sdk.getKoin().get<SdkStringValueProvider>(CallbackQualifiers.tokenQualifier)
        val ids = sdk.getKoin().get<SdkStringValueProvider>(CallbackQualifiers.anonymousIdQualifier)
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
        cart.addItemToCart("s-1", "p-1")
        assertEquals(listOf("Oat milk 1 qt", "Gala apples 3 lb"), cart.addItemToCart("s-1", "p-2").data!!.items.list.map { it.title })
    }

    @Test
    fun theCashBackResolvedThroughTheGraphShowsTheShoppersBalance() = runBlocking {
        start()
        val balance = sdk.getKoin().get<CashbackInteractor>().getCashbackBalanceDetails().data!!
        assertEquals("$12.50" to "$2.50", balance.cashbackDisplay to balance.expiringSoonDisplay)
    }

    private val withNewRelic get() = appConfiguration.copy(sdkConfiguration = AnalyticsConfiguration(newRelicConfig = NewRelicSdkConfig("nr-key")))

    @Test
    fun anEventTheHostLogsReachesNewRelicWithTheScreenAndSession() {
        start(withNewRelic)
        sdk.getKoin().get<AnalyticsLogger>().log("WalletOpened", mapOf("tab" to "rewards", "count" to 2.0, "note" to null))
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
        val read = rebates.getRebates(listOf(RebateState.Available, RebateState.Clipped), null, null, null, true).data!!
        assertEquals(listOf("r-1", "r-2"), read.map { it.id })
        // the store's US state, as the rebates' state lookup finds it (the state the store's rebates are offered in)
        assertEquals("CA", sdk.getKoin().get<NameFetcher>().lookupNameResult("s-1").data)
        assertEquals(read.map { it.id }.toSet(), rebates.rebateStates.first().keys)
        // as the entry's clearUserData does: the session refreshed, then the challenge and rebate stores emptied
        sdk.getKoin().get<AuthStateMachine<*, *, *>>().refresh()
        sdk.getKoin().get<ChallengeStore>().clear()
        sdk.getKoin().get<RebateStore>().clear()
        assertEquals(emptySet<String>(), rebates.rebateStates.first().keys)
    }

    @Test
    fun theCashBackScreensResolvedThroughTheGraphShowTheShoppersBalance() {
        // the host shows the cash back total (the balance row shows nothing otherwise)
        start(appConfiguration.copy(loyaltyConfiguration = LoyaltyConfiguration(rebatesConfiguration = RebatesConfiguration(showCashbackTotal = true))))
        val screen = sdk.getKoin().get<CashbackBalanceViewModel>().apply { attach(CashbackBalanceArguments); activate() }
        waitFor { screen.viewState.contentState is ContentState.Balance }
        assertEquals("\$12.50", (screen.viewState.contentState as ContentState.Balance).balanceText)
        // the balance row the list binds as its settings view model (the rebates screens' and the React Native side's row)
        val row = sdk.getKoin().get<CashbackBalanceStatusViewModel>().apply { attach(CashbackBalanceStatusArguments); activate() }
        waitFor { row.viewState.balanceStatus is SwiftlyRowViewState.WithArrowTextAndSubtitle }
        assertEquals("\$12.50", (row.viewState.balanceStatus as SwiftlyRowViewState.WithArrowTextAndSubtitle).trailingText)
    }
}
