package com.solbetor.mobile.init.ui

import androidx.lifecycle.ViewModel

/** Init's state that outlives the screen: loading until a queue fails, then loading again on retry. */
class InitViewModel : ViewModel() {
    var isInitialized = false
    var isFireAndForgetRunning = false
    var isPlayServicesAvailable = false
    var isInProgress = true
    val isLoading get() = isInProgress

    fun startRetry() {
        isInProgress = true
    }
}
