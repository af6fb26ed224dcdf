/*
 * Holds an optional upc and title, each defaulting to null, so either may be missing when
 * deserialized.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class UpcInfo(
    val upc: String? = null,
    val title: String? = null
)
