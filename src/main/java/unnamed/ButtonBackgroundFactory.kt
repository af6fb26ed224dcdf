package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A button's background in the colours an ad gives: a rounded fill with a border. */
object ButtonBackgroundFactory {
    private const val CORNER_RADIUS_DP = 4
    private const val BORDER_WIDTH_DP = 1

    @JvmStatic
    fun createBackground(backgroundColor: Int, borderColor: Int, context: Context): Drawable {
        val density = context.resources.displayMetrics.density
        return GradientDrawable().apply {
            cornerRadius = CORNER_RADIUS_DP * density
            setColor(backgroundColor)
            setStroke((BORDER_WIDTH_DP * density).toInt().coerceAtLeast(1), borderColor)
        }
    }
}
