/*
 * Serializable ad-serve result: the list of ads plus one reference string.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Serializable

@Serializable
public data class AdServeOutput(
  public val ads: List<AdServerAd>,
  public val adRef: String,
)
