package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** An animator listener told only when the animation ends. */
abstract class AnimatorEndListener : AnimatorListenerAdapter() {
    open fun onEnd() = Unit

    override fun onAnimationEnd(animation: Animator) = onEnd()
}
