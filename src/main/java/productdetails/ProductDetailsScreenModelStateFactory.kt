/*
 * Builds the initial product details model state, taking only the eligibilities flag from products
 * configuration and leaving every other field at its default.
 */
package productdetails

import app.config.ProductsConfiguration
import app.events.ModelStateFactory

class ProductDetailsScreenModelStateFactory(
  private val productsConfiguration: ProductsConfiguration,
) : ModelStateFactory<ProductDetailsScreenModelState> {
  override fun create(): ProductDetailsScreenModelState =
    ProductDetailsScreenModelState(
      eligibilitiesSectionEnabled = productsConfiguration.productEligibilitiesEnabled,
    )
}
