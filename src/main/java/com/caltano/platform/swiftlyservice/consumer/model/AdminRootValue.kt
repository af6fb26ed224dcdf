/*
 * Serializable admin root resource: the HAL links, read from the JSON key "_links", plus the admin
 * id and banner keys.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdminRootValue(
  @SerialName("_links") val links: AdminRootLinks,
  val admin: AdminId,
  val banner: BannerKeys,
)
