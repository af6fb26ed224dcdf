package app.util3

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class KeyboardHeightAdjuster private constructor(activity: Activity) {
    private val contentView: View =
        (activity.findViewById<FrameLayout>(android.R.id.content)).getChildAt(
            0,
        )
    /**
     * Starting at 0 makes the first layout pass always apply a height.
     */
    private var lastVisibleHeight = 0

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            adjustContentHeight()
        }
    }

    /**
     * Initialized after the init block registers the listener. This holds because the listener
     * runs only on later layout passes, by which time this value is set.
     */
    private val contentLayoutParams: FrameLayout.LayoutParams =
        contentView.layoutParams as FrameLayout.LayoutParams

    /**
     * Resizes the content view to the visible window frame while the keyboard is open,
     * and back to the full root height otherwise.
     */
    private fun adjustContentHeight() {
        val visibleHeight = getVisibleFrameHeight()
        // Global layout fires on every pass, including the one `requestLayout` triggers. Skipping
        // unchanged heights stops that loop.
        if (visibleHeight != lastVisibleHeight) {
            val rootView = contentView.rootView
            val totalHeight = rootView.height
            val keyboardHeight = totalHeight - visibleHeight
            // Example: root 2000, visible 1200 gives keyboard 800, which is above 500, so height
            // becomes 1200.
            if (keyboardHeight > totalHeight / 4) { // keyboard treated as open above a quarter of the height
                contentLayoutParams.height = totalHeight - keyboardHeight
            } else {
                contentLayoutParams.height = totalHeight
            }
            contentView.requestLayout()
            lastVisibleHeight = visibleHeight
        }
    }

    private fun getVisibleFrameHeight(): Int {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    companion object {
        /**
         * The registered listener holds the instance, so no reference is kept here.
         */
        fun Activity.attach() {
            KeyboardHeightAdjuster(this)
        }
    }
}
