package app.shoppinglist.data

import app.flyer.FlippFlyerProduct
import app.product.ShoppingList
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome
import promotions.Product

/** The shopping list last received from the service, kept on the device (Kotlin form of `ShoppingListCache.java`). */
interface ShoppingListCache {
    fun observeShoppingList(): Flow<ShoppingList>

    /** Stores the response with the catalogue products and flyer products its items name. */
    suspend fun saveShoppingList(
        response: ShoppingListResponse,
        verifiedWithAllRewards: List<Product>,
        flyerProducts: List<FlippFlyerProduct>,
    ): Outcome<Unit, Failure>

    suspend fun clearAll()
}
