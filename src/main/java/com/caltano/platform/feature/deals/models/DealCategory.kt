/*
 * Serializable category with nullable id, name and image URL, and a non-null DealFlag.
 */
package com.caltano.platform.feature.deals.models

import kotlinx.serialization.Serializable

@Serializable
data class DealCategory(val id: String?, val name: String?, val imageUrl: String?, val flag: DealFlag)
