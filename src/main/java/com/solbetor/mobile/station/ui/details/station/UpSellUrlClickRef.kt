/*
 * One-argument callback passing a clicked up-sell URL string unchanged to the presenter's
 * upSellUrlClicked.
 */
package com.solbetor.mobile.station.ui.details.station

import kotlin.jvm.functions.Function1

internal class UpSellUrlClickRef(
    private val presenter: StationDetailsPresenter
) : Function1<String, Unit> {
    override operator fun invoke(url: String) {
        presenter.upSellUrlClicked(url)
    }

}
