/*
 * Builds a fresh cart interactor on each call. Each one runs over the real cart and address
 * clients of the local server as shopper-1, with an ecommerce-enabled config, a session stuck in
 * authenticating, a badge channel shared across the class, and a logger that records events. The
 * server's cart outlives each interactor, so a later interactor sees items an earlier one added.
 * The tests add items, change quantities and read the cart back through observeCart and the badge
 * count.
 */
package app.cart

import analytics.events.AnalyticsEvent
import analytics.events.EcomActionFailure
import analytics.events.Logger
import app.config.ConfigProvider
import app.config.EcommConfiguration
import auth.AuthSession
import auth.AuthState
import auth.AuthStateMachine
import badge.BadgeNotificationChannel
import cartimpl.DefaultCartRemoteDataSource
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppersAddressApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalWebServices

/** The shopper's cart through the interactor, its repository and the cart client, on the local platform server. */
@RunWith(RobolectricTestRunner::class)
class CartInteractorTest {
    @get:Rule
    val services = LocalWebServices()

    private val events = mutableListOf<AnalyticsEvent>()
    private val badges = BadgeNotificationChannel()

    private fun interactor(): DefaultCartInteractor {
        val requester = ShopperRequester("http://" + services.server.host(), "shopper-1")
        val remote = DefaultCartRemoteDataSource(ShoppingCartApi(requester, httpClient, false, errorHandler), ShoppersAddressApi(requester, httpClient, false, errorHandler))
        // The proxy answers every ConfigProvider call with an EcommConfiguration that has
        // ecommerce turned on.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, _, _ -> EcommConfiguration(ecommEnabled = true) } as ConfigProvider
        // The state never leaves Authenticating and getData is null, so no session data reaches
        // the interactor.
        val session = object : AuthStateMachine<Unit, AuthSession, Unit> {
            val state = MutableStateFlow<AuthState<AuthSession>>(AuthState.AuthStateAuthenticating())
            override fun getState() = state.value
            override fun getStateFlow() = state
            override fun getData() = null
            override suspend fun refresh() = state.value
            override suspend fun reload() = state.value
        }
        // Only logEvent calls are recorded, with the event taken from the first argument; every
        // call returns null.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, m, args ->
            if (m.name == "logEvent") events += args[0] as AnalyticsEvent
            null
        } as Logger
        return DefaultCartInteractor(config, Dispatchers.IO, SearchRemoteDataSource(remote), session, badges, logger)
    }

    @Test
    fun addedProductsFillTheCartAndTheBadgeCountsThem() = runBlocking {
        // This first interactor only puts p-1 into the server's cart and is then dropped.
        interactor().addItemToCart("s-1", "p-1")
        // a new interactor fetches the cart at its start: wait for it, so its answer comes before the next add's
        val cart = interactor()
        withTimeout(5000) { cart.observeCart().first { it.items.list.size == 1 } }
        val filled = cart.addItemToCart("s-1", "p-2").data!!
        assertEquals(listOf("Oat milk 1 qt", "Gala apples 3 lb"), filled.items.list.map { it.title })
        // $8.48 is the list total the server reports for the oat milk and the apples together.
        assertEquals("$8.48", filled.price.totalListPriceText)
        assertEquals(filled, cart.observeCart().first())
        // The badge channel may emit earlier counts first, so the wait skips ahead to the count of
        // 2.
        assertEquals(2, withTimeout(5000) { badges.notifications.first { it.badgeNumber == 2 } }.badgeNumber)
    }

    @Test
    fun theQuantityStopsAtTheItemsMaximum() = runBlocking {
        val cart = interactor()
        // Each call returns the whole cart; single() requires the apples to be its only item at
        // every step.
        var apples = cart.addItemToCart("s-1", "p-2").data!!.items.list.single()
        apples = cart.updateQuantity(apples, QuantityAction.Increase).data!!.items.list.single()
        apples = cart.updateQuantity(apples, QuantityAction.Increase).data!!.items.list.single()
        // Starting at one, two increases leave a quantity of three.
        assertEquals("3", apples.quantity.selected)

        // A third increase is refused with the server's maximum-quantity message, and only that
        // failure is logged, as a Quantity Change attempt.
        assertEquals("Max quantity allowed has been reached", (cart.updateQuantity(apples, QuantityAction.Increase).error as failure.Failure.ThrowableFailure).throwable!!.message)
        assertEquals(listOf("Quantity Change"), events.map { (it as EcomActionFailure).actionAttempt })
        // The refused change leaves three apples in the cart: 3 × $4.99 = $14.97.
        assertEquals("$14.97", cart.observeCart().first().price.totalListPriceText)
    }

    @Test
    fun anUnknownProductIsNotAdded() = runBlocking {
        val cart = interactor()
        // An unknown product returns no cart and logs one Add To Cart failure.
        assertEquals(null, cart.addItemToCart("s-1", "p-404").data)
        assertEquals(listOf("Add To Cart"), events.map { (it as EcomActionFailure).actionAttempt })
    }
}
