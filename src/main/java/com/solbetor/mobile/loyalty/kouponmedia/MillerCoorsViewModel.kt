package com.solbetor.mobile.loyalty.kouponmedia

import androidx.lifecycle.ViewModel

/** The MillerCoors page's progress kept across recreation: the last page shown and whether the age gate was passed. */
class MillerCoorsViewModel : ViewModel() {
    private var passedAgeGate = false
    private var lastUrl: String? = null

    fun hasPassedAgeGate() = passedAgeGate
    fun setPassedAgeGate(passed: Boolean) {
        passedAgeGate = passed
    }

    fun getLastUrl() = lastUrl
    fun setLastUrl(url: String?) {
        lastUrl = url
    }
}
