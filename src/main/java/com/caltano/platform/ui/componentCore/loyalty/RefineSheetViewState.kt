/*
 * Serializable bundle pairing bottom sheet state with refine drawer state; both fields are
 * required because neither has a default.
 */
package com.caltano.platform.ui.componentCore.loyalty

import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineDrawerViewState
import kotlinx.serialization.Serializable

@Serializable
public data class RefineSheetViewState(
    val bottomSheetViewState: SwiftlyBottomSheetViewState,
    val refineDrawerViewState: SwiftlyRefineDrawerViewState
)
