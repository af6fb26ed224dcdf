/*
 * One narrative with optional image, title, description and skeleton flag; id defaults to empty.
 */
package com.caltano.platform.ui.componentCore

data class SwiftlyNarrativeViewState(
    override val id: String = "",
    val image: SwiftlyImageSource?,
    val titleText: String,
    val descriptionText: String,
    val skeleton: Boolean = false
) : Identifiable {
    companion object
}
