package unnamed

import android.view.animation.DecelerateInterpolator

/** The app's animation curves: a count slows as it reaches its end. */
object Interpolators {
    @JvmField val COUNT = DecelerateInterpolator(2f)
}
