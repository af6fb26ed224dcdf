/*
 * Turns a list of dialog option entries into plain text and hands it to the log writer with a file
 * built from the given path. A null params object falls back to an empty path and an empty list.
 * Any exception from formatting or writing is caught and logged at debug level.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.Log
import com.syvinor.shake.internal.helpers.LogWriter
import com.syvinor.shake.internal.utils.getLocalizedString
import java.io.File

class ActivityHistoryDetailLogWriter internal constructor(
    private val context: Context,
    private val logWriter: LogWriter,
) : UseCase<ActivityHistoryDetailLogWriter.Params, Unit>() {

    data class Params(
        val filePath: String,
        val data: List<DialogOptionData>,
    )

    override fun execute(useCaseParams: Params?) {
        try {
            val filePath = useCaseParams?.filePath ?: ""
            val content = formatEntries(useCaseParams?.data ?: ArrayList())
            logWriter.write(content, File(filePath))
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history detail log", e)
        }
    }

    private fun formatEntries(entries: List<DialogOptionData>): String {
        // Each entry becomes the localized string for its id, a space and newline, its text, then
        // a blank line; an empty list yields an empty string.
        return entries.fold("") { logs, entry ->
            logs + context.getLocalizedString(entry.id) + " \n" + entry.text + "\n\n"
        }
    }
}
