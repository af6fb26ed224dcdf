/*
 * Holds the view state that the product details screen renders. It pairs the framework's common
 * view states with per-section states for the description, eligibility tiles, top bar, prop65
 * notice, store-selection button and toast. The headline and top bar are always required, and the
 * other sections are nullable.
 */
package productdetails

import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyProp65ViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileCollectionViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import app.events.CommonViewStateHolder

data class ProductDetailsScreenViewState(
  override val commonViewState: CommonViewState,
  override val commonScreenViewState: CommonScreenViewState = CommonScreenViewState(),
  val descriptionHeadlineViewState: SwiftlyHeadlineViewState,
  val descriptionText: String? = null,
  val eligibilityViewState: SwiftlyTileCollectionViewState?,
  val topBarViewState: SwiftlyTopBarViewState,
  val prop65ViewState: SwiftlyProp65ViewState?,
  val selectAStoreButtonViewState: SwiftlyButtonViewState?,
  val toastAlertViewState: ToastAlertViewState? = null,
) : CommonViewStateHolder<ProductDetailsScreenViewState>
