/*
 * Keeps both phone numbers from initialize and passes the matching one to the view's dialer
 * whenever a call button is tapped.
 */
package com.solbetor.mobile.wallet.modals.roadsideAssistance

/** Shows the member's roadside id and dials roadside assistance or customer support on request. */
class RoadsideAssistancePresenter(private val view: RoadsideAssistanceView) {
    private var roadsideNumber: String? = null
    private var customerSupportNumber: String? = null

    /**
     * Until this runs, both numbers are null and dialNumber receives null. A null member id leaves
     * the id unshown.
     */
    fun initialize(roadsideNumber: String?, roadsideMemberId: String?, customerSupportNumber: String?) {
        this.roadsideNumber = roadsideNumber
        this.customerSupportNumber = customerSupportNumber
        roadsideMemberId?.let(view::showMemberId)
    }

    fun onCallClicked() = view.dialNumber(roadsideNumber)

    fun onCallCustomerServiceClicked() = view.dialNumber(customerSupportNumber)

    fun onClose() = view.finish()
}
