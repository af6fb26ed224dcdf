/*
 * Gathers the report's activity-history events once at construction, sorts them and publishes them
 * as screen items, while following the unread-ticket state. exportLog writes the same sorted list
 * the screen shows.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.EventLiveData
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.getAppName
import kotlinx.coroutines.launch
import java.io.File

/**
 * The activity history screen's model: the report's events (logs, network, notifications, screens, touches,
 * system events), newest first, exportable as a log file.
 */
internal class TicketCreateViewModel(
    application: Application,
    shakeReport: ShakeReport,
    private val logWriter: ActivityHistoryLogWriter?,
    private val hasUnreadTicketsUseCase: HasUnreadTicketsUseCase?,
) : AndroidViewModel(application) {
    val state = MutableLiveData<HomeState>()
    val exportedFile = EventLiveData<File>()
    val hasUnreadTickets = EventLiveData<Boolean>()
    /**
     * Kept after init so exportLog writes exactly what the screen shows.
     */
    private val events = ArrayList<ActivityHistoryEvent>()

    init {
        // A report without activity history leaves the list empty.
        shakeReport.activityHistory?.run {
            events.addAll(logEvents)
            events.addAll(consoleLogEvents)
            events.addAll(notificationEvents)
            events.addAll(networkRequests)
            events.addAll(systemEvents)
            events.addAll(touchEvents)
            events.addAll(activityEvents)
        }
        // Uses the events' own ordering, reversed.
        events.sortDescending()
        val items = HomeState()
        // The heading is always first; with no events it is followed by a single empty-state line.
        items.items.add(HeadingItem(R.string.shake_sdk_activity_history_title))
        events.mapTo(items.items) { TextItem(text = it.format()) }
        if (events.isEmpty()) items.items.add(TextItem(R.string.shake_sdk_activity_history_empty))
        state.value = items
        // Collected in viewModelScope, so collection stops when the model is cleared; a null use
        // case publishes nothing.
        viewModelScope.launch { hasUnreadTicketsUseCase?.execute()?.collect { hasUnreadTickets.value = it } }
    }

    /** Writes the events to "<app name>_activity_history_<now>.log" in the cache; published when written. */
    fun exportLog() {
        val app = getApplication<Application>()
        val file = File(app.cacheDir, "${app.getAppName()}_activity_history_${DateUtils.formatNow()}.log")
        // With no writer nothing is written, and the exists check below then leaves exportedFile
        // unset.
        logWriter?.execute(ActivityHistoryLogWriter.Params(file.absolutePath, events))
        if (file.exists()) exportedFile.value = file
    }
}
