// Stand-in for the Rx animation extension the app imports from this package (not served by the registry).
package bubbleshowcase

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator
import io.reactivex.rxjava3.core.Completable

/** Runs the animation when subscribed; completes when it ends, and cancels it on dispose. */
fun ViewPropertyAnimator.toCompletable(): Completable = Completable.create { emitter ->
    setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            setListener(null)
            emitter.onComplete()
        }
    })
    emitter.setCancellable { cancel() }
    start()
}
