package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

/** What the SDK's screens ask of their host (ShakeActivity): open another screen, go back, close. */
internal interface HomeNavigator {
    fun closeShake()
    fun closeAndDismiss()
    fun goBack()
    fun grabScreenshot()
    fun recordVideo()
    fun showNewTicket()
    fun showNewChat()
    fun showActivityHistory()
    fun showInspect()
    fun showActivityHistoryDetail(fragmentTitle: Int, fragmentDetail: ArrayList<DialogOptionData>)
    fun showTicketMark(attachment: Attachment)
    fun showChat(ticketId: String)
}
