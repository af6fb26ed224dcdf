package unnamed

import android.animation.Animator
import android.view.View

/** View animations the screens share. */
object AnimatorUtils {
    /** Fades [view] in after [startDelay] ms over [duration] ms; [listener] hears the animation. */
    @JvmStatic
    fun startAnimation(view: View, startDelay: Int, duration: Int, listener: Animator.AnimatorListener?) {
        view.alpha = 0f
        view.animate().alpha(1f).setStartDelay(startDelay.toLong()).setDuration(duration.toLong()).setListener(listener).start()
    }

    @JvmStatic
    fun cancelAnimations(vararg views: View?) = views.forEach { it?.animate()?.cancel(); it?.clearAnimation() }
}
