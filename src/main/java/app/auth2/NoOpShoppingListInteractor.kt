package app.auth2

import app.product.ProductAttributes
import app.product.ShoppingList
import app.product.ShoppingListError
import failure.Failure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import outcome.Outcome

/** The shopping list when the feature is off (`SearchModules` binds it then): always empty, and changes to it do nothing. */
class NoOpShoppingListInteractor : ShoppingListInteractor {
    override fun observeShoppingList(): Flow<ShoppingList> = flowOf(ShoppingList.empty)

    override fun getSyncStatus(): Flow<Failure> = emptyFlow()

    override fun getPendingCount(): Int = 0

    override suspend fun removeProduct(productId: String): Outcome<Unit, Unit> = Outcome.Success(Unit)

    override suspend fun add(product: ProductAttributes): Outcome<Unit, ShoppingListError> = Outcome.Success(Unit)

    override suspend fun getProductShoppingListItemId(productId: String): String? = null
}
