package com.solbetor.prompts.rate

import androidx.lifecycle.ViewModel

/** Keeps, across the screen's recreation, whether the rate-us dialog is up. */
class RateUsViewModel : ViewModel() {
    var isPromptVisible = false
}
