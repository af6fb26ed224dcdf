package com.solbetor.mobile.common.utils

import android.content.ContextWrapper
import android.view.View
import unnamed.ViewModelDelegate

/** The screen that hands out a view's view models (the views delegate to it). */
object ViewModelUtils {
    @JvmStatic
    fun getViewModelDelegate(view: View): ViewModelDelegate {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is ViewModelDelegate) return context
            context = context.baseContext
        }
        throw IllegalStateException("${view.javaClass.simpleName} is not in a screen with view models")
    }
}
