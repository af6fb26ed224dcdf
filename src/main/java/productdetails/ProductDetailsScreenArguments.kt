/*
 * Carries the product id, the store-locator flag and the screen attributes used to open product
 * details.
 */
package productdetails

import app.events.Arguments2
import product.ProductDetailsAction

data class ProductDetailsScreenArguments(
  val productId: String,
  val storeLocatorEnabled: Boolean = true,
  val screenAttributes: Map<String, String> = emptyMap(),
) : Arguments2 {
  /**
   * Every read returns ProductDetailsAction itself, whatever these arguments hold.
   */
  val none: ProductDetailsAction
    get() = ProductDetailsAction
}
