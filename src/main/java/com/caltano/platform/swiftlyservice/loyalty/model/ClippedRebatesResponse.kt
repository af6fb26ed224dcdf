/*
 * Serializable response pairing a tenant string with the list of clipped rebate display entries.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
public data class ClippedRebatesResponse(
  public val tenant: String,
  public val rebatesClipped: List<RebateClippedDisplay>,
)
