package unnamed

import kotlin.math.roundToInt

/** Rounds a computed size or amount to the nearest whole number. */
object DimensionRounder {
    @JvmStatic fun round(value: Double): Int = value.roundToInt()

    /** A dimension in pixels (as resources give it) to whole pixels. */
    @JvmStatic fun roundToPixels(value: Float): Int = value.roundToInt()
}
