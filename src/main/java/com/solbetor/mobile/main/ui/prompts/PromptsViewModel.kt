package com.solbetor.mobile.main.ui.prompts

import androidx.lifecycle.ViewModel

/** The automated prompts' state across the main screen's re-creations: when one last showed, the first-HOME check. */
class PromptsViewModel : ViewModel() {
    /** When a prompt last showed (0: none yet). */
    var lastShownTime = 0L

    /** Until the first arrival at HOME, which checks for a recent prompt or a deep link. */
    var tagCheckPending = true
}
