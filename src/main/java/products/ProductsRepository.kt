package products

import failure.Failure
import outcome.Outcome
import promotions.Product

/** The catalogue products a shopping list names (written from `shoppinglist.DefaultShoppingListRepository`, its caller). */
interface ProductsRepository {
    suspend fun fetchProducts(productIds: List<String>, accountId: String): Outcome<List<Product>, Failure>
}
