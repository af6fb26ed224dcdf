/*
 * Sends an automatic report in the background when the feature flags allow silent reporting and a
 * configuration is given. sendSilentReport checks these conditions on the caller's thread, then
 * launches on the default dispatcher. Under a mutex it merges the screenshot and video
 * attachments, generates a report, strips parts according to the configuration and uploads it. The
 * upload's result callback is turned into a suspend call. On success it can show a sent message on
 * the current activity from the main thread.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.ShakeReportConfiguration
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeFile
import com.syvinor.shake.report.ShakeReportData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SilentReportManager(
    private val screenProvider: ScreenProvider,
    private val featureFlagProvider: FeatureFlagProvider,
    private val reportManager: ReportManager,
    private val lifecycleObserver: LifecycleObserver,
    private val shakeReportGenerator: ShakeReportGenerator,
    private val screenRecordingManager: ScreenRecordingManager,
) {
    /**
     * This scope is not cancelled anywhere in this class, so launched reports do not follow any
     * caller's lifecycle.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Serializes generation and upload, so the steps of two silent reports never run at the same
     * time.
     */
    private val mutex = Mutex()

    fun sendSilentReport(
        reportTitle: String?,
        videoData: ShakeReportData?,
        screenshotData: ShakeReportData?,
        reportConfiguration: ShakeReportConfiguration?
    ) {
        // Both flags are checked: the report goes ahead only when the disabled flag is false and
        // the enabled flag is true. A null configuration also stops here.
        if (reportConfiguration == null ||
            featureFlagProvider.isSilentReportingDisabled() ||
            !featureFlagProvider.isSilentReportingEnabled()) return

        coroutineScope.launch {
            mutex.withLock {
                val mergedShakeReportData = mergeAttachedFiles(screenshotData, videoData)

                val generatedReport = shakeReportGenerator.generate(
                    withScreenshot = reportConfiguration.screenshot,
                    withVideo = reportConfiguration.video,
                    withReport = true,
                    data = mergedShakeReportData,
                    type = ReportType.AUTOMATIC
                )

                // This runs after generation but before the null check below, so recording is
                // requested even when no report was produced.
                if (featureFlagProvider.isInAppRecordingEnabled()) {
                    screenRecordingManager.requestInAppRecording()
                }

                val shakeReport = generatedReport.shakeReport
                val screenshotPath = generatedReport.screenshotPath
                val videoPath = generatedReport.videoPath

                // return@launch ends the coroutine, and withLock still releases the mutex on the
                // way out.
                if (shakeReport == null) {
                    return@launch
                }

                // Replaces any custom fields with a single title field, and a null title becomes
                // an empty string.
                shakeReport.customFields = listOf(CustomField("title", "Title", reportTitle ?: ""))

                if (reportConfiguration.screenshot) {
                    shakeReport.localScreenshot = screenshotPath
                }

                if (reportConfiguration.video) {
                    shakeReport.localVideo = videoPath
                }

                // Black box and activity history data are cleared from the generated report when
                // the configuration leaves them out.
                if (!reportConfiguration.blackBoxData) {
                    shakeReport.blackBox = null
                }

                if (!reportConfiguration.activityHistoryData) {
                    shakeReport.activityHistory = null
                }

                val isReportSent = uploadReport(shakeReport)

                if (isReportSent) {
                    if (reportConfiguration.showReportSentMessage) {
                        val activityReference = screenProvider.getCurrentActivity()

                        // The activity comes through a reference that may no longer resolve. The
                        // message is shown only if it does, and the UI call switches to the main
                        // thread.
                        activityReference?.get()?.also {
                            withContext(Dispatchers.Main) {
                                lifecycleObserver.showReportSentMessage(it)
                            }
                        }
                    }
                } else {
                    Logger.logDebug("Failed uploading silent report")
                }
            }
        }
    }

    /**
     * Joins screenshot files and then video files into one list. Either source may be null, and
     * duplicates are kept. For example, two screenshot files and one video file give three files,
     * with the screenshots first.
     */
    private fun mergeAttachedFiles(
        screenshotData: ShakeReportData?,
        videoData: ShakeReportData?
    ): ShakeReportData {
        val screenshotAttachedFiles = screenshotData?.attachedFiles()
        val videoAttachedFiles = videoData?.attachedFiles()
        val unionList = mutableListOf<ShakeFile>().apply {
            screenshotAttachedFiles?.let { addAll(it) }
            videoAttachedFiles?.let { addAll(it) }
        }
        // The lambda hands back the same prebuilt list every time attached files are requested.
        return ShakeReportData { unionList }
    }

    /**
     * Turns the listener callback into a suspend call: onReportSent resumes with true and ignores
     * the ticket id, while onReportFailed resumes with false.
     */
    private suspend fun uploadReport(
        report: ShakeReport
    ): Boolean =
        suspendCoroutine { continuation ->
            reportManager.sendReport(report, object : ReportResultListener {
                override fun onReportSent(ticketId: String) {
                    continuation.resume(true)
                }

                override fun onReportFailed() {
                    continuation.resume(false)
                }
            })
        }
}
