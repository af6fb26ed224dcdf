package com.caltano.platform.ui.componentCore

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

/**
 * Holds title and subhead text; url and onClick stay private and reach callers only through
 * buttonViewState.
 */
@Serializable
data class SwiftlyProp65ViewState(
    val titleText: String,
    val subheadText: String,
    private val url: String,
    @Polymorphic
    private val onClick: () -> Unit = {},
) : Identifiable {
    // Every instance reports the same empty id, whatever its texts.
    override val id: String = ""

    // Built once at construction with url as the button's label; as a body property it is left out
    // of data-class equals and hashCode.
    val buttonViewState: SwiftlyButtonViewState =
        SwiftlyButtonViewState(
            content = SwiftlyButtonContent.Text(url),
            style = SwiftlyButtonStyle.Tertiary,
            state = SwiftlyButtonState.Active,
            height = SwiftlyButtonHeight.Short,
            onClick = onClick,
        )
}
