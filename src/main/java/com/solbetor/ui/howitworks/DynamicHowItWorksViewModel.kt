package com.solbetor.ui.howitworks

import androidx.lifecycle.ViewModel

/** The steps of the screen, built once (the presenter's first resume) and kept while the screen lives. */
class DynamicHowItWorksViewModel : ViewModel() {
    var steps: List<HowItWorksStepModel> = emptyList()
}
