/*
 * Two actions without parameters that the product details screen emits as external events.
 */
package productdetails

import app.events.ExternalEvent

sealed class ProductDetailsScreenAction : ExternalEvent {
  data object DidClickSignUp : ProductDetailsScreenAction()
  data object DidGoToStoreLocator : ProductDetailsScreenAction()
}
