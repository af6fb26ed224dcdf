package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.kmpListOf
import kotlinx.serialization.Serializable

/**
 * Specifies the variations of the refine drawer content
 */
@Serializable
sealed class SwiftlyRefineDrawerViewState: Identifiable {

    /**
     * A simple drawer with just the list of sort-by options, the currently selected one, and a callback to apply it when clicked
     */
    @Serializable
    data class SortByOnly(
        override val id: String = "",

        /** The currently selected sort by option */
        val selectedOrdering: SwiftlyRefineOrderingMethodViewState,

        /** A list of all sort by options to display and selected from */
        val availableOrderings: KmpList<SwiftlyRefineOrderingMethodViewState>,

        /**
         * Callback invoked with the chosen ordering method when apply is clicked
         */
        val onApplyClicked: (SwiftlyRefineOrderingMethodViewState) -> Unit
    ): SwiftlyRefineDrawerViewState()

    /**
     * A drawer with toggle tiles, row toggles, and buttons to clear and apply the chosen values.
     *
     * @property toggleTiles An optional list of toggle tiles
     * @property rowToggles An optional list of row-based toggles
     * @property clearAllButton The definition of the button used to clear all current filter values
     * @property applyButton The button definition used to apply the currently chosen values of the toggles
     */
    @Serializable
    data class BrandAndRowToggles(
        override val id: String = "",
        val toggleTiles: KmpList<SwiftlyToggleTilesViewState> = kmpListOf<SwiftlyToggleTilesViewState>(),
        val rowToggles: KmpList<SwiftlyRefineRowToggleViewState> = kmpListOf<SwiftlyRefineRowToggleViewState>(),
        val clearAllButton: SwiftlyRefineClearAllViewState,
        val applyButton: SwiftlyRefineApplyViewState,
    ) : SwiftlyRefineDrawerViewState()
    
}
