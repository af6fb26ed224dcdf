/*
 * Sets alpha from a 0..1 fraction: 0.5 gives 127.5, which rounds to 128. NaN leaves alpha
 * unchanged.
 */
package app.text.style

import android.text.TextPaint
import kotlin.math.roundToInt

internal fun TextPaint.setAlphaFraction(alphaFraction: Float) {
    if (!alphaFraction.isNaN()) {
        alpha = (alphaFraction.coerceIn(0f, 1f) * 255).roundToInt()
    }
}
