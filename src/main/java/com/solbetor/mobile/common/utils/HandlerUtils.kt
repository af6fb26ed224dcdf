package com.solbetor.mobile.common.utils

import android.os.Handler

object HandlerUtils {
    /** Drops every callback and message the handler still holds. */
    @JvmStatic
    fun removeAllCallbacks(handler: Handler?) = handler?.removeCallbacksAndMessages(null)
}
