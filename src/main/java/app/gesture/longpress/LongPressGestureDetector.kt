/*
 * Detects a touch held past a fixed delay. A down records the raw start point and posts a delayed
 * runnable on the main looper. Later events test movement and track the pointer count, and a
 * release or a move past the slop removes pending callbacks and fails the gesture.
 */
package app.gesture.longpress

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent

class LongPressGestureDetector : GestureDetector<LongPressGestureDetector>() {
    /**
     * Highest pointer count since the last down; movement only cancels once it equals
     * requiredPointers.
     */
    private var maxPointerCount = 0
    private var handler: Handler? = null
    private var downX = 0f
    private var downY = 0f
    private var directions = 1
    private val longPressRunnable: Runnable = Runnable { fireLongPress() }
    private val longPressDelayMs: Long = 800
    /**
     * Compared with raw screen coordinates using a strict greater-than, so a move of exactly 160
     * does not count as moved.
     */
    private val touchSlop: Long = 160
    private var requiredPointers = 1
    private fun handleRelease(motionEvent: MotionEvent) {
        // A release within the slop drops the pending long press and fails the gesture.
        if (!cancelIfMoved(motionEvent)) {
            handler?.removeCallbacksAndMessages(null as Any?)
            failGesture()
        }
    }

    private fun handleDown(motionEvent: MotionEvent) {
        downX = motionEvent.rawX
        downY = motionEvent.rawY
        cancelPending()
        maxPointerCount = 1
        // The handler is reused across gestures, and any earlier posted callback is removed so
        // only one long press is pending at a time.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        } else {
            handler!!.removeCallbacksAndMessages(null as Any?)
        }
        handler!!.postDelayed(longPressRunnable, longPressDelayMs)
    }

    // Direction bits: 1 right, 2 left, 4 up, 8 down
    private fun cancelIfMoved(motionEvent: MotionEvent): Boolean {
        // With directions 1 and downX 100, a rawX of 270 gives 170 > 160 and fails the gesture,
        // while moving left by the same amount does not.
        val isMoved = maxPointerCount == requiredPointers &&
            ((directions and 1) != 0 && motionEvent.rawX - downX > touchSlop ||
                (directions and 2) != 0 && downX - motionEvent.rawX > touchSlop ||
                (directions and 4) != 0 && downY - motionEvent.rawY > touchSlop ||
                (directions and 8) != 0 && motionEvent.rawY - downY > touchSlop)
        if (isMoved) {
            handler!!.removeCallbacksAndMessages(null as Any?)
            failGesture()
        }
        return isMoved
    }

    fun setDirections(dir: Int) {
        directions = dir
    }

    fun setRequiredPointers(numPointers: Int) {
        requiredPointers = numPointers
    }

    override fun onGestureCancelled() {
        handler?.removeCallbacksAndMessages(null as Any?)
    }

    override fun onTouchEvent(event: MotionEvent, sourceEvent: MotionEvent) {
        when (phase()) {
            0 -> handleDown(sourceEvent)
            2 -> {
                cancelIfMoved(sourceEvent)
                // Updated after the move check, so a newly added pointer counts toward
                // requiredPointers only from the next event.
                if (sourceEvent.pointerCount > maxPointerCount) {
                    maxPointerCount = sourceEvent.pointerCount
                }
                // 1 is ACTION_UP, so lifting the last pointer ends the gesture through
                // handleRelease.
                if (sourceEvent.actionMasked == 1) {
                    handleRelease(sourceEvent)
                }
            }
        }
    }

    override fun onGestureReset() {
        handler?.removeCallbacksAndMessages(null as Any?)
    }

    override fun onActiveChanged(active: Boolean) {
        super.onActiveChanged(active)
        clearState()
    }

    override fun onReset() {
        super.onReset()
        requiredPointers = 1
        directions = 1
    }

    companion object
}
