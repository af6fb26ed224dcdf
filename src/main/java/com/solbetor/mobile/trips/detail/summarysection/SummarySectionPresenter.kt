package com.solbetor.mobile.trips.detail.summarysection

import unnamed.Callback

/** The efficiency summary: a tap runs what the screen set as its dependency (loading the trip again). */
class SummarySectionPresenter(private val view: SummarySectionContract) {

    private var dependency: Callback<Unit>? = null

    fun setDependency(callback: Callback<Unit>) {
        dependency = callback
    }

    fun onClicked() {
        dependency?.invoke()
    }
}
