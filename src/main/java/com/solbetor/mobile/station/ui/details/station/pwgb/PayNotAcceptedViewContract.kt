package com.solbetor.mobile.station.ui.details.station.pwgb

/** What PayNotAcceptedPresenter shows through its card. */
interface PayNotAcceptedViewContract {
    fun show()

    fun hide()
}
