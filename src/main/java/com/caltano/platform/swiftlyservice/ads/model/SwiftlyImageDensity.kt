package com.caltano.platform.swiftlyservice.ads.model

import java.util.Locale

import kotlinx.serialization.Serializable

/**
 * An Enum value for Pixel asset density for the product's recommended image. For example, 2X, 4X,
 * etc.
 *
 * Enum class representing the image density options for images.
 *
 * @property value the string representation of the image density option
 */
@Serializable
public enum class SwiftlyImageDensity(public val value: String) {
  /**
   * Values equal constant names, matching what kotlinx serialization writes by default.
   */
  OneX("OneX"),
  OnePointFiveX("OnePointFiveX"),
  TwoX("TwoX"),
  ThreeX("ThreeX"),
  FourX("FourX");

  /**
   * encode returns this value, so decode(encode(x)) gives back x for every entry.
   */
  override fun toString(): String = value

  public companion object {
    /**
     * Decodes the given object into an instance of [SwiftlyImageDensity].
     *
     * @param object the object to decode
     * @return the decoded [SwiftlyImageDensity] instance, or null if the object cannot be decoded
     */
    public fun decode(`object`: Any?): SwiftlyImageDensity? {
      val value: String? = `object`?.toString()?.lowercase(Locale.ROOT)

      // Accepts an instance or any object whose toString matches a value, ignoring case: "twox"
      // gives TwoX, while "2X" gives null.
      return entries.find { it == `object` || it.value.lowercase(Locale.ROOT) == value }
    }

    /**
     * Encodes the given [object] into a string representation.
     *
     * @param object the object to encode
     * @return the string representation of the [object] if it is an instance of [SwiftlyImageDensity], null otherwise
     */
    public fun encode(`object`: Any?): String? = if (`object` is SwiftlyImageDensity) `object`.toString() else null
  }
}
