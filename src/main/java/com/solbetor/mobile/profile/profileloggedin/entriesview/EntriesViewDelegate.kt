package com.solbetor.mobile.profile.profileloggedin.entriesview

/** The profile's prize-draw entries section, as EntriesViewPresenter drives it. */
interface EntriesViewDelegate {
    fun hide()

    fun showTicketCount(ticketsAvailable: Int)
}
