package com.caltano.platform.resources.color

import kotlinx.serialization.Serializable

/** Semantic identifier of a theme colour (the platform's palette, resolved by the UI). */
@Serializable
enum class SemanticColor {
    AccentsAccent,
    AccentsNeutralSurface,
    AccentsOnAccent,
    AccentsOnNeutralSurface,
    AccentsPrimary,
    AdditionalFail,
    AdditionalOnSuccess,
    AdditionalSuccess,
    LayoutOnSurface,
    LayoutOnSurfaceSecondary,
    RewardsCardRewardsCardProgressBarFill,
    TextInputError,
}
