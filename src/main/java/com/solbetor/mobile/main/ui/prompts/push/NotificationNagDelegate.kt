package com.solbetor.mobile.main.ui.prompts.push

/** The screen that shows the push-notifications nag. */
fun interface NotificationNagDelegate {
    fun showNotificationNag()
}
