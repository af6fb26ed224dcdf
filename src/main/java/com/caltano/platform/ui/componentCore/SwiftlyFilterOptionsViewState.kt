/*
 * Describes a filter options panel as serializable data: a headline, a list of toggle tiles, and
 * whether the panel is expanded.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyFilterOptionsViewState(
    override val id: String = "",
    val headlineViewState: SwiftlyHeadlineViewState,
    val toggleTiles: KmpList<SwiftlyToggleTileViewState>,
    val isExpanded: Boolean,
) : Identifiable
