package unnamed

import android.content.Context
import com.solbetor.mobile.common.utils.AnimationScaler
import kotlinx.coroutines.runBlocking

/**
 * The scale that makes a Lottie animation of the assets fill a box of the given size in pixels, for callers off
 * coroutines. Lottie sizes a composition in dp (its width times the density), hence the division.
 */
object AnimationScales {
    @JvmStatic
    fun getScale(fileName: String, context: Context, size: Int): Float =
        runBlocking { AnimationScaler.scaleFor(fileName, context, size) } / context.resources.displayMetrics.density
}
