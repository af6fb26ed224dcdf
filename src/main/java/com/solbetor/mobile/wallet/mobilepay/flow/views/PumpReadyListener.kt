package com.solbetor.mobile.wallet.mobilepay.flow.views

/** The pump-ready page's start and cancel, and going back to choose another pump. */
interface PumpReadyListener {
    fun onStartClicked()

    fun onCancel()

    fun onPumpBack()
}
