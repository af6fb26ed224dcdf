package com.solbetor.ui.barcodescanner

import android.content.Context
import android.content.res.Configuration

/** The camera screens' helpers. */
object CameraUtils {
    /** Whether the screen is in portrait, where the camera's landscape preview is turned on its side. */
    @JvmStatic
    fun isPortraitMode(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
