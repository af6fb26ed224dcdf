/*
 * Holds the serializable state of one tab bar entry: its icon, title and an optional count badge,
 * which defaults to none.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyTabBarItemViewState(
    override val id: String = "",
    val icon: SemanticIcon,
    val title: String,
    val badge: SwiftlyCountBadgeViewState? = null,
) : Identifiable
