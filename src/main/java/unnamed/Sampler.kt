package unnamed

import android.util.Log

/**
 * Records errors the app caught and carried on from.
 */
object Sampler {
    @JvmStatic
    fun recordError(throwable: Throwable) {
        Log.w("Sampler", "recorded error", throwable)
    }
}
