/*
 * Holds a refine menu's optional sort, filter and single-choice filter states plus its buttons,
 * identified by id through Identifiable.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kmp.kmpListOf
import kotlinx.serialization.Serializable

/**
 * Each section defaults to null and buttonViewStates to an empty list, so only id must be given.
 */
@Serializable
public data class SwiftlyRefineMenuViewState(
    override val id: String,
    val sortOptionsViewState: SwiftlySortOptionsViewState? = null,
    val filterOptionsViewState: SwiftlyFilterOptionsViewState? = null,
    val singleChoiceFilterViewState: SwiftlySingleChoiceFilterViewState? = null,
    val buttonViewStates: KmpList<SwiftlyButtonViewState> = kmpListOf(),
) : Identifiable
