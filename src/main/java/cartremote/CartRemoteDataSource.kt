package cartremote

import app.cart2.ShoppingCart
import failure.Failure
import outcome.Outcome

/** The source `cart.DefaultRemoteSearchDataSource` forwards to (written from it: the members it calls). */
interface CartRemoteDataSource {
    suspend fun fetchResults(request: String, sortBy: String): Outcome<ShoppingCart, Failure>

    suspend fun fetchSuggestions(request: String, sortBy: String): Outcome<ShoppingCart, Failure>

    suspend fun fetchHistory(): Outcome<ShoppingCart, Failure>
}
