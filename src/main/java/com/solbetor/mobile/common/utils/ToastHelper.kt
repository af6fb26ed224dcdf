package com.solbetor.mobile.common.utils

import android.content.Context
import android.widget.Toast

/** Shows a toast of a string resource (duration: Toast.LENGTH_SHORT or LENGTH_LONG). */
object ToastHelper {
    @JvmStatic
    fun showToast(context: Context, resId: Int, duration: Int) = Toast.makeText(context, resId, duration).show()

    /** Station experience: a toast of a text the server gave. */
    @JvmStatic
    fun showToast(context: Context, text: String, duration: Int) = Toast.makeText(context, text, duration).show()
}
