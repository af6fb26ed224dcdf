/*
 * Holds the product details screen's model state: feature flags, the product id, the loaded
 * product and store, and a pending toast. The framework pushes in its common state and child view
 * state through mapViewState, which returns a copy and leaves every other field as it was.
 */
package productdetails

import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import app.events.ViewStateMapper
import promotions.Product
import store.detail.model.StoreDetail

data class ProductDetailsScreenModelState(
  override val commonState: CommonState = CommonState(),
  val childrenViewState: CommonViewState = CommonViewState(),
  val eligibilitiesSectionEnabled: Boolean,
  val storeLocatorEnabled: Boolean = true,
  val productId: String = "",
  val product: Product? = null,
  val storeDetail: StoreDetail? = null,
  val toastAlertViewState: ToastAlertViewState? = null,
  val screenAttributes: Map<String, String> = emptyMap(),
) : ViewStateMapper<ProductDetailsScreenModelState> {
  /**
   * Exposes childrenViewState under the commonViewState name that the interface requires.
   */
  override val commonViewState: CommonViewState get() = childrenViewState

  override fun mapViewState(
    commonState: CommonState,
    commonViewState: CommonViewState,
  ): ProductDetailsScreenModelState =
    copy(commonState = commonState, childrenViewState = commonViewState)
}
