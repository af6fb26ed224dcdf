/*
 * Callback that reports the premium up-sell no-thanks choice to the presenter each time it runs.
 */
package com.solbetor.mobile.station.ui.details.station

import unnamed.UnitCallback

internal class PremiumUpSellNoThanksRef(
    private val presenter: StationDetailsPresenter
) : UnitCallback {
    override operator fun invoke() {
        presenter.premiumUpSellNoThanksClicked()
    }
}
