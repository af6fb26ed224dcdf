/*
 * Copies this process's recent logcat output into the local store so a report can carry it. Each
 * collection replaces everything stored before.
 */
package com.syvinor.shake.internal

import android.os.Process
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.Logger

/** The app's own logcat lines: collectConsoleLogs reads and stores them, consoleLogs gives what is stored. */
internal class ConsoleLogsManager(private val store: ShakeLocalStore) {
    val consoleLogs: List<ConsoleLogEvent> get() = store.getConsoleLogEvents()

    fun collectConsoleLogs() {
        try {
            // With -d, logcat dumps its buffer and exits instead of following it. --pid keeps only
            // this process's lines, and the brief format gives one short line per entry.
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-v", "brief", "--pid", Process.myPid().toString()))
            val now = DateUtils.formatNow()
            // Only the last 500 lines are kept. Every line is stamped with the capture time, not
            // its own log time.
            val lines = process.inputStream.bufferedReader().readLines().takeLast(500)
            // The store is cleared only after the read succeeds, so a failed exec or read leaves
            // the earlier logs in place.
            store.clearConsoleLogEvents()
            store.insertConsoleLogEvents(lines.map { line -> ConsoleLogEvent().apply { message = line; timestamp = now } })
        } catch (e: Exception) {
            Logger.logDebug("Failed to read console logs.", e)
        }
    }
}
