/*
 * Turns callback-based report sending into a suspending call that returns the ticket id. execute
 * suspends until ShakeReportCallback resumes it. onReportSent resumes with the ticket id, and
 * onReportFailed makes execute throw in the caller. Null params throw before anything is sent.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class ShakeReportUseCase(private val shakeReportManager: ReportManager) :
    UseCase2<ShakeReportUseCase.Params, String>() {

    data class Params(val shakeReport: ShakeReport)

    override suspend fun execute(params: Params?): String =
        params?.let {
            suspendCoroutine { continuation ->
                shakeReportManager.sendReport(it.shakeReport, ShakeReportCallback(continuation))
            }
        } ?: throw java.lang.Exception("Params not provided")

    /**
     * Wraps one continuation and must get exactly one callback, because resuming a continuation
     * twice throws IllegalStateException.
     */
    class ShakeReportCallback(private val continuation: Continuation<String>) :
        ReportResultListener {

        override fun onReportSent(ticketId: String) {
            continuation.resume(ticketId)
        }

        override fun onReportFailed() {
            continuation.resumeWithException(Exception("Failed to send shake report"))
        }
    }
}
