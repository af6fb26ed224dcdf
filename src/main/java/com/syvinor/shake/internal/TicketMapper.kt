/*
 * Maps Shake reports to tickets. It copies the screenshot, title and reported time, and stores as
 * a string the time frame the time calculator derives from that time. The list form maps each
 * report in order.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.Ticket

class TicketMapper internal constructor(
    private val timeCalculator: TimeCalculator,
) {
    fun toTicket(report: ShakeReport): Ticket {
        val timeFrame = timeCalculator.calculateTimeFrame(report.issueReportedTime)

        return Ticket().apply {
            this.screenshot = report.localScreenshot
            this.timeFrame = timeFrame.toString()
            this.timestamp = report.issueReportedTime
            this.title = report.title
            this.type = ""
        }
    }

    fun toTickets(reports: List<ShakeReport>): List<Ticket> {
        return reports.map { toTicket(it) }
    }
}
