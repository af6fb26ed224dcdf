/*
 * Carries three optional image strings, each null unless supplied.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any image key is absent.
 */
@Serializable
public data class ChallengeImages(
    val primary: String? = null,
    val active: String? = null,
    val detail: String? = null,
)
