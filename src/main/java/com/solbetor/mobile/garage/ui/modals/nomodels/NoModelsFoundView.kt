package com.solbetor.mobile.garage.ui.modals.nomodels

import unnamed.AnalyticsSource

/** The no-models modal as its presenter drives it. */
interface NoModelsFoundView {
    val analyticsSource: AnalyticsSource
    fun showDescription(year: Int, make: String)
    fun openEditModelOnly()
    fun finish()
}
