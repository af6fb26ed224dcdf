/*
 * Render-ready search screen state: the product list, the empty-result view, refine drawer
 * toggles, an optional bottom sheet and dialog, and the shared common view state.
 */
package search

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineDrawerViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState

/**
 * A plain class, not a data class, so it has no copy or value equality; the nullable fields mark
 * parts that may be absent.
 */
class SearchViewState(
  override val commonViewState: CommonViewState,
  val brandCheckBox: Boolean,
  val highResPref: Boolean,
  val productResults: SwiftlyVerticalListViewState?,
  val hasNoResults: Boolean,
  val noResultsViewState: SwiftlyEmptyStateViewState,
  val brandAndRowToggles: SwiftlyRefineDrawerViewState.BrandAndRowToggles?,
  val bottomSheetViewState: SwiftlyBottomSheetViewState?,
  val dialogViewState: SwiftlyDialogViewState?,
) : CommonViewStateHolder<SearchViewState>
