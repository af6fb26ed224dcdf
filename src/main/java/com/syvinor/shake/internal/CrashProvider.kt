package com.syvinor.shake.internal

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.crash.CrashThread
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.report.ReportType
import java.io.File

/**
 * The SDK's crash capture. Installed as the process's handler of uncaught exceptions when the SDK starts: an app
 * crash is kept as a crash report (the crashed thread first, with the exception's frames, then the other threads)
 * in the SDK's folder, with a mark when the screen was being recorded, before the app's own handler runs. On the
 * next app screen [CrashReportHandler] offers the kept report to the user or sends it; it is handed out once.
 */
internal class CrashProvider(
    context: Context,
    private val newReportBuilder: () -> ShakeReportBuilder,
    private val screenRecordingManager: ScreenRecordingManager,
) : Thread.UncaughtExceptionHandler {
    private val directory = File(context.filesDir, "shake_crash")
    private val reportFile = File(directory, "crash_report.json")
    private val recordingMark = File(directory, "recording")
    private var appHandler: Thread.UncaughtExceptionHandler? = null
    /** The report's own fields, as the crash service takes them. */
    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /** Becomes the process's handler; the one before it (the app's) still runs after each crash is kept. */
    fun install() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        appHandler = if (current is CrashProvider) current.appHandler else current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        try {
            keep(thread, e)
        } catch (failure: Exception) {
            Logger.logDebug("Failed to keep the crash.", failure)
        }
        appHandler?.uncaughtException(thread, e)
    }

    private fun keep(thread: Thread, e: Throwable) {
        val crashed = CrashThread(thread.name, true, e.stackTrace.map { it.toString() })
        val others = Thread.getAllStackTraces().filterKeys { it != thread }
            .map { (other, frames) -> CrashThread(other.name, false, frames.map { it.toString() }) }
        val report = newReportBuilder().withReportType(ReportType.CRASH).withThreads(listOf(crashed) + others).build()
        report.stackTrace = Log.getStackTraceString(e)
        directory.mkdirs()
        reportFile.writeText(gson.toJson(report))
        if (screenRecordingManager.isRecording()) recordingMark.createNewFile() else recordingMark.delete()
    }

    fun hasCrash(): Boolean = reportFile.isFile

    /** The kept crash report, once: it is removed as it is handed out. */
    fun getCrashReport(): ShakeReport? {
        if (!hasCrash()) return null
        return try {
            gson.fromJson(reportFile.readText(), ShakeReport::class.java)
        } finally {
            reportFile.delete()
            recordingMark.delete()
        }
    }

    /** Whether the screen was being recorded when the app crashed. */
    fun hasRecording(): Boolean = recordingMark.isFile

    /** Where the crash's recording goes (see [com.syvinor.shake.internal.shake.recording.ScreenRecordingMerger]). */
    fun getRecordingFile(): File = File(directory, "crash_recording.mp4")
}
