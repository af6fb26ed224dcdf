package com.solbetor.mobile.savings.learnmore

/** The savings learn-more screen: all it does is close. */
interface SavingsLearnMoreDelegate {
    fun finish()
}
