package com.caltano.platform.ui.componentCore

/**
 * Category Tab State.
 */
data class SwiftlyCategoryTabViewState(
    override val id: String,
    val text: String
) : Identifiable
