/*
 * Immutable search screen state: query, results, ad placements, refine filters, shopping list and
 * cart contents, and dialog flags. Each update yields a new instance through copy. mapViewState
 * replaces the common state and the child view state together, and commonViewState reads back that
 * stored child view state.
 */
package search

import app.cart2.ShoppingCartItem
import app.events.ViewStateMapper
import kmp.ListFactory
import com.caltano.platform.feature.ads.ui.AdPlacement
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.objects.KmpList
import promotions.ProductSearchResults
import store.detail.model.StoreDetail

/**
 * showAddToListButton and availableAtYourStoreFilterIsEnabled have no defaults, so every
 * construction must supply them; every other field starts empty, false, null or at a fixed ad
 * placement.
 */
data class SearchModelState(
  override val commonState: CommonState = CommonState(),
  val childrenViewState: CommonViewState = CommonViewState(),
  val searchQuery: String = "",
  val resultNotFound: Boolean = false,
  val productResults: ProductSearchResults? = null,
  val hasCouponResults: Boolean = false,
  val showResults: Boolean = false,
  val showAddToListButton: Boolean,
  val topAdPlacementId: AdPlacement = AdPlacement.HeroTop,
  val bottomAdPlacementId: AdPlacement = AdPlacement.HeroBottom,
  val adScreenName: ScreenName = ScreenName.SearchResults,
  val storeDetail: StoreDetail? = null,
  val showRefineSheet: Boolean = false,
  val availableAtYourStoreFilterIsEnabled: Boolean,
  val flags: List<Flag> = emptyList(),
  val valueFilters: List<ValueFilter> = emptyList(),
  val shoppingListIds: KmpList<String> = ListFactory.of<String>(),
  val shoppingCartItems: KmpList<ShoppingCartItem> = ListFactory.of<ShoppingCartItem>(),
  val showLogInDialog: Boolean = false,
) : ViewStateMapper<SearchModelState> {

  /**
   * Because this getter returns childrenViewState, a view state passed to mapViewState is exactly
   * what later reads return.
   */
  override val commonViewState: CommonViewState get() = childrenViewState

  override fun mapViewState(
    commonState: CommonState,
    commonViewState: CommonViewState
  ): SearchModelState = copy(commonState = commonState, childrenViewState = commonViewState)
}
