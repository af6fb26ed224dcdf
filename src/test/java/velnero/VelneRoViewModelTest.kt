/*
 * Builds DefaultVelneRoViewModel with products read from the local web server, a given home store,
 * a no-op shopping list and cart, and unconfined dispatching, then checks the product cards it
 * renders. Cards are read only when the horizontal list holds products, and only in their loaded
 * form. A missing home store leaves the carousel state null once loading ends. Pressing a card's
 * action emits a selection event with the id it was given.
 */
package velnero

import app.auth2.NoOpShoppingListInteractor
import app.config.ConfigProvider
import app.config.EcommConfiguration
import app.config.ProductsConfiguration
import app.config.SearchConfiguration
import app.config.ShoppingListConfiguration
import app.events.testViewModelDependencies
import com.caltano.platform.presentation.ads.compositeDependencies
import app.location.LatLong
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVProductCardViewState
import com.syvinor.shake.waitFor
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
import platform.store.UserHomeStoreInteractor
import products.homeStore
import products.localProducts
import products.noCart
import products.productScreensConfig
import servers.LocalWebServices
import store.detail.model.StoreDetail

/**
 * The on-sale carousel ("On Sale For You", the home feed's `VelneRo` content), built as the products module builds
 * it: the products on sale at the shopper's home store from the local platform server, as product cards.
 */
@RunWith(RobolectricTestRunner::class)
class VelneRoViewModelTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Supplies the logger for the products source and the dependencies the view model copies.
     */
    private val base = compositeDependencies()
    private val config = productScreensConfig()

    /**
     * Only the id varies; the other values just fill the constructor.
     */
    private fun store(id: String) =
        StoreDetail(id, "Harbor Market", LatLong(0.0, 0.0), StoreStatus.OPEN, "3 Harbor Rd", "", null, null, emptyMap(), null, emptyList(), emptyList(), false)

    private fun carousel(home: StoreDetail?): DefaultVelneRoViewModel {
        return DefaultVelneRoViewModel(localProducts(services.server.host(), config, base.logger), homeStore(home),
            NoOpShoppingListInteractor(), noCart, Dispatchers.Unconfined, base.copy(appConfigurationProvider = config)).apply {
            attach(VelneRoArguments("On Sale For You"))
            activate()
        }
    }

    /**
     * An empty list while the carousel state or its product list is null; cards that are not
     * Loaded are dropped.
     */
    private val DefaultVelneRoViewModel.cards
        get() = (viewState.velneRoViewState?.items as SwiftlyHorizontalListViewState.Products?)?.productViewStates?.list
            ?.filterIsInstance<SwiftlyVProductCardViewState.Loaded>().orEmpty()

    @Test
    fun theHomeStoresProductsOnSaleShowAndAPressedOneOpens() = runBlocking {
        val carousel = carousel(store("s-1"))
        // Polls until two loaded cards are present.
        waitFor { carousel.cards.size == 2 }
        assertEquals(listOf("Gala apples 3 lb", "Green Valley - Baby spinach 5 oz"), carousel.cards.map { it.productTitle })
        assertEquals("On Sale For You", carousel.viewState.velneRoViewState!!.items.headlineViewState.title)
        // cardAction is called with p-4, and the event is expected to carry that same id.
        carousel.cards[1].cardAction("p-4")
        // withTimeout makes a missing event fail after five seconds instead of hanging the test.
        assertEquals(VelneRoEvent.DidSelectVelneRoProduct("p-4"), withTimeout(5_000) { carousel.externalEvents.first() })
    }

    @Test
    fun withoutAHomeStoreNothingShows() {
        val carousel = carousel(null)
        // Waits for the load to end, so the null checked below is the final state and not the
        // state before loading.
        waitFor { carousel.viewState.commonViewState.dataLoadState == com.caltano.platform.framework.mvi.LoadState.Loaded }
        assertEquals(null, carousel.viewState.velneRoViewState)
    }
}
