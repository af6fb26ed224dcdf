package com.solbetor.mobile.garage.ui.modals.vinlookupfailed

import unnamed.AnalyticsSource

/** The VIN-lookup-failed modal as its presenter drives it. */
interface VinLookupFailedView {
    fun getAnalyticsSource(): AnalyticsSource
    fun navigateToAddVehicle()
    fun navigateToEditVehicle()
}
