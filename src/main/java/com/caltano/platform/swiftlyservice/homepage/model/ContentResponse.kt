/*
 * Wraps content items; items has no default, so decoding requires it.
 */
package com.caltano.platform.swiftlyservice.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentResponse (
        val items: List<Content>

)
