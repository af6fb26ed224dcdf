/*
 * Serializable set of ad source kinds, where each entry's value is also its toString output; the
 * companion turns entries into strings and loose input back into entries.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Serializable

@Serializable
public enum class AdSource(
  public val value: String,
) {
  XANDR(value = "XANDR"),
  CACHE(value = "CACHE"),
  HARD_BACKUP(value = "HARD_BACKUP"),
  EMPTY(value = "EMPTY"),
  CONTAINER(value = "CONTAINER"),
  ;

  final override fun toString() = value

  public companion object {
    /**
     * Null or any input that is not an AdSource encodes to null.
     */
    public fun encode(`value`: Any?): String? = if (value is AdSource) "$value" else null

    // Matches either the same entry or its name, ignoring case.
    public fun decode(`value`: Any?): AdSource? = value?.let {
      // Input is compared with each entry's value, so "xandr" matches XANDR, and text with no
      // match gives null.
      val normalized = "$it".lowercase()
      values().firstOrNull { entry -> it == entry || normalized == "$entry".lowercase() }
    }
  }
}
