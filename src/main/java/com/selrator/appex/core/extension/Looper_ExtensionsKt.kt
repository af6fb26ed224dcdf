/*
 * Compares the receiver looper with the application's main looper.
 */
package com.selrator.appex.core.extension

import android.os.Looper

fun Looper.isMainThread() = this == Looper.getMainLooper()
