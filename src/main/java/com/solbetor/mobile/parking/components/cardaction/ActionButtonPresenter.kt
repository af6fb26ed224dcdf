package com.solbetor.mobile.parking.components.cardaction

/** Passes a tap on a pass card's action button to the card. */
class ActionButtonPresenter(private val view: CardActionContract) {
    fun onActionButtonClicked() = view.notifyActionClicked()
}
