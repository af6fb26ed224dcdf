/*
 * Holds serializable state for a sort control: an id, an optional headline and the list of
 * selectable options.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlySortOptionsViewState(
    override val id: String,
    val headlineViewState: SwiftlyHeadlineViewState? = null,
    val options: KmpList<SwiftlySelectViewState>,
) : Identifiable
