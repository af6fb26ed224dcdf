package com.solbetor.mobile.main.ui.prompts

/** The screen that shows the trips (drives) prompt. */
interface StationRatingView {
    fun showPrompt()
}
