package com.solbetor.mobile.main.ui.prompts.savings

/** The screen that shows the drive-to-savings prompt. */
interface DriveToSavingsDelegate {
    fun showDriveToSavingsPrompt()
}
