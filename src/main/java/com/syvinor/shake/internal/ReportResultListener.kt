package com.syvinor.shake.internal

/** How sending a report ended: the ticket the server opened, or a failure. */
interface ReportResultListener {
    fun onReportSent(ticketId: String)
    fun onReportFailed()
}
