package com.caltano.platform.util.theme

/** Light or dark display. */
enum class DisplayTheme { Light, Dark }
