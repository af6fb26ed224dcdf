/*
 * Groups a list of toggle rows as sort options under an id, plus an optional headline state that
 * is null by default.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

@Serializable
data class SwiftlySingleChoiceFilterViewState(
    override val id: String,
    val sortOptions: KmpList<SwiftlyRowViewState.WithToggle>,
    val headlineState: SwiftlyHeadlineViewState? = null
) : Identifiable
