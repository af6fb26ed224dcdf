/*
 * Routes an up-sell dismissal to the presenter as a no-thanks answer via
 * premiumUpSellNoThanksClicked.
 */
package com.solbetor.mobile.station.ui.details.station

import unnamed.UnitCallback

internal class PremiumUpSellDismissRef(
    private val presenter: StationDetailsPresenter
) : UnitCallback {
    override operator fun invoke() {
        presenter.premiumUpSellNoThanksClicked()
    }
}
