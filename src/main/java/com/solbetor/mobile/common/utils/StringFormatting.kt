package com.solbetor.mobile.common.utils

import android.content.Context

/** A string resource with its placeholders filled in. */
fun getFormattedString(context: Context, resId: Int, vararg args: Any?): String = context.getString(resId, *args)
