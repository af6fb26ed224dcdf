/*
 * Builds the content of an inspect screen for one shake report and answers the user's taps on that
 * screen. On creation the view model publishes a fixed screen layout into screenState and starts
 * collecting an unread-tickets flow into hasUnreadTickets. The screen holds a heading, a subtitle
 * and a section of panel items, and each item's press handler fills a different one-off LiveData.
 * Crash text is built synchronously, while metadata is built in a coroutine because its builder is
 * a suspend function.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.EventLiveData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The three use cases are nullable, and each null quietly removes its data: with no userProvider
 * the user metadata shows "/", with no dataCollector the device text is empty, and with no
 * ticketRepository hasUnreadTickets never receives a value.
 */
@Instrumented
internal class InspectScreenViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val userProvider: GetUserUseCase?,
    private val dataCollector: ReportPreviewFormatter?,
    private val ticketRepository: HasUnreadTicketsUseCase?
) : AndroidViewModel(application) {

    val screenState = MutableLiveData<HomeState>()
    val showActivityHistory = EventLiveData<Boolean>()
    val crashItems = EventLiveData<ArrayList<DialogOptionData>>()
    val metadataItems = EventLiveData<ArrayList<DialogOptionData>>()
    val hasUnreadTickets = EventLiveData<Boolean>()

    /**
     * Runs when the view model is constructed, so screenState already holds a value before any
     * observer attaches.
     */
    init {
        publishScreen()
        observeUnreadTickets()
    }

    private fun buildInspectItems(): ArrayList<PanelItem> {
        val items = arrayListOf<PanelItem>()

        val history = shakeReport.activityHistory
        // Merges the seven event lists of the activity history and skips any list that is null, so
        // a report with no history gives an empty timeline.
        val timeline =
            ArrayList<ActivityHistoryEvent>().apply {
                history?.touchEvents?.let { addAll(it) }
                history?.networkRequests?.let { addAll(it) }
                history?.systemEvents?.let { addAll(it) }
                history?.activityEvents?.let { addAll(it) }
                history?.notificationEvents?.let { addAll(it) }
                history?.logEvents?.let { addAll(it) }
                history?.consoleLogEvents?.let { addAll(it) }
            }
        if (timeline.size > 1) timeline.sortWith(ActivityHistoryTimestampComparator())

        // The history button only appears when there are events, and its prefix is their total
        // count, so 3 touch events plus 2 network requests give "5".
        if (timeline.size > 0) {
            items.add(
                PanelItem(
                    iconRes = R.drawable.shake_sdk_ic_activity_history,
                    titleRes = R.string.shake_sdk_inspect_ticket_activity_button,
                    prefix = timeline.size.toString(),
                    onPressed = { onActivityHistoryPressed() },
                )
            )
        }

        // Metadata is always offered and sits after history and before the crash item, which is
        // added only for crash reports.
        items.add(
            PanelItem(
                iconRes = R.drawable.shake_sdk_ic_metadata,
                titleRes = R.string.shake_sdk_inspect_ticket_metadata_button,
                onPressed = { onMetadataPressed() },
            )
        )

        if (shakeReport.isCrashReport) {
            items.add(
                PanelItem(
                    iconRes = R.drawable.shake_sdk_ic_crash_detected,
                    titleRes = R.string.shake_sdk_inspect_ticket_crash_button,
                    onPressed = { onCrashPressed() },
                )
            )
        }

        return items
    }

    private fun publishScreen() {
        screenState.value =
            HomeState().apply {
                items.add(HeadingItem(R.string.shake_sdk_inspect_ticket_title))
                items.add(TextItem(R.string.shake_sdk_inspect_ticket_subtitle))
                items.add(ItemsSection(buildInspectItems()))
            }
    }

    /**
     * A report with no stack trace yields a single option with empty text instead of no option.
     */
    private fun buildCrashItems(): ArrayList<DialogOptionData> {
        return arrayListOf(
            DialogOptionData(
                id = R.string.shake_sdk_activity_history_detail_crash,
                text = shakeReport.stackTrace ?: "",
            ),
        )
    }

    private suspend fun buildMetadataScreenItems(): ArrayList<DialogOptionData> {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val user = userProvider?.execute()
        val deviceInformation =
            dataCollector?.execute(ReportPreviewFormatter.Params(shakeReport = shakeReport)) ?: ""

        // Gson is built with pretty printing, so the dialog shows indented JSON.
        var ticketMetadataValue =
            GsonInstrumentation.toJson(gson, shakeReport.metadata)

        // "/" is shown in place of metadata that has no entries
        var userMetadataValue =
            GsonInstrumentation.toJson(gson, user?.metadata)
        // The user value falls back to "/" when the user, their metadata, or its entries are
        // absent.
        if (user?.metadata.isNullOrEmpty()) {
            userMetadataValue = "/"
        }

        // Ticket metadata is replaced by "/" only when the map exists and is empty.
        if (shakeReport.metadata?.isEmpty() == true) {
            ticketMetadataValue = "/"
        }

        val nTicketMetadata =
            DialogOptionData(
                id = R.string.shake_sdk_ticket_metadata_title,
                text = ticketMetadataValue,
            )

        val nUserMetadata =
            DialogOptionData(
                id = R.string.shake_sdk_user_metadata_title,
                text = userMetadataValue,
            )

        val nAutomaticallyCollectedData =
            DialogOptionData(
                id = R.string.shake_sdk_automatically_collected_data_title,
                text = deviceInformation,
            )

        // The dialog order is fixed: ticket metadata first, then user metadata, then automatically
        // collected data.
        return arrayListOf(nTicketMetadata, nUserMetadata, nAutomaticallyCollectedData)
    }

    private fun observeUnreadTickets() {
        viewModelScope.launch {
            // Collection runs inside viewModelScope, so it stops when the view model is cleared.
            ticketRepository?.execute()?.collect(UnreadTicketsCollector())
        }
    }

    private fun onActivityHistoryPressed() {
        showActivityHistory.value = true
    }

    private fun onCrashPressed() {
        crashItems.value = buildCrashItems()
    }

    private fun onMetadataPressed() {
        // The value is set after the suspend builder resumes, so each tap rebuilds the metadata
        // and publishes it once it is ready.
        viewModelScope.launch {
            metadataItems.value = buildMetadataScreenItems()
        }
    }

    private inner class UnreadTicketsCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            hasUnreadTickets.value = value
        }
    }

    /**
     * Passes the arguments in reverse order so that events sort newest first. For timestamps 5 and
     * 9, compare returns compareValues(9, 5), which is positive, so the event at 9 comes first.
     */
    internal class ActivityHistoryTimestampComparator :
        Comparator<ActivityHistoryEvent> {
        override fun compare(o1: ActivityHistoryEvent, o2: ActivityHistoryEvent): Int {
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}
