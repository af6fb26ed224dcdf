package unnamed;

import android.animation.Animator;

/** Cancels an animator that may not have been made (the older home's card animations). */
public final class AnimatorCanceller {
    private AnimatorCanceller() {
    }

    public static void cancel(Animator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
