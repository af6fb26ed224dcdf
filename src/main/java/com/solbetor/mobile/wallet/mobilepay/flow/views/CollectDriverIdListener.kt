package com.solbetor.mobile.wallet.mobilepay.flow.views

/** Told the four-digit driver id once entered, and asked for help with it. */
interface CollectDriverIdListener {
    fun onDriverIdEntered(identifier: String)

    fun onDriverIdHelp()

    fun onAttached() = Unit
}
