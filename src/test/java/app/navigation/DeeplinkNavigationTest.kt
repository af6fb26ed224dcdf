/*
 * Builds a Koin graph from NavigationModule's modules, test bindings, the wallet's routers and two
 * eagerly created singles. The tests send URLs through DeeplinkNavigationRouter and read the
 * screens of the context that ContextManager creates for NavigationDefaults. navigate returns
 * whether a configured link matched. Events added to that context afterwards move through the same
 * routers, so several tests check the stack after a chain of events. DeeplinkUriParser is also
 * checked on its own against two templates.
 */
package app.navigation

import app.events.testViewModelDependencies
import analytics.events.DefaultScreenTracker
import analytics.events.ScreenNavigationTracker
import app.config.ConfigProvider
import app.config.Deeplink
import app.config.DeeplinkConfiguration
import app.deeplink.DeeplinkUriParser
import app.deeplink.LoyaltyDeeplinkHandler
import app.deeplink2.LoyaltyScreen
import app.di.getSet
import app.di3.ClaimsFactory
import app.di3.CompositeServiceDefinition
import app.di3.LoyaltyCardDefinition
import app.di3.ObserverRegistrationFactory
import app.di3.RewardsCatalogFactory
import app.di3.WalletNavigationNodeProvider
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.navigation.flow.NavigationDefaults
import app.navigation.flow.NavigationDestination
import app.navigation2.NavigationModule
import app.util2.AppLifecycleMonitor
import app.screen.CashbackScreen
import app.screen.CashbackScreenNode
import com.caltano.platform.ui.cashback.balance.CashbackBalanceExternalEvent
import claims.ChallengesScreen
import com.caltano.platform.ui.loyalty.challenges.details.ChallengeDetailsExternalEvent
import com.caltano.platform.ui.loyalty.challenges.list.ChallengeListExternalEvent
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListState
import com.caltano.platform.ui.loyalty.coupons.CouponsViewAction
import com.caltano.platform.util.AppLifecycle
import deeplink.DeeplinkNavigationRouter
import java.lang.reflect.Proxy
import kmp.kmpListOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import rewards.list.ExternalRewardsEvent
import rewards.ui.RewardsScreen
import updatecheck.ForceUpdateInteractor
import wallet.RewardsResultEvent

