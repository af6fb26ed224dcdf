/*
 * Turns every report-change signal into a fresh list of pending tickets the user reported, newest
 * first, mapped to Ticket objects on the IO dispatcher.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class ObservePendingTicketsUseCase(
    private val reportManager: ReportManager,
    private val reportMapper: TicketMapper,
    private val reportObservables: ReportObservables
) :
    UseCase<Unit, Flow<List<Ticket>>>() {

    override fun execute(useCaseParams: Unit?): Flow<List<Ticket>> {
        return reportObservables
            .observeReportsChanged()
            .map {
                // Reports are reread on each signal rather than taken from it; reported times 5,
                // 9, 7 come out as 9, 7, 5.
                val reports = reportManager.getPendingReports()
                    .filter { report -> report.userReported }
                    .sortedByDescending { report -> report.issueReportedTime }

                reportMapper.toTickets(reports)
            }
            .flowOn(Dispatchers.IO)
    }
}
