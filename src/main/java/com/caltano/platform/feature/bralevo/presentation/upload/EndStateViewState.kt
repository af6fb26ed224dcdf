/*
 * Serializable state pairing a success flag with the semantic icon shown for that end state.
 */
package com.caltano.platform.feature.bralevo.presentation.upload

import com.caltano.platform.resources.images.SemanticIcon
import kotlinx.serialization.Serializable

@Serializable
data class EndStateViewState(
    val isSuccess: Boolean,
    val icon: SemanticIcon,
)
