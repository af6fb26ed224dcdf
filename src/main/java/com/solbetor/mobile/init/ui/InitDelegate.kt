package com.solbetor.mobile.init.ui

import unnamed.AnalyticsSource

/** The screen that shows init: its progress, failure and retry. */
interface InitDelegate {
    fun getHost(): AnalyticsSource
    fun isFinishing(): Boolean
    fun unregisterCallbacks()
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun setSplashAnimation(fileName: String)
    fun showRetry()
    fun onInitFailed()
    fun restartInit()
    fun showMessage(message: String)
    fun restartApp()
    fun setHostButtonText(text: String)
    fun hideHostButton()
}
