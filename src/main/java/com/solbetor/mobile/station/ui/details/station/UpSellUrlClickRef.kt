package com.solbetor.mobile.station.ui.details.station

import kotlin.jvm.functions.Function1 as BooleanCallback

/**
 * The tapped url string is passed to the presenter unchanged.
 */
internal class UpSellUrlClickRef(
    private val presenter: StationDetailsPresenter
) : BooleanCallback<String, Unit> {
    override operator fun invoke(url: String) {
        presenter.upSellUrlClicked(url)
    }

}
