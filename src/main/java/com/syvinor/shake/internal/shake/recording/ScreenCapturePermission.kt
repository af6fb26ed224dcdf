package com.syvinor.shake.internal.shake.recording

import android.app.Activity
import android.content.Intent

/** The user's answer to the screen-capture prompt. */
class ScreenCapturePermission(val resultCode: Int, val data: Intent?) {
    val isGranted: Boolean get() = resultCode == Activity.RESULT_OK && data != null
}
