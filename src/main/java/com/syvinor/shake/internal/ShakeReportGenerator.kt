/*
 * Gathers three results at once on the IO dispatcher: the path of a stopped screen recording, a
 * screen name taken from the current activity, and a built report. generate starts each one as an
 * async child and leaves out any whose flag is false, so that slot yields null. It then awaits all
 * three and packs them into ShakeInvocationData. The video step turns the recording manager's
 * callback into a suspending call.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.RecordingCallback
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeReportData
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class ShakeReportGenerator(
    private val screenProvider: ScreenProvider,
    private val screenshotCapture: ScreenshotCapture,
    private val screenRecordingManager: ScreenRecordingManager,
    private val shakeReportBuilder: ShakeReportBuilder
) {

    suspend fun generate(
        withScreenshot: Boolean = true,
        withVideo: Boolean = true,
        withReport: Boolean = true,
        data: ShakeReportData? = MetadataProvider.reportData(),
        type: ReportType = ReportType.MANUAL
    ): ShakeInvocationData = withContext(Dispatchers.IO) {
        // Each deferred runs inside the withContext scope, so a failure in one cancels the others
        // and is rethrown from generate.
        val videoDef = async { if (withVideo) awaitVideoPath() else null }
        val screenshotDef = async { if (withScreenshot) getScreenName() else null }
        val reportDef = async { if (withReport) buildReport(data, type) else null }

        val videoPath = videoDef.await()
        val screenshotPath = screenshotDef.await()
        val report = reportDef.await()

        ShakeInvocationData(report, screenshotPath, videoPath, false)
    }

    private suspend fun awaitVideoPath(): String? {
        // Suspends until onRecordingFinished fires; if the callback fired twice, the second resume
        // would throw IllegalStateException.
        return suspendCoroutine { continuation ->
            screenRecordingManager.stopRecording(object : RecordingCallback {
                override fun onRecordingFinished(result: String?) {
                    continuation.resume(result)
                }
            })
        }
    }

    private fun getScreenName(): String {
        // If the provider returns null or get() yields null, getScreenName receives null.
        val activity = screenProvider.getCurrentActivity()?.get()
        return screenshotCapture.getScreenName(activity)
    }

    private fun buildReport(
        reportData: ShakeReportData?,
        type: ReportType
    ): ShakeReport {
        return shakeReportBuilder
            .withReportData(reportData)
            .withReportType(type)
            .build()
    }
}
