package com.caltano.platform.framework.ui.navigation

/** How a screen is shown when navigated to. */
enum class NavigationType {
    FULL_SCREEN,
    DISMISS,
    CLEAR_STACK,
    FINISH,
}
