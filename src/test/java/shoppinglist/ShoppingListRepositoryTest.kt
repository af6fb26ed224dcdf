/*
 * Drives the shopping-list repository through a Koin graph made of the shopping modules plus a
 * test module. That module points the authorized requester at the local web services and stubs the
 * catalogue, flyers, config and logger. A second graph() call gives new singletons over the same
 * database, which is how tests check what stays on the device. Changes go through the repository
 * or are written straight into ShoppingListItemDao's queue. performInitialSync then sends the
 * queue, and the tests check that it empties and that the stored list matches the service.
 * listWith refreshes from the service first and fails the test if that errors, then adds products
 * without checking their outcomes.
 */
package shoppinglist

import analytics.events.Logger
import app.config.ConfigProvider
import app.config.ShoppingListConfiguration
import app.di9.Qualifiers
import app.flyer.FlippFlyerProduct
import app.http.HttpClient
import app.mapping.ShoppingListOperation
import app.product.ListItem
import app.product.ProductAttributes
import app.product.ShoppingListError
import app.shoppinglist.data.ShoppingListCache
import app.shoppinglist.data.ShoppingListItemDao
import app.shoppinglist.di.ShoppingModules
import auth.ShopperAccount
import auth.ZalteVoSource
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.swiftlyservice.PlatformTestClients.errorHandler
import com.caltano.platform.swiftlyservice.PlatformTestClients.httpClient
import com.caltano.platform.swiftlyservice.ShopperRequester
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import flyers.FlyersRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import outcome.Outcome
import products.ProductsRepository
import promotions.PricingState
import promotions.Product
import repository.ShoppingListRepository
import servers.LocalWebServices
import shoppinglist.database.DatabaseDriverFactory

