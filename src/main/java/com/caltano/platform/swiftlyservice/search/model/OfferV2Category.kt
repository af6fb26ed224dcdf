/*
 * Serializable offer category whose id, display name and image each default to null when absent.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class OfferV2Category(val id:String? = null,
                           val displayName:String? = null,
                           val image:String? = null)
