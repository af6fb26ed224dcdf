/*
 * Adapts a CartRemoteDataSource to the RemoteSearchDataSource interface by forwarding each fetch
 * call to the delegate. Results, suggestions and history come back as the delegate's own Outcome.
 */
package cart

import app.cart2.ShoppingCart
import cartremote.CartRemoteDataSource
import cartremote.RemoteSearchDataSource
import failure.Failure
import outcome.Outcome

class DefaultRemoteSearchDataSource(private val remoteDataSource: CartRemoteDataSource) :
  RemoteSearchDataSource {

  /**
   * The request and sort key pass through unchanged, with no validation or defaulting here.
   */
  override suspend fun fetchResults(request: String, sortBy: String):
    Outcome<ShoppingCart, out Failure> =
    remoteDataSource.fetchResults(request, sortBy)

  override suspend fun fetchSuggestions(request: String, sortBy: String):
    Outcome<ShoppingCart, out Failure> =
    remoteDataSource.fetchSuggestions(request, sortBy)

  override suspend fun fetchHistory(): Outcome<ShoppingCart, out Failure> =
    remoteDataSource.fetchHistory()
}
