package com.caltano.platform.util

/** The app's process is in the foreground (started) or the background (stopped). */
enum class AppLifecycle { FOREGROUND, BACKGROUND }
