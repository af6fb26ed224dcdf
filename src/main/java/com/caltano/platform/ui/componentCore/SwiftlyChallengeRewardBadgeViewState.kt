/*
 * Serializable, identifiable state for a challenge reward badge whose icon defaults to a filled
 * trophy.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
public data class SwiftlyChallengeRewardBadgeViewState(
    override val id: String = "",
    val icon: SemanticIcon = SemanticIcon.TrophyFilled,
) : Identifiable
