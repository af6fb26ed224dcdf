/*
 * Forwards a tapped up-sell URL to presenter.upSellUrlClicked, the same path UpSellUrlClickRef
 * takes for clicks.
 */
package com.solbetor.mobile.station.ui.details.station

import kotlin.jvm.functions.Function1

internal class UpSellUrlTapRef(
    private val presenter: StationDetailsPresenter
) : Function1<String, Unit> {
    override operator fun invoke(url: String) {
        presenter.upSellUrlClicked(url)
    }

}
