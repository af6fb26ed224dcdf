package com.solbetor.mobile.wallet.mobilepay.flow.views

/** Told the pump number the member entered (one or two digits). */
interface PumpSelectionListener {
    fun onPumpSelected(pump: String)
}
