package com.solbetor.mobile.station.ui.experience.cards.fuellog

/** stations25: what [StationExperienceFuelLogCardPresenter] asks of its card. */
interface StationExperienceFuelLogCardDelegate {
    fun showNotCompleted()

    fun showCompleted()

    fun hideCard()
}
