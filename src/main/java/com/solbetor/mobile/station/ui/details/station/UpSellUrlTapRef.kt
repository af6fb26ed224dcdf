package com.solbetor.mobile.station.ui.details.station

import kotlin.jvm.functions.Function1 as BooleanCallback

/**
 * Matches UpSellUrlClickRef: the url goes unchanged to upSellUrlClicked.
 */
internal class UpSellUrlTapRef(
    private val presenter: StationDetailsPresenter
) : BooleanCallback<String, Unit> {
    override operator fun invoke(url: String) {
        presenter.upSellUrlClicked(url)
    }

}
