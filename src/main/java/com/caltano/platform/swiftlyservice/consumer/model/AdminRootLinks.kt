/*
 * Serializable model of a HAL links object that holds only the self link.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdminRootLinks(
  val self: HalLink,
)
