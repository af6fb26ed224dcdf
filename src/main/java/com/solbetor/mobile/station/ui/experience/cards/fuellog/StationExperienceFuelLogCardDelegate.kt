package com.solbetor.mobile.station.ui.experience.cards.fuellog

/** What [StationExperienceFuelLogCardPresenter] asks of its card. */
interface StationExperienceFuelLogCardDelegate {
    fun showNotCompleted()

    fun showCompleted()

    fun hideCard()
}
