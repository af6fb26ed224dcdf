/*
 * Checks that each node provider class returns the NavigationNode bound under its qualifier. The
 * providers are built in a Koin module from the scope they are declared in. Two Router objects are
 * bound under the ads and coupons router qualifiers, and each provider's invoke result is compared
 * with them by identity. The graph is started globally with startKoin, so stop() tears it down
 * after each test before the next one starts.
 */
package app.di3

import app.di9.Qualifiers
import app.events.ExternalEvent
import app.nav.context.NavigationEvent
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import app.nav.context.ScreenEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class NodeProvidersTest {
    /**
     * Every member does nothing and getParent returns the router itself; name only tells the two
     * instances apart, since the assertions compare identity.
     */
    private class Router(val name: String) : NavigationNode {
        override fun <T : ExternalEvent> navigateTo(destinationClass: KClass<out T>, provider: () -> NavigationNode) {}
        override fun observeState(): Flow<NavigationEvent> = emptyFlow()
        override fun attachChild(event: ExternalEvent, subContext: NavigationNode) {}
        override fun dispatch(state: NavigationResult) {}
        override fun reset() {}
        override fun addState(event: ExternalEvent) {}
        override fun start(event: ExternalEvent) {}
        override fun getChildren(): List<ScreenEntry> = emptyList()
        override fun getParent(): NavigationNode = this
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun eachFlowProviderResolvesTheRouterBoundUnderItsQualifier() {
        val ads = Router("ads")
        val coupons = Router("coupons")
        val koin = startKoin {
            modules(module {
                single<NavigationNode>(Qualifiers.adsNavigationRouterQualifier) { ads }
                single<NavigationNode>(Qualifiers.couponsNavigationRouterQualifier) { coupons }
                // Each provider receives the scope of its own definition, this, and resolves its
                // router from it.
                factory { FlowAdsNodeProvider(this) }
                factory { FlowCouponsNodeProvider(this) }
                factory { CouponsNavigationNodeProvider(this) }
            })
        }.koin

        assertSame(ads, koin.get<FlowAdsNodeProvider>().invoke())
        assertSame(coupons, koin.get<FlowCouponsNodeProvider>().invoke())
        // CouponsNavigationNodeProvider must resolve the same coupons router as
        // FlowCouponsNodeProvider.
        assertSame(coupons, koin.get<CouponsNavigationNodeProvider>().invoke())
    }
}
