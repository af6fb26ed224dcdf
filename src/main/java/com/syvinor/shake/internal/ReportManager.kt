/*
 * Sends ShakeReports in the background. sendReport adds a report to the pending list, toggles
 * ReportObservables so watchers re-read, and launches a coroutine on the IO dispatcher. In that
 * coroutine, upload sends the screenshot, video and each existing local file, writes the returned
 * urls into the report, then posts the report and reads the ticket id from the reply. Whether this
 * succeeds or fails, the report leaves the pending list and the flag toggles again before the
 * listener hears the outcome.
 */
package com.syvinor.shake.internal

import com.google.gson.JsonParser
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends reports: uploads the screenshot, video and attached files, then the report itself; the
 * server answers with the ticket it opened. Reports wait in the pending list while they are sent.
 */
internal class ReportManager(private val chatRepository: ChatRepository, private val observables: ReportObservables) {
    /**
     * SupervisorJob keeps one failed send from cancelling the other sends in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Copy-on-write, so getPendingReports can copy the list while IO coroutines add to it and
     * remove from it.
     */
    private val pending = CopyOnWriteArrayList<ShakeReport>()

    fun getPendingReports(): List<ShakeReport> = ArrayList(pending)

    fun submit(report: ShakeReport, listener: ReportResultListener?) = sendReport(report, listener)

    fun sendReport(report: ShakeReport, listener: ReportResultListener?) {
        // The report is added and announced before the coroutine starts, so a watcher sees it as
        // pending at once.
        pending.add(report)
        observables.reportsChanged.toggle()
        scope.launch {
            val ticketId = try {
                upload(report)
            } catch (e: Exception) {
                Logger.logDebug("Failed to send report.", e)
                null
            }
            // The report is removed on both paths, because any exception from upload is caught
            // above and becomes null.
            pending.remove(report)
            observables.reportsChanged.toggle()
            if (ticketId != null) listener?.onReportSent(ticketId) else listener?.onReportFailed()
        }
    }

    private fun upload(report: ShakeReport): String? {
        // A missing local path or a failed upload leaves the url null, and the send goes on
        // without it.
        report.screenshotUrl = report.localScreenshot?.let { uploadFile(it) }
        report.videoUrl = report.localVideo?.let { uploadFile(it) }
        report.localFiles.filter { it.exists() }.forEach {
            // A file whose upload yields no url is still listed, with a null url.
            report.files.add(ShakeReport.RemoteFile(it.name, uploadFile(it.getFile().path)))
        }
        // When the repository gives no Call, the send counts as a failure.
        val response = chatRepository.sendReport(report)?.execute() ?: return null
        if (!response.isSuccessful) return null
        val body = response.body()?.string().orEmpty()
        // A body that is not a JSON object throws, and sendReport's catch turns that into a
        // failure. A JSON object without an id yields "", which still counts as sent.
        return JsonParser.parseString(body).asJsonObject.get("id")?.asString ?: ""
    }

    private fun uploadFile(path: String): String? {
        val file = File(path)
        if (!file.isFile) return null
        // Runs synchronously on the coroutine's IO thread. Retrofit gives no body for an
        // unsuccessful response, so the result is then null.
        return chatRepository.uploadAttachment(file).execute().body()?.url
    }
}
