/*
 * Forwards a tap to the presenter's onJoinPremiumClicked, the handler JoinPremiumClickRef also
 * calls.
 */
package com.solbetor.mobile.station.ui.details.station

import unnamed.UnitCallback

internal class JoinPremiumTapRef(
    private val presenter: StationDetailsPresenter
) : UnitCallback {
    override operator fun invoke() {
        presenter.onJoinPremiumClicked()
    }
}
