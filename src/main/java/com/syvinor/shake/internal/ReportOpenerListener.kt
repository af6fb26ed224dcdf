package com.syvinor.shake.internal

/** Told when the SDK's screen is about to open over the app (the opener, e.g. a shake prompt, goes away). */
internal fun interface ReportOpenerListener {
    fun onDismiss()
}
