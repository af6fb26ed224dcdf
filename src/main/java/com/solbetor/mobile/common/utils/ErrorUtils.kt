package com.solbetor.mobile.common.utils

import android.content.Context
import android.widget.Toast
import gbis.gbandroid.R

/** An error the screen reports: its message as a long toast, or the general "something went wrong" without one. */
object ErrorUtils {
    @JvmStatic
    fun show(message: String?, context: Context) {
        ToastFactory.INSTANCE.showToast(context, if (message.isNullOrBlank()) context.getString(R.string.manage_membership_error_generic) else message,
            Toast.LENGTH_LONG)
    }
}
