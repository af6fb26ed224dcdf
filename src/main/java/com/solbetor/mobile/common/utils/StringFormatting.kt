package com.solbetor.mobile.common.utils

import android.content.Context

/** A string resource with its placeholders filled in. */
fun getFormattedString(context: Context, resId: Int, vararg args: Any?): String = context.getString(resId, *args)

/** How long ago a price was spotted, e.g. "3 hours ago". */
fun Context.getTimeSpottedText(timeSpottedMs: Long): String =
    android.text.format.DateUtils.getRelativeTimeSpanString(timeSpottedMs, System.currentTimeMillis(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString()
