/*
 * Plays haptic feedback on the wrapped View, choosing the platform feedback constant from the
 * requested HapticTypes value.
 */
package app.haptics

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticFeedback(
    private val view: View
) : HapticFeedback {
    override fun performFeedback(type: HapticTypes) {
        // Branches are checked in order, and any type matching neither one produces no feedback.
        when {
            type == HapticTypes.baseType -> {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }
            type == HapticTypes.altType -> {
                view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
            }
        }
    }
}
