/*
 * Serializable enum of three ad action kinds, with NONE as the no-action choice.
 */
package com.caltano.platform.feature.ads.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
enum class AdActionType {
    NAVIGATE_DEEP,

    NAVIGATE_URL,

    NONE,
}