/** Deep links open their screen through the navigation graph: the wallet's context, its router and the rewards router. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkNavigationTest {
    /**
     * Each `{name}` placeholder in a template matches one path segment, as the parser test below
     * shows with couponId. The second argument is empty for every link.
     */
    private val links = DeeplinkConfiguration(kmpListOf(
        Deeplink("app://wallet", kmpListOf(), DeeplinkScreen.WALLET),
        Deeplink("app://rewards/{rewardId}", kmpListOf(), DeeplinkScreen.REWARD_DETAIL),
        Deeplink("app://coupons/{couponId}", kmpListOf(), DeeplinkScreen.COUPON_DETAILS),
        Deeplink("https://shop.example/challenges/{challengeId}", kmpListOf(), DeeplinkScreen.CHALLENGE_DETAIL_PAGE),
        Deeplink("app://cashout", kmpListOf(), DeeplinkScreen.CASHBACK_CASHOUT),
    ))

    private val koin: Koin = koinApplication {
        // The proxy answers every ConfigProvider call with `links`, whatever method was asked.
        // Only calls expecting the deep link configuration get a usable value.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> links } as ConfigProvider
        val start = object : app.nav.context.NavigationConfig {}
        modules(NavigationModule(NavigationConfiguration(start, emptySet(), emptySet())).createModules() + module {
            // Unconfined runs work on the calling thread until its first suspension, so the
            // screens are already in place when navigate or addState returns.
            single<CoroutineDispatcher>(Qualifiers.uiDispatcherQualifier) { Dispatchers.Unconfined }
            single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.Unconfined }
            single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { object : ExternalEvent {} }
            single { config }
            single<analytics.events.Logger> { testViewModelDependencies().logger }
            single<ScreenNavigationTracker> { DefaultScreenTracker() }
            single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND) } }
            // The update check always returns Success(null) and makes no request.
            single<ForceUpdateInteractor> { object : ForceUpdateInteractor { override suspend fun check() = Outcome.Success(null) } }
            // the wallet's flow: its router, the rewards router, its context and its deep links
            factory<NavigationNode>(Qualifiers.walletNavigationRouterQualifier, definition = RewardsCatalogFactory)
            factory(Qualifiers.rewardsNavigationRouterQualifier, definition = LoyaltyCardDefinition.instance)
            factory(Qualifiers.couponsNavigationRouterQualifier, definition = CompositeServiceDefinition.instance)
            factory<NavigationNode>(Qualifiers.challengesNavigationRouterQualifier, definition = ClaimsFactory)
            factory<NavigationNode>(Qualifiers.cashbackNavigationRouterQualifier) { CashbackScreenNode(get(Qualifiers.uiDispatcherQualifier), get(), get(), get()) }
            // createdAtStart builds this single when the application starts, which registers it
            // among the navigation context handlers before any test runs.
            single(createdAtStart = true, definition = ObserverRegistrationFactory(Qualifiers.navigationContextHandlersQualifier))
            // The handler is created eagerly and adds itself to the deeplink handler set on
            // creation. If it were created lazily, nothing would add it to the set before the
            // first navigate.
            single(createdAtStart = true) {
                LoyaltyDeeplinkHandler(WalletNavigationNodeProvider(this)).also { getSet<Any>(Qualifiers.deeplinkHandlerQualifier).add(it) }
            }
        })
    }.koin

    /**
     * Called again after each step, this yields the context holding the screens the links and
     * events opened, which is what the asserts read.
     */
    private fun wallet() = koin.get<ContextManager>().createContext(NavigationDefaults)

    @Test
    fun aRewardLinkOpensTheRewardOverTheWallet() {
        // The query `?src=push` is not part of the id, so the reward opens as r-7 on top of the
        // wallet.
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://rewards/r-7?src=push"))
        assertEquals(listOf(NavigationDestination.WalletDestination, RewardsScreen.RewardDetails("r-7")), wallet().children.map { it.screen })
        // The screen tracker follows the screen the link opened.
        assertEquals(ScreenName.LoyaltyRewardDetail, koin.get<ScreenNavigationTracker>().currentScreen)
        // Following the link also made the wallet's context the current one.
        assertEquals(NavigationDefaults, koin.get<ContextManager>().currentContext)
    }

    @Test
    fun theWalletsEventsReachTheRewardsRouter() {
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://wallet"))
        val wallet = wallet()
        // Each event pushes onto the stack: DidClickAddedRewards adds AddedRewards, then
        // RewardClicked adds the reward's details above it.
        wallet.addState(RewardsResultEvent.DidClickAddedRewards)
        wallet.addState(ExternalRewardsEvent.RewardClicked("r-2"))
        assertEquals(listOf(NavigationDestination.WalletDestination, RewardsScreen.AddedRewards, RewardsScreen.RewardDetails("r-2")),
            wallet.children.map { it.screen })
    }

    @Test
    fun aCouponLinkOpensItThroughTheCouponsRouter() {
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://coupons/c-5"))
        val wallet = wallet()
        // the coupon lists' "view all" of the clipped ones opens them in the same coupons router
        wallet.addState(CouponsViewAction.DidClickViewAllCoupons(CouponsAndRebatesListDataFetchMode.ByState(CouponsAndRebatesListState.CLAIMED), null))
        // The coupon's details stay below the clipped list, so the link and the later event share
        // one stack.
        assertEquals(listOf(NavigationDestination.WalletDestination, LoyaltyScreen.CouponDetails("c-5", emptyMap(), true), LoyaltyScreen.ClippedCoupons),
            wallet.children.map { it.screen })
    }

    @Test
    fun aChallengeLinkOpensItsDetailsAndBackEndsTheChallengesFlow() {
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("https://shop.example/challenges/ch-1"))
        val wallet = wallet()
        assertEquals(listOf(NavigationDestination.WalletDestination, ChallengesScreen.Details("ch-1")), wallet.children.map { it.screen })
        // the current screen's events go to the router that opened it
        wallet.addState(ChallengeListExternalEvent.DidSelectViewAll)
        wallet.addState(ChallengeListExternalEvent.DidSelectChallenge("ch-2"))
        // Only the top screen is checked after the two list events.
        assertEquals(ChallengesScreen.Details("ch-2"), wallet.children.last().screen)
        wallet.addState(ChallengeDetailsExternalEvent.DidPressBack)
        // Back from the details closes every challenge screen, not just the top one, which leaves
        // the wallet alone.
        assertEquals(listOf(NavigationDestination.WalletDestination), wallet.children.map { it.screen })
    }

    @Test
    fun theCashoutLinkOpensTheBalanceWhichAsksForTheEmail() {
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://cashout"))
        // The cashout link opens the balance, and asking to add the email pushes the email screen
        // above it.
        wallet().addState(CashbackBalanceExternalEvent.DidClickAddPaypalEmail)
        assertEquals(listOf(NavigationDestination.WalletDestination, CashbackScreen.Balance, CashbackScreen.Email), wallet().children.map { it.screen })
    }

    @Test
    fun linksAreReadAgainstTheirTemplates() {
        val search = Deeplink("app://search", kmpListOf(), DeeplinkScreen.SEARCH)
        val coupon = Deeplink("app://stores/{storeId}/coupons/{couponId}", kmpListOf(), DeeplinkScreen.COUPON_DETAILS)
        // A link with more path segments and a query than its template still matches. parsePath
        // returns the extra path, "deals", without the query.
        assertTrue(DeeplinkUriParser.matches(search, "app://search/deals?q=x"))
        assertEquals("deals", DeeplinkUriParser.parsePath(search, "app://search/deals?q=x"))
        // Query values are percent-decoded, so `ice%20cream` is read as "ice cream".
        assertEquals("ice cream", DeeplinkUriParser.getParameter(search, "app://search?q=ice%20cream&p=2", "q"))
        // Placeholder values are read from the matching path segments.
        assertEquals("c-3", DeeplinkUriParser.getParameter(coupon, "app://stores/s-1/coupons/c-3", "couponId"))
        // A link missing the segment for the last placeholder does not match.
        assertFalse(DeeplinkUriParser.matches(coupon, "app://stores/s-1/coupons"))
    }

    @Test
    fun anUnknownLinkOpensNothing() {
        // No template matches, so navigate returns false and no wallet state is added to the
        // context manager.
        assertFalse(koin.get<DeeplinkNavigationRouter>().navigate("app://nowhere/1"))
        assertFalse(koin.get<ContextManager>().hasState(app.navigation.flow.WalletEvent))
    }
}
