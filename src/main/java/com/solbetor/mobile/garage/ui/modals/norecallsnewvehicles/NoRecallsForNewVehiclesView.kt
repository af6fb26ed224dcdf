package com.solbetor.mobile.garage.ui.modals.norecallsnewvehicles

import unnamed.AnalyticsSource

/** The no-recalls modal for new vehicles as its presenter drives it. */
interface NoRecallsForNewVehiclesView {
    val analyticsSource: AnalyticsSource
    fun openEditMakeAndModel()
    fun finish()
}
