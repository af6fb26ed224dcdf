/*
 * Describes an empty list: optional title, required subtitle, full-width image and bottom button
 * whose click action may be null.
 */
package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Serializable

@Serializable
data class SwiftlyListEmptyStateViewState(
    override val id: String = "",
    val title: String?,
    val subtitle: String,
    val imageViewState: SwiftlyFullWidthImageViewState,
    val bottomCtaState: SwiftlyButtonViewState,
    val bottomCtaAction: (() -> Unit)?
) : Identifiable
