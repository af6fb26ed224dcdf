package unnamed

import android.content.Context
import android.content.res.Configuration

/** The screen's size class and orientation. */
object ScreenUtils {
    /** A tablet: the smallest screen width is at least 600 dp. */
    @JvmStatic
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isLandscape(context: Context) = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
