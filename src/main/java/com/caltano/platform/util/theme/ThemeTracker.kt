package com.caltano.platform.util.theme

/** The display theme the app is shown in (written from `DefaultAnalyticsCoordinator`, which logs it as the screen mode). */
interface ThemeTracker {
    fun getTheme(): DisplayTheme
}
