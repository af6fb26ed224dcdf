package repository

import app.product.ProductAttributes
import app.product.ShoppingList
import app.product.ShoppingListError
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * The shopper's shopping list: changes apply at once to the list kept on the device and are sent
 * to the service in the order they were made (see `shoppinglist.DefaultShoppingListRepository`).
 */
interface ShoppingListRepository {
    /** Failures of sending changes or fetching the list. */
    val errors: Flow<Failure>

    /** The stored list with the changes not yet sent applied on top. */
    val shoppingList: Flow<ShoppingList>

    suspend fun clear()

    suspend fun delete(productKey: String): Outcome<Unit, Unit>

    fun itemCount(): Int

    suspend fun addItem(attributes: ProductAttributes): Outcome<Unit, ShoppingListError>

    /** Sends everything queued at once, then fetches the list. */
    suspend fun performInitialSync()

    /** Sends each queued change as it comes; runs while collected. */
    fun syncActions(): Flow<Outcome<Unit, Failure>>

    suspend fun refresh(): Outcome<Unit, Failure>

    suspend fun copy(id: String): Outcome<Unit, Failure>
}
