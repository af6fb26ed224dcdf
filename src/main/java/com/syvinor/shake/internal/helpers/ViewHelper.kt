package com.syvinor.shake.internal.helpers

import android.view.View
import android.view.ViewTreeObserver

/** Waits for a screen's view: told once it is attached to its window, then once it has been laid out (stable). */
internal object ViewHelper {

    interface ViewListener {
        fun onViewAttached()

        /** The view has been laid out and can be drawn over or captured. */
        fun onViewStable() {}

        /** The same moment as [onViewStable], under the name the crash handler uses. */
        fun onViewReady() {}
    }

    fun observe(view: View, listener: ViewListener) {
        if (view.isAttachedToWindow) {
            listener.onViewAttached()
            whenLaidOut(view, listener)
            return
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                listener.onViewAttached()
                whenLaidOut(v, listener)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    fun addViewListener(view: View, listener: ViewListener) = observe(view, listener)

    private fun whenLaidOut(view: View, listener: ViewListener) {
        val stable = Runnable {
            listener.onViewStable()
            listener.onViewReady()
        }
        if (view.isLaidOut) {
            view.post(stable)
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                view.post(stable)
            }
        })
    }
}
