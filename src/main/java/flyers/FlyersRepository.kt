package flyers

import app.flyer.FlippFlyerProduct
import failure.Failure
import outcome.Outcome

/** The flyer product a shopping list item names (written from `shoppinglist.DefaultShoppingListRepository`, its caller). */
interface FlyersRepository {
    suspend fun fetchFlyerProduct(flyerId: String): Outcome<FlippFlyerProduct, Failure>
}
