/*
 * Names the site, store and circular directory for a flyer lookup; @SerialName makes the
 * serialized keys snake_case.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RetrieveFlyersRequest(
    @SerialName("site_id")
    val siteId: String,
    @SerialName("store_id")
    val storeId: String,
    @SerialName("circular_dir")
    val circularDir: String,
)
