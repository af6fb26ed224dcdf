/*
 * Builds the initial search state from configuration, which supplies the two fields that have no
 * defaults: the add-to-list button flag and the store-availability filter flag.
 */
package search

import app.config.SearchConfiguration
import app.config.ShoppingListConfiguration
import app.events.ModelStateFactory

internal data class SearchModelStateFactory(
  val shoppingListConfiguration: ShoppingListConfiguration,
  val searchConfiguration: SearchConfiguration,
) : ModelStateFactory<SearchModelState> {

  override fun create(): SearchModelState {
    return SearchModelState(
      showAddToListButton = shoppingListConfiguration.isShoppingListEnabled,
      availableAtYourStoreFilterIsEnabled = searchConfiguration.availableAtYourStoreFilterIsEnabled
    )
  }
}
