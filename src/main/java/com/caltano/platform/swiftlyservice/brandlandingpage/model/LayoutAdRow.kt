/*
 * Serializable layout row of ad columns; height defaults to null when absent from decoded input.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class LayoutAdRow(
    val columns: List<LayoutAdCol>,
    val height: Int? = null,
)