/** The shopping list through the shopping module's Koin graph: changes show at once, stay on the device and reach the service in order. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListRepositoryTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Unlike the interactor test's config, this one also turns on reordering; any other config
     * method throws with its name.
     */
    private val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
        if (m.name == "getShoppingListConfig") ShoppingListConfiguration(isShoppingListEnabled = true, isReorderEnabled = true) else throw UnsupportedOperationException(m.name)
    } as ConfigProvider

    /** No product catalogue or flyers here: their lookups fail, as offline. */
    private val noCatalogue = object : ProductsRepository, FlyersRepository {
        override suspend fun fetchProducts(productIds: List<String>, accountId: String): Outcome<List<Product>, Failure> = Outcome.Failure(Failure.NoNetwork)
        override suspend fun fetchFlyerProduct(flyerId: String): Outcome<FlippFlyerProduct, Failure> = Outcome.Failure(Failure.NoNetwork)
    }

    /**
     * Discards every call and returns null, so no analytics are checked here.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    /**
     * A new Koin application per call: each has its own singletons, so what two graphs in one test
     * share can only come from the database or the server.
     */
    private fun graph(): Koin = koinApplication {
        modules(ShoppingModules().createModules() + module {
            single { DatabaseDriverFactory(RuntimeEnvironment.getApplication()) }
            // The requester is created inside the graph, so a test that changes its user must
            // fetch it through the same qualified lookup, as the sign-in test does.
            single<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) { ShopperRequester("http://" + services.server.host(), "shopper-1") }
            single<HttpClient> { httpClient }
            single<FlowCollector> { errorHandler }
            single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.IO }
            single<ProductsRepository> { noCatalogue }
            single<FlyersRepository> { noCatalogue }
            single<ZalteVoSource> { ShopperAccount("shopper-1") }
            single<ConfigProvider> { config }
            single<Logger> { analytics }
        })
    }.koin

    /**
     * oats and milk differ in id, title, image and aisle, so adding both makes two distinct items.
     */
    private val oats = ProductAttributes("p-1", "Oats", "oats.png", "Aisle 4", null, null, false, true)
    private val milk = ProductAttributes("p-2", "Milk", "milk.png", "Aisle 1", null, null, false, false)

    private suspend fun ShoppingListRepository.items(until: (List<ListItem>) -> Boolean) =
        withTimeout(10_000) { shoppingList.first { until(it.items) }.items }

    /** The list once the service has answered it, with [products] added (queued, not yet sent). */
    private suspend fun Koin.listWith(vararg products: ProductAttributes) = get<ShoppingListRepository>().also { list ->
        assertEquals(null, list.refresh().error)
        products.forEach { list.addItem(it) }
    }

    @Test
    fun anAddedItemIsCheckedOffAndRemovedAtOnceAndKeptOnTheDevice() = runBlocking {
        val koin = graph()
        val list = koin.get<ShoppingListRepository>()
        // The item shows in the list without any refresh or sync in this test.
        assertEquals(null, list.addItem(oats).error)
        val added = list.items { it.isNotEmpty() }.single() as ListItem.Product
        assertEquals(listOf("p-1", "Oats", "Aisle 4"), listOf(added.productId, added.title, added.aisle))
        // A second add of the same product is refused as a duplicate.
        assertEquals(ShoppingListError.DuplicateEntry, list.addItem(oats).error)

        // The completion is written straight into the queue rather than through the repository,
        // yet the repository's list shows it checked off.
        koin.get<ShoppingListItemDao>().updateItem(ShoppingListOperation.SetCompletion("c-1", added.id, true))
        list.items { it.single().isCompleted }

        // A second graph reads the same database: the item and its completion are still there.
        val again = graph().get<ShoppingListRepository>()
        assertEquals(listOf(added.copy(isCompleted = true)), again.items { it.isNotEmpty() })
        assertEquals(null, again.delete(added.id).error)
        again.items { it.isEmpty() }
        // The count follows the deletion as well.
        assertEquals(0, again.itemCount())
    }

    @Test
    fun queuedChangesReachTheServiceInOrderAndTheListFollowsIt() = runBlocking {
        val koin = graph()
        val list = koin.listWith(oats)
        val id = list.items { it.isNotEmpty() }.single().id
        val queue = koin.get<ShoppingListItemDao>()
        queue.updateItem(ShoppingListOperation.SetCompletion("c-1", id, true))

        // Sends the queued add and completion; afterwards the queue is empty and the list is the
        // service's.
        list.performInitialSync()

        assertEquals(emptyList<ShoppingListOperation>(), queue.observeItemLists().first())
        // the catalogue was not reachable: the item keeps the service's title, without a price
        val synced = list.items { (it.singleOrNull() as? ListItem.Product)?.pricing == PricingState.Error(PricingError.Unavailable) }.single() as ListItem.Product
        // The id given at add time survives the sync, and the completion reached the service.
        assertEquals(listOf(id, "p-1", "Oats", true), listOf(synced.id, synced.productId, synced.title, synced.isCompleted))
    }

    @Test
    fun aReorderShowsAtOnceAndTheServiceKeepsTheNewOrder() = runBlocking {
        val koin = graph()
        val list = koin.listWith(oats, milk)
        list.performInitialSync()
        // Ids as the service stored them after the first sync; two products give two items.
        val stored = koin.get<ShoppingListCache>().observeShoppingList().first().items.map { it.id }
        assertEquals(2, stored.size)
        val reversed = stored.reversed()
        val queue = koin.get<ShoppingListItemDao>()
        // Reorder carries the full id list in the new order.
        queue.updateItem(ShoppingListOperation.Reorder("c-2", reversed))
        // The new order shows before any sync.
        list.items { items -> items.map { it.id } == reversed }

        list.performInitialSync()

        assertEquals(emptyList<ShoppingListOperation>(), queue.observeItemLists().first())
        // the service's list, stored on the device again by the sync, is in the new order
        assertEquals(reversed, koin.get<ShoppingListCache>().observeShoppingList().first().items.map { it.id })
    }

    @Test
    fun signingInCopiesTheListTheShopperHeldBeforeToTheirAccount() = runBlocking {
        val koin = graph()
        // The very requester the repository uses; the cast holds because the test module binds a
        // ShopperRequester.
        val requester = koin.get<OperationWrapper>(Qualifiers.zalteVoAuthorizedRequesterQualifier) as ShopperRequester
        // The list is built and synced as shopper-2, then the requester switches back to shopper-1
        // before copying from shopper-2.
        requester.userId = "shopper-2"
        koin.listWith(oats).performInitialSync()
        requester.userId = "shopper-1"

        assertEquals(null, koin.get<ShoppingListRepository>().copy("shopper-2").error)

        val copied = koin.get<ShoppingListCache>().observeShoppingList().first()
        // The copy lands in shopper-1's list, list-shopper-1, holding the Oats item from
        // shopper-2's list.
        assertEquals(listOf("list-shopper-1", "Oats"), listOf(copied.id) + copied.items.map { it.title })
    }

    @Test
    fun clearingTheListEmptiesItAndDropsTheChangesNotYetSent() = runBlocking {
        val koin = graph()
        val list = koin.listWith(oats)
        list.performInitialSync()
        // Milk is added after the sync, so it is only queued, not yet sent, when clear runs.
        list.addItem(milk)
        list.items { it.size == 2 }

        list.clear()

        list.items { it.isEmpty() }
        // A fresh graph reads the queue from the database, showing that the unsent add is gone
        // from the device and not only from memory.
        assertEquals(emptyList<ShoppingListOperation>(), graph().get<ShoppingListItemDao>().observeItemLists().first())
    }
}
