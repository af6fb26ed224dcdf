/*
 * Exercises the default shopping-list local data source on a database opened through the
 * Robolectric application. One test queues five operations and checks that an add with a title
 * already queued is refused. It then opens a second store to show that the queue survives, keeps
 * insertion order and keeps order when its head is removed. The other test saves a service
 * response with catalogue and flyer products and checks how each response item becomes a list
 * item, then that clearing empties the list. The fixtures oats and flyer are the expected results
 * of that mapping.
 */
package shoppinglist

import app.flyer.FlippFlyerProduct
import app.mapping.ShoppingListOperation
import app.product.ListItem
import app.product.ShoppingListError
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.swiftlyservice.shoppinglist.model.ItemResponse
import com.caltano.platform.swiftlyservice.shoppinglist.model.ItemResponseAttributes
import com.caltano.platform.swiftlyservice.shoppinglist.model.ItemStatus
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import promotions.PricingData
import promotions.PricingState
import promotions.Product
import promotions.ProductFlag
import promotions.PromotionDetails
import shoppinglist.database.DatabaseDriverFactory
import shoppinglist.database.ShoppingListDb

/** The shopping-list store: the queue of changes not yet sent and the service's list, kept in the database. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListLocalDataSourceTest {
    /**
     * Each call makes a new store and driver factory on the same application, so a second store
     * reads what the first wrote; the first test relies on that.
     */
    private fun store() = DefaultShoppingListLocalDataSource(ShoppingListDb(driverFactory = DatabaseDriverFactory(RuntimeEnvironment.getApplication())))

    private val onPromo = PricingState.Data(PricingData("2.99", PromotionDetails("2 for 5", "Buy 2", "Until Sunday", null), PricingTemplate.OnPromo))
    /**
     * Expected result of response item i-2 joined with catalogue product p-1 below: id and
     * completion come from the response, while the title (Oats, not the response's oats), image,
     * aisle, pricing, flag and the two flags at the end come from the catalogue.
     */
    private val oats = ListItem.Product("i-2", false, "Oats", "p-1", "oats.png", "Aisle 4", onPromo, ProductFlag("Attribute", "Organic"), true, false)
    /**
     * Expected result of response item i-3 joined with flyer fl-1: the dates and the price fields
     * come from the flyer product.
     */
    private val flyer = ListItem.Flyer("i-3", false, "Apples", "fl-1", null, "from", "/lb", "1.49", LocalDate(2026, 12, 1), LocalDate(2026, 12, 31))

    @Test
    fun queuedChangesAreKeptInOrderAcrossStartsAndATakenItemIsRefused() = runBlocking {
        val first = store()
        val queued = listOf(
            ShoppingListOperation.Add("a-1", ListItem.WriteIn("i-1", false, "Milk")),
            ShoppingListOperation.Add("a-2", oats),
            ShoppingListOperation.Add("a-3", flyer),
            ShoppingListOperation.SetCompletion("a-4", "i-1", true),
            ShoppingListOperation.Remove("a-5", "i-2"),
        )
        queued.forEach { assertEquals(null, first.updateItem(it).error) }
        // Refused as DuplicateEntry although its correlation id and item id are new: only the
        // title Milk matches an item already queued.
        assertEquals(ShoppingListError.DuplicateEntry, first.updateItem(ShoppingListOperation.Add("a-6", ListItem.WriteIn("i-9", false, "Milk"))).error)

        val again = store()
        // A fresh store over the same database returns all five operations, in the order they were
        // queued.
        assertEquals(queued, again.observeItemLists().first())
        // observeItems gives the oldest queued operation first.
        assertEquals("a-1", again.observeItems().first().correlationId)
        // Removing the first two leaves a-3 to a-5, still in their order.
        again.removeItems(queued.take(2))
        assertEquals(queued.drop(2), again.observeItemLists().first())
    }

    @Test
    fun theServicesListIsStoredInItsOrderWithTheCatalogueAndFlyerDetails() = runBlocking {
        val response = ShoppingListResponse("list-1", "rev-3", listOf(
            ItemResponse("i-1", "Milk", ItemStatus.COMPLETED),
            ItemResponse("i-2", "oats", ItemStatus.ACTIVE, ItemResponseAttributes(productId = "p-1")),
            ItemResponse("i-4", "Bread", ItemStatus.ACTIVE, ItemResponseAttributes(productId = "p-404")),
            ItemResponse("i-3", "Apples", ItemStatus.ACTIVE, ItemResponseAttributes(flyerId = "fl-1")),
            ItemResponse("i-5", "Pears", ItemStatus.ACTIVE, ItemResponseAttributes(flyerId = "fl-404")),
        ))
        val catalogue = Product("p-1", "Acme", "Oats", "oats.png", onPromo, ProductFlag("Attribute", "Organic"), null, null, null, true, false, "Aisle 4")
        val flyers = FlippFlyerProduct("fl-1", "fl-1", LocalDate(2026, 12, 1), LocalDate(2026, 12, 31), null, null, "Apples", null, "1.49", "from", "/lb",
            null, null, null, null, null, null, null, null, null, null)
        val store = store()
        assertEquals(null, store.saveShoppingList(response, listOf(catalogue), listOf(flyers)).error)

        val list = store.observeShoppingList().first()
        // The list id and revision are kept from the response unchanged.
        assertEquals("list-1" to "rev-3", list.id to list.revisionId)
        // i-4 names p-404, which the catalogue lacks: it stays a product with the response's
        // title, no image, aisle or flag, and an Unavailable pricing error. i-5 names fl-404,
        // which no flyer matches, and is absent from the expected list, while i-1 has no
        // attributes and becomes a completed write-in.
        val bread = ListItem.Product("i-4", false, "Bread", "p-404", null, null, PricingState.Error(PricingError.Unavailable), null, false, false)
        assertEquals(listOf(ListItem.WriteIn("i-1", true, "Milk"), oats, bread, flyer), list.items)

        // After clearAll the list is still emitted, but with no items.
        store.clearAll()
        assertEquals(emptyList<ListItem>(), store.observeShoppingList().first().items)
    }
}
