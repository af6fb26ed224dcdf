/*
 * Callbacks that BackgroundObserver makes when the app comes to the foreground or goes to the
 * background.
 */
package com.syvinor.shake.internal.helpers

interface BackgroundListener {
    fun onAppForeground()
    fun onAppBackground()
}
