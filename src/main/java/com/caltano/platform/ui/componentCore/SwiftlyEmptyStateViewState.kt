/*
 * Describes an empty-state view as serializable data: a required icon, icon color and body text,
 * plus an optional title.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyEmptyStateViewState(
    override val id: String = "",
    val icon: SemanticIcon,
    val iconColor: SemanticColor,
    val title: String? = null,
    val text: String,
) : Identifiable
