package com.solbetor.mobile.main.ui.prompts.share

/** The screen that shows the share-the-app nag. */
fun interface ShareAppNagDelegate {
    fun showShareAppNag()
}
