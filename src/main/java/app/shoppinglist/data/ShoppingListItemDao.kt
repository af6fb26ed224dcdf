package app.shoppinglist.data

import app.mapping.ShoppingListOperation
import app.product.ShoppingListError
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The queue of shopping-list changes not yet sent to the service (Kotlin form of `ShoppingListItemDao.java`). */
interface ShoppingListItemDao {
    /** The head of the queue, one operation at a time. */
    fun observeItems(): Flow<ShoppingListOperation>

    /** Queues an operation; only this call reports an error. */
    suspend fun updateItem(items: ShoppingListOperation): Outcome<Unit, ShoppingListError>

    fun observeItemLists(): Flow<List<ShoppingListOperation>>

    suspend fun removeItems(items: List<ShoppingListOperation>)

    suspend fun removeItem(items: ShoppingListOperation)
}
