package com.solbetor.mobile.parking.components.cardaction

/** A pass card's action button. */
interface CardActionContract {
    fun notifyActionClicked()
}
