package com.solbetor.mobile.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Phone numbers handed to the phone app. */
object PhoneUtils {
    /** Opens the dialer with [number] entered; the member places the call. */
    @JvmStatic
    fun dial(number: String, context: Context) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }
}
