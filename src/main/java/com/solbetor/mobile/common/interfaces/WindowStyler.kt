package com.solbetor.mobile.common.interfaces

import android.graphics.Color
import android.view.View
import android.view.Window

/** The parking pass screens' window: a white status bar with dark icons. */
object WindowStyler {
    @JvmStatic fun applyStyle(window: Window) {
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
