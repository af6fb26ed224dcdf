package com.solbetor.mobile.common.di

import android.content.Context
import android.content.pm.ApplicationInfo
import javax.inject.Inject

class BuildUtilsDelegate @Inject constructor(private val context: Context) {
    fun isDebugBuild() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** A release build: web pages get no debugging and the production domain (data). */
    val isProduction: Boolean get() = !isDebugBuild()
}
