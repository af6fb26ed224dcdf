package unnamed

import android.content.Context
import android.util.TypedValue
import com.solbetor.mobile.common.utils.DisplayUtils

/** Unit conversions and screen sizes for the older screens. */
object DimensionUtils {
    @JvmStatic fun dpToPx(dp: Float, context: Context) = DisplayUtils.dpToPx(dp, context)
    @JvmStatic fun dpToPx(context: Context, dp: Float) = DisplayUtils.dpToPx(dp, context)
    @JvmStatic fun getDensity(context: Context) = context.resources.displayMetrics.density
    @JvmStatic fun getScreenWidth(context: Context) = DisplayUtils.getScreenWidth(context)
    @JvmStatic fun getScreenHeight(context: Context) = DisplayUtils.getScreenHeight(context)

    /** How far the older home's splash background moves up to line up with the splash screen's: the app bar above it. */
    @JvmStatic fun getBackgroundOffset(context: Context) = getActionBarHeight(context)

    /** The theme's action bar height, 0 when the theme sets none. */
    @JvmStatic fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }
}
