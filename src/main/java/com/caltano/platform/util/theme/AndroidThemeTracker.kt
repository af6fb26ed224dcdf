package com.caltano.platform.util.theme

import android.content.Context
import android.content.res.Configuration

/** The theme the host app shows now: dark when its configuration is in night mode, else light. */
class AndroidThemeTracker(private val context: Context) : ThemeTracker {
    override fun getTheme(): DisplayTheme =
        if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            DisplayTheme.Dark
        } else {
            DisplayTheme.Light
        }
}
