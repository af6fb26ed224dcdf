/*
 * Hides or shows the soft keyboard for whatever target a caller has at hand. focusOf turns the
 * target into a view: a view as it is, an activity's focused view or else its window's decor view,
 * a fragment's focused view or else its root view. Any other target, or null, gives no view, and
 * the call then does nothing. The other names all lead to hideKeyboard or showKeyboard.
 */
package com.solbetor.mobile.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Shows and hides the soft keyboard for a screen (activity or fragment) or a view in it. */
object KeyboardUtils {
    /**
     * The fallbacks still give a view with a window token when nothing has focus, so hiding can
     * still go ahead.
     */
    private fun focusOf(target: Any?): View? = when (target) {
        is View -> target
        is Activity -> target.currentFocus ?: target.window?.decorView
        is Fragment -> target.view?.findFocus() ?: target.view
        else -> null
    }

    private fun imm(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmStatic fun hideKeyboard(target: Any?) {
        val view = focusOf(target) ?: return
        imm(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The view wins when given; a context that is not an Activity resolves to no view.
     */
    @JvmStatic fun hideKeyboard(context: Context?, view: View?) = hideKeyboard(view ?: context)
    @JvmStatic fun hideKeyboardFrom(context: Context?, view: View?) = hideKeyboard(context, view)
    @JvmStatic fun hide(target: Any?) = hideKeyboard(target)
    @JvmStatic fun hide(context: Context?, view: View?) = hideKeyboard(context, view)
    @JvmStatic fun hideKeyboardNow(target: Any?) = hideKeyboard(target)
    @JvmStatic fun closeSearchKeyboard(target: Any?) = hideKeyboard(target)
    @JvmStatic fun dismiss(target: Any?) = hideKeyboard(target)
    @JvmStatic fun dismissKeyboard(target: Any?) = hideKeyboard(target)

    @JvmStatic fun showKeyboard(target: Any?) {
        val view = focusOf(target) ?: return
        // The input method is asked for the focused view, so the target is focused first.
        view.requestFocus()
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic fun showKeyboard(context: Context?, view: View?) = showKeyboard(view ?: context)
    @JvmStatic fun show(target: Any?) = showKeyboard(target)
    @JvmStatic fun show(context: Context?, view: View?) = showKeyboard(context, view)
}
