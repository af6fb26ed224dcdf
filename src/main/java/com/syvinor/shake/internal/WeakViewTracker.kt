/*
 * Keeps a list of views without holding them strongly and compares them by identity, so each view
 * is stored only once. Entries whose view has been collected stay in the list until clear runs;
 * getViews and containsView skip them.
 */
package com.syvinor.shake.internal

import android.view.View
import java.lang.ref.WeakReference

/**
 * Tracker that saves added views as WeakReferences
 */
internal class WeakViewTracker {

    private val views = ArrayList<WeakReference<View>>()

    fun addViews(vararg views: View) {
        for (view in views) {
            if (!containsView(view)) {
                this.views.add(WeakReference(view))
            }
        }
    }

    fun getViews(): List<View> {
        val list = ArrayList<View>()
        for (ref in views) {
            val view = ref.get() ?: continue
            list.add(view)
        }
        return list
    }

    fun containsView(view: View): Boolean {
        for (ref in views) {
            if (ref.get() === view) {
                return true
            }
        }
        return false
    }

    /**
     * Removes every entry that refers to the given view, checked by identity; a view that was
     * never added is ignored.
     */
    fun removeViews(vararg views: View) {
        for (view in views) {
            val iterator = this.views.listIterator()

            while (iterator.hasNext()) {
                if (iterator.next().get() === view) {
                    iterator.remove()
                }
            }
        }
    }

    fun clear() {
        views.clear()
    }
}
