/*
 * Runs as a GCM network task that reads the pending ad impressions from AdImpressionTracker and
 * reports them to analytics. onRunTask streams each map key's impressions through
 * ImpressionMapper, EntryJsonMapper and ToListMapper. It groups the JSON strings into batches of
 * MAX_ATTRIBUTES and tracks one ListAdImpressionsEvent per batch. On any exception the impressions
 * go back to the tracker and GCM is asked to reschedule. The companion schedules either a one-off
 * task or a six-hourly periodic task under separate tags.
 */
package com.solbetor.mobile.station

import android.content.Context
import com.solbetor.mobile.ads.tracking.impression.AdImpressionTracker
import com.solbetor.mobile.analytics.events.ListAdImpressionsEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.ErrorReporter
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.GcmTaskService
import com.google.android.gms.gcm.OneoffTask
import com.google.android.gms.gcm.PeriodicTask
import com.google.android.gms.gcm.Task
import com.google.android.gms.gcm.TaskParams
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.functions.Consumer
import unnamed.SchedulerProvider

/**
 * The "Ads" context and the null screenName become the AnalyticsSource of each
 * ListAdImpressionsEvent, because the service passes itself.
 */
class ListAdImpressionService : GcmTaskService(), AnalyticsSource {
    override val analyticsContext = "Ads"
    override val screenName: String? = null

    override fun onRunTask(taskParams: TaskParams?): Int {
        // A null TaskParams fails the run before any impressions are read.
        taskParams ?: return GcmNetworkManager.RESULT_FAILURE

        val impressions = AdImpressionTracker.getPendingImpressions()
        try {
        // blockingForEach holds the task thread until every batch is tracked, so the result
        // returned to GCM covers the whole run.
        Observable.fromIterable(impressions.keys)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(ImpressionMapper(impressions))
                .map(EntryJsonMapper)
                // Splits the entries into batches of at most MAX_ATTRIBUTES, one event per batch
                .window(MAX_ATTRIBUTES)
                .flatMap(ToListMapper)
                .blockingForEach(object : Consumer<List<String>> {
                    override fun accept(list: List<String>) {
                        // Keys run from "0" up to at most "43", one for each JSON payload in the
                        // batch.
                        val attributes = HashMap<String, String>()
                        for ((i, payload) in list.withIndex()) {
                            attributes[i.toString()] = payload
                        }

                        ServiceLocator.getComponent().analyticsDelegate.track(ListAdImpressionsEvent(
                                this@ListAdImpressionService, "Ad", attributes)
                        )
                    }
                })
        } catch (e: Exception) {
            ErrorReporter.report(e)
            // The impressions go back to the tracker, so the rescheduled run reports them.
            impressions.values.flatten().forEach { AdImpressionTracker.trackImpression(it.date, it.adId, it.stationId) }
            // RESULT_RESCHEDULE asks GcmNetworkManager to run the task again later.
            return GcmNetworkManager.RESULT_RESCHEDULE
        }

        // Reached only when no batch threw. An empty map also ends here, with no events sent.
        return GcmNetworkManager.RESULT_SUCCESS
    }

    internal data class ImpressionEntry(
            @SerializedName(value = "Date_Viewed")
            val date: String,

            @SerializedName(value = "Station_Id")
            val stationId: String,

            @SerializedName(value = "List_Ad_Id")
            val adId: String
    )

    companion object {

        /**
         * The period of the repeating task, converted in scheduleTask to 21600 seconds.
         */
        private const val HOURS_DURATION = 6L
        private const val ONEOFF_TAG = "ListAdImpressionServiceOneOff"
        private const val REPEATED_TAG = "ListAdImpressionServiceRepeated"
        /**
         * The window size, and so the largest number of attributes that one event carries.
         */
        private const val MAX_ATTRIBUTES = 44L

        internal val impressionEntryType: Type = object : TypeToken<ImpressionEntry>() {

        }.type

        /**
         * Targets the service class rather than a tag, so both the one-off and the periodic task
         * are cancelled. An IllegalArgumentException is reported, not thrown.
         */
        fun cancelTasks(context: Context) {
            try {
                GcmNetworkManager.getInstance(context).cancelAllTasks(ListAdImpressionService::class.java)
            } catch (e: IllegalArgumentException) {
                ErrorReporter.report(e)
            }
        }

        fun getOneoffTag(): String {
            return ONEOFF_TAG
        }

        fun getRepeatedTag(): String {
            return REPEATED_TAG
        }

        /**
         * A one-off task runs once, 30 to 60 seconds from now. The other choice repeats every six
         * hours. Both replace a pending task with the same tag, accept any network and are not
         * kept across reboots.
         */
        fun scheduleTask(context: Context, oneoff: Boolean) {
            val task = if (oneoff) {
                OneoffTask.Builder()
                        .setService(ListAdImpressionService::class.java)
                        .setExecutionWindow(30, 60)
                        .setUpdateCurrent(true)
                        .setTag(getOneoffTag())
                        .setRequiredNetwork(Task.NETWORK_STATE_ANY)
                        .setRequiresCharging(false)
                        .setPersisted(false)
                        .build()
            } else {
                PeriodicTask.Builder()
                        .setService(ListAdImpressionService::class.java)
                        .setUpdateCurrent(true)
                        .setPeriod(TimeUnit.HOURS.toSeconds(HOURS_DURATION))
                        .setTag(getRepeatedTag())
                        .setRequiredNetwork(Task.NETWORK_STATE_ANY)
                        .setRequiresCharging(false)
                        .setPersisted(false)
                        .build()
            }

            // A failure to schedule is reported and swallowed, so the caller never learns of it.
            try {
                GcmNetworkManager.getInstance(context).schedule(task)
            } catch (e: IllegalArgumentException) {
                ErrorReporter.report(e)
            }

        }
    }
}
