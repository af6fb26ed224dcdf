package com.solbetor.mobile.garage.ui.notifyrecallbutton

/** The "notify me about recalls" button. */
interface RecallButtonView {
    val isNotificationEnabled: Boolean

    fun show()

    fun hide()
}
