/*
 * Holds serializable state for a headlined, expandable group of toggle tiles, with an expand-click
 * callback and an id defaulting to empty.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Serializing needs a contextual serializer for the function-typed callback registered in the
 * serializers module, or it fails at runtime.
 */
@Serializable
data class SwiftlyToggleTilesViewState(
    override val id: String = "",
    val headline: String,
    val isExpanded: Boolean,
    @Contextual val onClickExpand: () -> Unit,
    val tiles: KmpList<SwiftlyToggleTileViewState>,
) : Identifiable
