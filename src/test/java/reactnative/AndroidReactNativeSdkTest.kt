package reactnative

import androidx.appcompat.app.AppCompatActivity
import app.deeplink.LoyaltyDeeplinkHandler
import app.di9.Qualifiers
import android.os.Looper
import app.nav.context.ContextManager
import app.navigation.flow.NavigationDefaults
import app.navigation.flow.NavigationDestination
import deeplink.DeeplinkNavigationRouter
import org.robolectric.Shadows.shadowOf
import rewards.ui.RewardsEvent
import rewards.ui.RewardsScreen
import app.rewardsstore.RewardsStoreImpl
import com.caltano.platform.presentation.ads.DefaultAdsViewModel
import app.sdk.LoyaltySdkManager
import app.di3.ExtendedModuleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices
import wallet.CouponsNavigator
import wallet.DefaultWalletViewModel
import wallet.LoyaltyHomeViewModel

/**
 * The SDK entry configured as the app's React Native side configures it (`LoyaltySdkManager.initialize`): its graph
 * starts over all its module lists (their eager definitions built at start) and resolves the loyalty screens.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidReactNativeSdkTest {
    @get:Rule
    val services = LocalWebServices()

    @After
    fun stop() {
        stopKoin()
        System.clearProperty("platform.base_url")
    }

    private fun startedEntry(): LoyaltySdkManager {
        System.setProperty("platform.base_url", "http://" + services.server.host())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = LoyaltySdkManager()
        // the arguments as the JavaScript side's initialize hands them (SwiftlyLoyaltySdkModule)
        manager.initialize(activity.applicationContext, "access-1", "Dev", "banner-1", "", "tenant-1", "1", { activity })
        return manager
    }

    @Test
    fun theEntryConfiguredAsTheAppDoesStartsItsGraphOverAllItsLists() {
        val manager = startedEntry()
        assertTrue(manager.isInitialized())
        // the loyalty home resolved through the started graph with all its children: the wallet, the coupons and
        // rebates list, the rewards list and its two ad slots (AdsModules' ad slot over the ad interactor)
        val home = manager.getSdk().getKoin().get<CouponsNavigator>() as LoyaltyHomeViewModel
        assertTrue(home.topAdsBannerViewModel is DefaultAdsViewModel && home.walletViewModel is DefaultWalletViewModel)
        // the deep link router's handler set holds the three the loyalty list adds when the graph starts
        val handlers = manager.getSdk().getKoin().get<Set<Any>>(Qualifiers.deeplinkHandlerQualifier)
        assertTrue(handlers.any { it is RewardsStoreImpl } && handlers.any { it is LoyaltyDeeplinkHandler })
    }

    /** Every view model, handler and navigation router definition of the loyalty lists resolves in the started graph. */
    @OptIn(KoinInternalApi::class)
    @Test
    fun everyViewModelAndHandlerOfTheLoyaltyListsResolvesInTheStartedGraph() {
        val koin = startedEntry().getSdk().getKoin()
        val failures = ExtendedModuleProvider().modules().flatMap { it.mappings.values }.distinct().mapNotNull { factory ->
            val definition = factory.beanDefinition
            runCatching { koin.get<Any>(definition.primaryType, definition.qualifier, null) }
                .exceptionOrNull()?.let { "$definition: " + generateSequence(it) { e -> e.cause }.joinToString(" <- ") }
        }
        assertEquals(emptyList<String>(), failures)
    }

    /** A reward asked for opens in the entry's wallet context: its router hands it to the rewards router it names. */
    @Test
    fun aRewardAskedForOpensOverTheWalletThroughTheEntrysRouters() {
        val koin = startedEntry().getSdk().getKoin()
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate(RewardsEvent.StartRewardDetails("r-7")))
        shadowOf(Looper.getMainLooper()).idle()
        val contexts = koin.get<ContextManager>()
        assertEquals(NavigationDefaults, contexts.currentContext)
        assertEquals(listOf(NavigationDestination.WalletDestination, RewardsScreen.RewardDetails("r-7")),
            contexts.createContext(NavigationDefaults).children.map { it.screen })
    }
}
