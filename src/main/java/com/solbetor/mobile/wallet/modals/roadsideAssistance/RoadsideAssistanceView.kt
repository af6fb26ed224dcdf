package com.solbetor.mobile.wallet.modals.roadsideAssistance

/** The roadside assistance modal as its presenter drives it. */
interface RoadsideAssistanceView {
    fun showMemberId(roadsideMemberId: String)
    fun dialNumber(roadsideNumber: String?)
    fun finish()
}
