package app.auth2

import app.product.ProductAttributes
import app.product.ShoppingList
import app.product.ShoppingListError
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** What the product screens ask of the shopping list (written from its implementer [DefaultShoppingListInteractor]). */
interface ShoppingListInteractor {
    fun observeShoppingList(): Flow<ShoppingList>

    fun getSyncStatus(): Flow<Failure>

    fun getPendingCount(): Int

    suspend fun removeProduct(productId: String): Outcome<Unit, Unit>

    suspend fun add(product: ProductAttributes): Outcome<Unit, ShoppingListError>

    /** The id of the list item holding the product, or null. */
    suspend fun getProductShoppingListItemId(productId: String): String?
}
