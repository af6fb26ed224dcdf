package com.solbetor.mobile.savings.learnmore

/** Closing the savings learn-more screen from its close button. */
class SavingsLearnMorePresenter(private val view: SavingsLearnMoreDelegate) {
    fun onCloseButtonClicked() = view.finish()
}
