package com.solbetor.mobile.station.ui.details.qsr

/** What the restaurant's links open ([QSRDetailsPresenter]'s primary and secondary link). */
interface QsrDetailsListener {
    fun openLink(url: String)

    fun showSecondaryLabel(label: String?)

    fun openSecondaryLink(url: String)
}
