package com.caltano.platform.swiftlyservice.ads.model

import java.util.Locale

import kotlinx.serialization.Serializable

/**
 * An Enum value for the device class of the asset.
 *
 * Enum class representing different device classes.
 * Each device class is associated with a specific value.
 *
 * @property value The string value associated with the device class.
 */
@Serializable
public enum class SwiftlyDeviceClass(public val value: String) {
  /**
   * Each value equals its constant name, so this string matches the default kotlinx enum
   * serialization.
   */
  PHONE("PHONE"),
  TABLET("TABLET"),
  DESKTOP("DESKTOP");

  override fun toString(): String = value

  public companion object {
    /**
     * Decodes the given object to its corresponding [SwiftlyDeviceClass] value.
     *
     * @param object the object to decode
     * @return the decoded [SwiftlyDeviceClass] value, or null if not found
     */
    public fun decode(`object`: Any?): SwiftlyDeviceClass? {
      // Lowercasing with Locale.ROOT makes matching case-insensitive whatever the default locale
      // is. A null input leaves this null, so no entry matches and decode returns null.
      val value: String? = `object`?.toString()?.lowercase(Locale.ROOT)

      return entries.find { it == `object` || it.value.lowercase(Locale.ROOT) == value }
    }

    /**
     * Encodes the given object into a string representation.
     *
     * @param object The object to be encoded.
     * @return The string representation of the object if it is an instance of SwiftlyDeviceClass, otherwise null.
     */
    public fun encode(`object`: Any?): String? = if (`object` is SwiftlyDeviceClass) `object`.toString() else null
  }
}
