package com.solbetor.mobile.garage.ui.modals.abandondialog

import unnamed.AnalyticsSource

/** The abandon dialog as its presenter drives it. */
interface AbandonDialogView {
    fun getAnalyticsSource(): AnalyticsSource
    fun openVinIntroduction()
    fun openEditVehicle()
    fun finish()
}
