package com.solbetor.mobile.garage.ui.modals.exportcomplete

/** The export-complete modal, as its presenter drives it. */
interface ExportCompleteView {
    fun showEmailSentYears(years: List<Int>)

    fun finish()
}
