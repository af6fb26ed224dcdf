/*
 * Formats activity history events as text, one line per event, and passes the result with a file
 * path to the log writer. A blank line is inserted wherever the event type changes between
 * neighbours. Failures in formatting or writing are caught and logged at debug level.
 */
package com.syvinor.shake.internal

import android.util.Log
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.helpers.LogWriter
import java.io.File

class ActivityHistoryLogWriter(
    private val logWriter: LogWriter,
) : UseCase<ActivityHistoryLogWriter.Params, Unit>() {

    data class Params(
        val filePath: String,
        val data: List<ActivityHistoryEvent>,
    )

    override fun execute(useCaseParams: Params?) {
        try {
            val filePath = useCaseParams?.filePath ?: ""
            val content = formatEvents(useCaseParams?.data ?: ArrayList())
            logWriter.write(content, File(filePath))
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history log", e)
        }
    }

    private fun formatEvents(events: List<ActivityHistoryEvent>): String {
        // The first event is added here because reduce uses it as the starting value and calls the
        // lambda only from the second event on; types A, A, B give a1, a2, a blank line, then b1.
        // An empty list makes reduce throw, and execute catches that, so nothing is written.
        var content = events.firstOrNull()?.format()?.plus("\n") ?: ""
        // Walks consecutive pairs; a blank line separates events of different types
        events.reduce { previous, event ->
            if (previous.activityHistoryEventType != event.activityHistoryEventType) {
                content += "\n"
            }
            content = content + event.format() + "\n"

            // Returning the current event makes it the previous one for the next pair.
            event
        }
        return content
    }
}
