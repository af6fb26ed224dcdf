/*
 * Backs a detail screen that shows each log entry as a read-only text field under a title heading,
 * and exports those entries to a log file on request. The constructor runs two steps at once: it
 * starts collecting the unread-tickets flow and publishes the initial list to state. exportLog
 * writes a file through the optional writer and publishes it through exportedFile only if the file
 * exists afterwards.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.internal.helpers.EventLiveData
import com.syvinor.shake.internal.utils.getAppName
import com.syvinor.shake.internal.utils.getLocalizedString
import com.syvinor.shake.internal.utils.toSnakeCase
import com.syvinor.shake.internal.utils.DateUtils
import java.io.File
import kotlinx.coroutines.launch

internal class ActivityHistoryDetailViewModel(
    application: Application,
    private val titleRes: Int,
    private val data: ArrayList<DialogOptionData>,
    private val exportListener: ActivityHistoryDetailLogWriter?,
    private val repository: HasUnreadTicketsUseCase?,
) :
    AndroidViewModel(application) {

    val state = MutableLiveData<HomeState>()

    val exportedFile = EventLiveData<File>()

    val hasUnreadTickets = EventLiveData<Boolean>()

    init {
        // The unread observer is launched before the items are built, but it runs in a coroutine,
        // so state is still set synchronously within the constructor.
        observeUnreadTickets()
        buildItems()
    }

    /**
     * Build the state for this screen.
     */
    private fun buildItems() {
        // For two data entries the list becomes heading, input, list header, input, list header:
        // five items. An empty list gives only the heading.
        val homeState = HomeState()

        homeState.items.add(HeadingItem(titleRes = titleRes))

        for (item in data) {
            homeState.items.add(
                TextInputItem(
                    tag = item.id.toString(),
                    text = item.text,
                    enabled = false,
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                )
            )
            homeState.items.add(ListHeaderItem())
        }

        // state.value is set directly, so the view model must be created on the main thread.
        state.value = homeState
    }

    /**
     * Start listening for unread status of tickets.
     */
    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // With no repository nothing is collected, and hasUnreadTickets never emits.
            repository?.execute()?.collect(UnreadStateCollector(this@ActivityHistoryDetailViewModel))
        }
    }

    /**
     * Log is written to a local file first, then passed to [exportedFile] object
     * so activity that launched this view model can handle what to do with it.
     */
    fun exportLog() {
        // The name is the app name, the snake-cased localized title and the current formatted
        // time, joined by underscores with a .log suffix, placed in the cache directory.
        val exportFileName = getApplication<Application>().let {
            "${it.getAppName()}_${it.getLocalizedString(titleRes).toSnakeCase()}_${DateUtils.formatNow()}.log"
        }

        val exportFile = File(getApplication<Application>().cacheDir, exportFileName)
        val params = ActivityHistoryDetailLogWriter.Params(exportFile.absolutePath, data)

        exportListener?.execute(params)

        // If the writer is null or no file was produced, no event is emitted and the caller hears
        // nothing.
        if (exportFile.exists()) {
            exportedFile.value = exportFile
        }
    }
}
