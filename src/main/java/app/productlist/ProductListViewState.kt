/*
 * Describes the product list screen as view states for shared UI components, plus the common view
 * state. The vertical product list is always present, while the refine drawer, bottom sheet, empty
 * state and login dialog are nullable.
 */
package app.productlist

import app.events.CommonViewStateHolder
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyDialogViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineDrawerViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState

/**
 * The refine drawer accepts only the BrandAndRowToggles variant, and the class declares itself as
 * the type parameter of CommonViewStateHolder.
 */
data class ProductListViewState(
    override val commonViewState: CommonViewState,
    val productsVerticalListViewState: SwiftlyVerticalListViewState,
    val refineDrawerViewState: SwiftlyRefineDrawerViewState.BrandAndRowToggles?,
    val bottomSheetViewState: SwiftlyBottomSheetViewState?,
    val emptyStateViewState: SwiftlyEmptyStateViewState?,
    val loginDialogViewState: SwiftlyDialogViewState?
): CommonViewStateHolder<ProductListViewState>
