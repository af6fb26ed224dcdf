/*
 * Builds a small Koin graph of the navigation module plus fixed objects for what it needs, and
 * checks that a coupon category link lands on the category over the menu. Two eager singles
 * register a coupons context holder and a deeplink handler into the module's sets as the graph
 * starts, so both are in place before navigate is called.
 */
package app.deeplink2

import app.events.testViewModelDependencies
import analytics.events.DefaultScreenTracker
import analytics.events.ScreenNavigationTracker
import app.config.ConfigProvider
import app.config.Deeplink
import app.config.DeeplinkConfiguration
import app.di.getSet
import app.di3.CompositeServiceDefinition
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.nav.defaults.DefaultNavigationConfig
import app.navigation2.NavigationModule
import app.util2.AppLifecycleMonitor
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.util.AppLifecycle
import deeplink.DeeplinkNavigationRouter
import java.lang.reflect.Proxy
import kmp.kmpListOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import updatecheck.ForceUpdateInteractor

/** A coupon category link opens the category in the coupons context, over the coupon menu. */
@RunWith(RobolectricTestRunner::class)
class CouponLinkTest {
    @Test
    fun aCouponCategoryLinkOpensTheCategoryOverTheMenu() {
        val links = DeeplinkConfiguration(kmpListOf(Deeplink("app://coupons/categories", kmpListOf(), DeeplinkScreen.COUPON_CATEGORY)))
        // Every call on this proxy, whatever its method, returns links, so only the deeplink
        // configuration gets a meaningful answer.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> links } as ConfigProvider
        val koin = koinApplication {
            modules(NavigationModule(NavigationConfiguration(object : app.nav.context.NavigationConfig {}, emptySet(), emptySet())).createModules() + module {
                // Unconfined runs coroutines in the calling thread up to their first suspension,
                // so navigation work starts within the calls made here.
                single<CoroutineDispatcher>(Qualifiers.uiDispatcherQualifier) { Dispatchers.Unconfined }
                single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.Unconfined }
                single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { object : ExternalEvent {} }
                single { config }
                single<analytics.events.Logger> { testViewModelDependencies().logger }
                single<ScreenNavigationTracker> { DefaultScreenTracker() }
                single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND) } }
                single<ForceUpdateInteractor> { object : ForceUpdateInteractor { override suspend fun check() = Outcome.Success(null) } }
                // A factory, so each get under the coupons router qualifier makes a new instance
                // from CompositeServiceDefinition.instance.
                factory(Qualifiers.couponsNavigationRouterQualifier, definition = CompositeServiceDefinition.instance)
                single(createdAtStart = true) {
                    // The holder reaches the router through its lambda and adds itself to the
                    // shared set of context handlers.
                    CouponsContextHolder { get(Qualifiers.couponsNavigationRouterQualifier) }.also { getSet<Any>(Qualifiers.navigationContextHandlersQualifier).add(it) }
                }
                single(createdAtStart = true) {
                    // The handler reaches the router under the same qualifier, typed as a
                    // NavigationNode, and joins the deeplink handler set.
                    DeeplinkHandler { get<NavigationNode>(Qualifiers.couponsNavigationRouterQualifier) }.also { getSet<Any>(Qualifiers.deeplinkHandlerQualifier).add(it) }
                }
            })
        }.koin

        // navigate returns true when a configured link matches, and the query's categoryId becomes
        // the screen's category.
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://coupons/categories?categoryId=dairy"))
        assertEquals(listOf(LoyaltyScreen.Menu, LoyaltyScreen.CouponCategory("dairy")),
            koin.get<ContextManager>().createContext(DefaultNavigationConfig).children.map { it.screen })
    }
}
