package com.syvinor.shake.internal

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.utils.DateUtils

/**
 * Turns taps into touch events: the view under the finger, named by its id, else its text, else its
 * class. The last tap is also kept apart for a crash report (lastTouchEvent) and for the report being
 * made (currentTouchEvent, cleared by reset when a report opens).
 */
class TouchTracker(private val store: ShakeLocalStore) {
    var currentTouchEvent: TouchEvent? = null
        private set
    var lastTouchEvent: TouchEvent? = null
        private set

    val touchEvents: List<TouchEvent> get() = store.getTouchEvents()

    fun trackTouch(event: MotionEvent, activity: Activity) {
        val view = find(activity.window.decorView, event.rawX.toInt(), event.rawY.toInt()) ?: return
        val touch = TouchEvent().apply {
            className = view.javaClass.simpleName
            touchType = "tap"
            timestamp = DateUtils.formatNow()
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.toString()
            when {
                id != null -> { property = id; propertyType = TouchEvent.PropertyType.ID }
                !text.isNullOrEmpty() -> { property = text; propertyType = TouchEvent.PropertyType.TEXT }
                else -> { property = className; propertyType = TouchEvent.PropertyType.CLASS }
            }
        }
        currentTouchEvent = touch
        lastTouchEvent = touch
        Thread { store.insertTouchEvent(touch) }.start()
    }

    fun reset() {
        currentTouchEvent = null
    }

    private fun find(view: View, x: Int, y: Int): View? {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        if (!view.isShown || x < location[0] || y < location[1] || x >= location[0] + view.width || y >= location[1] + view.height) return null
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) find(view.getChildAt(i), x, y)?.let { return it }
        }
        return view
    }
}
