package cartremote

import app.cart2.ShoppingCart
import failure.Failure
import outcome.Outcome

/** The remote search source `cart.DefaultRemoteSearchDataSource` implements (written from it: the members it overrides). */
interface RemoteSearchDataSource {
    suspend fun fetchResults(request: String, sortBy: String): Outcome<ShoppingCart, out Failure>

    suspend fun fetchSuggestions(request: String, sortBy: String): Outcome<ShoppingCart, out Failure>

    suspend fun fetchHistory(): Outcome<ShoppingCart, out Failure>
}
