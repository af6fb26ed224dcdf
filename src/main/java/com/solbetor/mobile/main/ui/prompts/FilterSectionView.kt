package com.solbetor.mobile.main.ui.prompts

/** Told when a screen change brings no automated prompt. */
interface FilterSectionView {
    fun onNoPromptsToShow()
}
