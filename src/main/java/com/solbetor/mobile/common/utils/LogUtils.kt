package com.solbetor.mobile.common.utils

/** The app's log under the name the workers and banners call it by. */
typealias LogUtils = unnamed.Logger
