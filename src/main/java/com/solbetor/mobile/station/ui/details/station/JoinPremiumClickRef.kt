/*
 * No-argument callback that routes a join-premium click to the presenter's onJoinPremiumClicked
 * handler.
 */
package com.solbetor.mobile.station.ui.details.station

import unnamed.UnitCallback

internal class JoinPremiumClickRef(
    private val presenter: StationDetailsPresenter
) : UnitCallback {
    override operator fun invoke() {
        presenter.onJoinPremiumClicked()
    }
}
