package app.shoppinglist.data

import app.mapping.ShoppingListOperation
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse
import failure.Failure
import outcome.Outcome

/** The shopping-list service (Kotlin form of `ShoppingListApi.java`). */
interface ShoppingListApi {
    suspend fun fetchShoppingList(): Outcome<ShoppingListResponse, Failure>

    suspend fun copyShoppingList(listId: String, userId: String): Outcome<ShoppingListResponse, Failure>

    /** Sends the operations against the list's revision [listId]; success carries no body. */
    suspend fun updateShoppingList(listId: String, items: List<ShoppingListOperation>): Outcome<Unit, Failure>
}
