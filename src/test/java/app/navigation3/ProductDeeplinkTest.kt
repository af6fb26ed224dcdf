/*
 * Wires NavigationModule's modules with test bindings and a products router. The tests then check
 * that product, category and search links sent through DeeplinkNavigationRouter land in the
 * context created for DefaultNavigationConfig. Two eagerly created singles connect the router to
 * the graph. ProductsContextHolder joins the navigation context handlers, and
 * DeeplinkEventResolver joins the deeplink handlers. Each of them asks Koin for the products
 * router through its lambda.
 */
package app.navigation3

import app.events.testViewModelDependencies
import analytics.events.DefaultScreenTracker
import analytics.events.ScreenNavigationTracker
import app.config.ConfigProvider
import app.config.Deeplink
import app.config.DeeplinkConfiguration
import app.di.getSet
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.nav.context.ContextManager
import app.nav.context.NavigationNode
import app.navconfig.DefaultNavigationConfig
import app.navigation2.NavigationModule
import app.util2.AppLifecycleMonitor
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.framework.log.ScreenName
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
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import outcome.Outcome
import updatecheck.ForceUpdateInteractor

/** Product, category and search links open their screen in the products context, over its category menu. */
@RunWith(RobolectricTestRunner::class)
class ProductDeeplinkTest {
    private val links = DeeplinkConfiguration(kmpListOf(
        Deeplink("app://products/{productId}", kmpListOf(), DeeplinkScreen.PRODUCT_DETAIL),
        Deeplink("app://categories/{categoryId}", kmpListOf(), DeeplinkScreen.PRODUCT_CATEGORY),
        Deeplink("app://search", kmpListOf(), DeeplinkScreen.SEARCH),
    ))

    private val koin: Koin = koinApplication {
        // The proxy answers every ConfigProvider call with the three-link configuration.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> links } as ConfigProvider
        modules(NavigationModule(NavigationConfiguration(object : app.nav.context.NavigationConfig {}, emptySet(), emptySet())).createModules() + module {
            single<CoroutineDispatcher>(Qualifiers.uiDispatcherQualifier) { Dispatchers.Unconfined }
            single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.Unconfined }
            single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { object : ExternalEvent {} }
            single { config }
            single<analytics.events.Logger> { testViewModelDependencies().logger }
            single<ScreenNavigationTracker> { DefaultScreenTracker() }
            single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND) } }
            single<ForceUpdateInteractor> { object : ForceUpdateInteractor { override suspend fun check() = Outcome.Success(null) } }
            // Built anew on each lookup. The three lambdas that call error throw with their
            // message if invoked, so any route into store locator, ads or coupons fails the test.
            factory<NavigationNode>(Qualifiers.productsNavigationRouterQualifier) {
                NavigationEventHandler(get(Qualifiers.uiDispatcherQualifier), get(), get(), { error("no store locator") }, { error("no ads") }, get(), { error("no coupons") })
            }
            // Created at start so the holder is in the handler set before the first navigate. Its
            // lambda resolves the router only when called.
            single(createdAtStart = true) {
                ProductsContextHolder { get(Qualifiers.productsNavigationRouterQualifier) }.also { getSet<Any>(Qualifiers.navigationContextHandlersQualifier).add(it) }
            }
            // Created at start and added to the deeplink handler set, which is how the router
            // reaches it when a link is followed.
            single(createdAtStart = true) {
                DeeplinkEventResolver { get(Qualifiers.productsNavigationRouterQualifier) }.also { getSet<Any>(Qualifiers.deeplinkHandlerQualifier).add(it) }
            }
        })
    }.koin

    /**
     * Reads the screens of the context for DefaultNavigationConfig as a list, bottom first.
     */
    private fun screens() = koin.get<ContextManager>().createContext(DefaultNavigationConfig).children.map { it.screen }

    @Test
    fun aProductLinkOpensTheProductOverTheCategoryMenu() {
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://products/p-9"))
        // The category menu sits under the product even though the link names only a product id.
        assertEquals(listOf(ScreenDestination.ProductCategoryMenu, ScreenDestination.ProductDetails("p-9", true)), screens())
        assertEquals(ScreenName.ProductDetail, koin.get<ScreenNavigationTracker>().currentScreen)
        assertEquals(DefaultNavigationConfig, koin.get<ContextManager>().currentContext)
    }

    @Test
    fun categoryAndSearchLinksJoinTheSameContext() {
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://categories/c-4"))
        // The second link joins the context the first one opened rather than replacing it.
        // `q=milk` becomes the search term. The category's name is empty because the link carries
        // only its id.
        assertTrue(koin.get<DeeplinkNavigationRouter>().navigate("app://search?q=milk"))
        assertEquals(listOf(ScreenDestination.ProductCategoryMenu, ScreenDestination.CategoryItemList("c-4", ""), ScreenDestination.ProductSearch("milk")), screens())
    }
}
