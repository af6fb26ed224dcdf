/*
 * Runs the shopping-list interactor against the local web services rule and checks one flow end to
 * end: a product added from a product screen comes back from the service, and sign-out empties the
 * list. Config and logger are dynamic proxies. The config answers only the shopping-list
 * configuration, and the logger records each single AnalyticsEvent argument into a list the test
 * reads. The session is a hand-made auth state machine whose state lives in a MutableStateFlow, so
 * the test signs out by setting its value. The requester is lazy because the server's host is
 * known only once the rule has started it.
 */
package search.di

import analytics.events.AnalyticsEvent
import analytics.events.ListItemActionEvent
import analytics.events.Logger
import app.auth2.ShoppingListInteractor
import app.config.ConfigProvider
import app.config.ShoppingListConfiguration
import app.product.ListItem
import app.product.ProductAttributes
import app.shopper.account.ZalteVoAuthenticationData
import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.domain.auth.UnauthenticatedReason
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.swiftlyservice.ShopperRequester
import failure.Failure
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import promotions.PricingState
import servers.LocalWebServices

/** The interactor the product screens use, as the search module binds it: items added reach the service by themselves; signing out empties the list. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Any other config method throws with its own name, so a new config read by the interactor
     * fails the test with that name.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getShoppingListConfig") ShoppingListConfiguration(isShoppingListEnabled = true) else throw UnsupportedOperationException(m.name)
    } as ConfigProvider

    private val events = mutableListOf<AnalyticsEvent>()
    /**
     * Returns null for every call, which suits methods returning Unit; calls with zero or several
     * arguments, or whose argument is not an event, are not recorded.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, args ->
        (args?.singleOrNull() as? AnalyticsEvent)?.let { events += it }
        null
    } as Logger

    private val session = object : AuthStateMachine<Any, ZalteVoAuthenticationData, Failure> {
        // Starts authenticated for shopper-1; refresh and reload just hand back the current state,
        // so only the test changes it.
        val flow = MutableStateFlow<AuthState<ZalteVoAuthenticationData>>(
            AuthState.AuthStateAuthenticated(ZalteVoAuthenticationData("shopper-1", "token-shopper-1", Long.MAX_VALUE)))
        override fun getState() = flow.value
        override fun getStateFlow() = flow
        override fun getData() = (flow.value as? AuthState.AuthStateAuthenticated)?.authenticationData
        override suspend fun refresh() = flow.value
        override suspend fun reload() = flow.value
    }

    private val requester by lazy { ShopperRequester("http://" + services.server.host(), "shopper-1") }

    private fun interactor(): ShoppingListInteractor = localShoppingList(requester, config, analytics, session)

    /**
     * Waits up to ten seconds for the first emitted list whose items satisfy until and returns
     * those items; on timeout withTimeout throws and the test fails.
     */
    private suspend fun ShoppingListInteractor.items(until: (List<ListItem>) -> Boolean) =
        withTimeout(10_000) { observeShoppingList().first { until(it.items) }.items }

    @Test
    fun anItemAddedFromAProductScreenReachesTheServiceAndSigningOutEmptiesTheList() = runBlocking {
        val list = interactor()
        // the shopper's list is fetched as the interactor starts (signed in, online)
        withTimeout(10_000) { list.observeShoppingList().first { it.id == "list-shopper-1" } }
        assertEquals(null, list.add(ProductAttributes("p-1", "Oats", null, "Aisle 4", null, null, false, false)).error)
        // Exactly one event is expected from the add, so any further logged event fails this
        // check.
        assertEquals(listOf(ListItemActionEvent("p-1", "Add", "PRODUCT", "Oats")), events.toList())

        // back from the service (the catalogue is not reachable here, so the item has no price)
        val synced = list.items { (it.singleOrNull() as? ListItem.Product)?.pricing == PricingState.Error(PricingError.Unavailable) }
        val id = synced.single().id
        // The id the service gave the item is what the interactor now reports for product p-1.
        assertEquals(id, list.getProductShoppingListItemId("p-1"))

        // Sign-out is made on both the requester and the session flow; the flow's new value is
        // what the interactor observes.
        requester.userId = null
        session.flow.value = AuthState.AuthStateUnauthenticated("shopper-1", UnauthenticatedReason.NO_AUTH_DATA)
        list.items { it.isEmpty() }
        assertEquals(null, list.getProductShoppingListItemId("p-1"))
    }
}
