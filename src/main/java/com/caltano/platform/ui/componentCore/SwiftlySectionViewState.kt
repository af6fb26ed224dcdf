/*
 * Holds one section's serializable display state: optional header and footer text, its row states,
 * and the footer's alignment, which defaults to Start.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Serializable

@Serializable
data class SwiftlySectionViewState(
    override val id: String = "",
    val headerText: String? = null,
    val footText: String? = null,
    val sections: KmpList<SwiftlyRowViewState>,
    val footerAlignment: FooterAlignment = FooterAlignment.Start,
): Identifiable {

    /**
     * Being sealed, alignment has only the three cases below, so a when over it needs no else
     * branch.
     */
    @Serializable
    sealed class FooterAlignment {

        @Serializable
        data object Center: FooterAlignment()

        @Serializable
        data object End: FooterAlignment()

        @Serializable
        data object Start: FooterAlignment()
    }
}
