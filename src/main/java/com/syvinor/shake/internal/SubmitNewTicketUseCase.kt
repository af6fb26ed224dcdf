/*
 * Generates a report without video and copies its video path, screenshot path and report into the
 * shared invocation data; it takes no params and returns nothing.
 */
package com.syvinor.shake.internal

internal class SubmitNewTicketUseCase(
    private val shakeReportGenerator: ShakeReportGenerator,
    private val invocationData: ShakeInvocationData
) : UseCase2<Unit, Unit>() {

    override suspend fun execute(params: Unit?) {
        val shakeReportInfo = shakeReportGenerator.generate(withVideo = false)
        invocationData.videoPath = shakeReportInfo.videoPath
        invocationData.screenshotPath = shakeReportInfo.screenshotPath
        invocationData.shakeReport = shakeReportInfo.shakeReport
    }
}
