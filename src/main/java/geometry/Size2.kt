package geometry

import kotlin.math.abs
import kotlin.math.min

/**
 * Holds a 2D floating point size with [width] and [height] properties.
 */
@JvmInline
public value class Size2(internal val packedValue: Long) {

  public companion object
  {
    public val Zero: Size2 = packOffsetFloats(0f, 0f)
    public val Unspecified: Size2 = packOffsetFloats(Float.NaN, Float.NaN)
  }

  /**
   * The horizontal aspect of this [Size2], stored in the upper 32 bits.
   */
  public val width: Float
    get() = when (packedValue) {
      // Matches only the exact bits stored in Unspecified. Since it throws, isEmpty, minDimension
      // and scale also throw on Unspecified.
      Unspecified.packedValue -> error("Size is unspecified")
      else -> Float.fromBits((packedValue shr 32).toInt())
    }

  /**
   *  The vertical aspect of this [Size2], stored in the lower 32 bits.
   */
  public val height: Float
    get() = when (packedValue) {
      Unspecified.packedValue -> error("Size is unspecified")
      else -> Float.fromBits((packedValue and 0xffffffffL).toInt())
    }

  /**
   * Uses magnitudes, so a negative size such as (-4, 3) gives 3.
   */
  inline fun minDimension(): Float =
    min(abs(width), abs(height))

  /**
   * Negative sizes count as empty, but a NaN side compares false and does not.
   */
  inline fun isEmpty(): Boolean =
    width <= 0.0f || height <= 0.0f

  /**
   * Both sides use the same factor: (2, 3) scaled by 1.5 gives (3, 4.5).
   */
  inline fun scale(f: Float): Size2 =
    packOffsetFloats((width * f), height * f)

  override fun toString(): String
  {
    // Checked first so Unspecified prints without reaching the throwing getters.
    return when (packedValue) {
      Unspecified.packedValue -> "Size.Unspecified"
      else        -> "Size(${width.toStringAsFixed(1)}, ${height.toStringAsFixed(1)})"
    }
  }
}
