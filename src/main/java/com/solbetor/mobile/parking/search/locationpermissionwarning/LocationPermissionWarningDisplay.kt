package com.solbetor.mobile.parking.search.locationpermissionwarning

import unnamed.AnalyticsSource

/** The location-permission warning card as its presenter drives it. */
interface LocationPermissionWarningDisplay {
    fun getAnalyticsSource(): AnalyticsSource
    fun show()
    fun hide()
    fun showErrorToast()
}
