/*
 * Runs as a GCM task service that collects station impressions grouped by date and reports them as
 * analytics events. scheduleTask queues either a periodic task every six hours or a one-off task
 * run within a short window, and cancelTask removes them. When a task fires, onRunTask serialises
 * each date's entries to JSON. It packs those strings into attribute maps of at most
 * MAX_ATTRIBUTES entries and tracks one StationImpressionEvent per map.
 */
package com.solbetor.mobile.station;

import android.content.Context;

import com.solbetor.mobile.analytics.events.StationImpressionEvent;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.json.GsonInstances;
import com.solbetor.mobile.common.utils.ErrorReporter;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsSource;

public class StationImpressionService extends GcmTaskService implements AnalyticsSource {

    public static final String REPEATED_TAG = "StationImpressionServiceRepeated";
    /**
     * Period of the repeating task: scheduleTask converts 6 hours into 21600 seconds.
     */
    public static final int HOURS_DURATION = 6;
    public static final String ONEOFF_TAG = "StationImpressionServiceOneOff";
    /**
     * Upper bound on attributes per tracked event. A full map is sent and a new one is started.
     */
    public static final int MAX_ATTRIBUTES = 44;
    /**
     * Gson serialises each batch against this type.
     */
    private static final Type impressionEntryType = new TypeToken<ImpressionBatch>() {
    }.getType();

    /**
     * Cancels every task registered for this service, periodic and one-off alike. An
     * IllegalArgumentException from the manager is logged and swallowed.
     */
    public static void cancelTask(Context context) {
        try {
            GcmNetworkManager.getInstance(context).cancelAllTasks(StationImpressionService.class);
        } catch (IllegalArgumentException e) {
            ErrorReporter.logException(e);
        }
    }

    public static void scheduleTask(Context context, boolean isBatch) {
        Task task;
        // false schedules the repeating task. setUpdateCurrent replaces a pending task with the
        // same tag instead of adding a second one.
        if (!isBatch) {
            task = new PeriodicTask.Builder()
                    .setService(StationImpressionService.class)
                    .setUpdateCurrent(true)
                    .setPeriod(TimeUnit.HOURS.toSeconds(HOURS_DURATION))
                    .setTag(REPEATED_TAG)
                    .setRequiredNetwork(2)
                    .setRequiresCharging(false)
                    .setPersisted(false)
                    .build();
        } else {
            task = new OneoffTask.Builder()
                    .setService(StationImpressionService.class)
                    .setExecutionWindow(30, 60)
                    .setUpdateCurrent(true)
                    .setTag(ONEOFF_TAG)
                    .setRequiredNetwork(2)
                    .setRequiresCharging(false)
                    .setPersisted(false)
                    .build();
        }

        // Scheduling failures are logged rather than thrown, so the caller cannot tell whether the
        // task was queued.
        try {
            GcmNetworkManager.getInstance(context).schedule(task);
        } catch (IllegalArgumentException e) {
            ErrorReporter.logException(e);
        }
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        // Null parameters fail the run before any impressions are read.
        if (taskParams == null) return GcmNetworkManager.RESULT_FAILURE;
        Map<String, List<ImpressionSource.ImpressionEntry>> allImpressions = ImpressionSource.getImpressions();
        Map<String, String> attributes = new HashMap<>();
        // Position within the current map, so keys run from "0" to "43" and restart after each
        // sent event.
        int i = 0;
        // Example: 100 dates produce three events with 44, 44 and 12 attributes. The last event is
        // sent after the loop ends.
        for (String impressionDate : allImpressions.keySet()) {
            ImpressionBatch impressionBatch = new ImpressionBatch(impressionDate, allImpressions.get(impressionDate));
            String json = GsonInstances.gson.toJson(impressionBatch, impressionEntryType);
            attributes.put(Integer.toString(i), json);
            i++;

            // Each event carries at most MAX_ATTRIBUTES entries
            if (i % MAX_ATTRIBUTES == 0) {
                i = 0;

                ServiceLocator.getInstance().getAnalyticsDelegate().track(new StationImpressionEvent(this, "List", attributes));
                attributes = new HashMap<>();
            }
        }

        // Sends the partial final map. With no impressions at all, nothing is tracked and the run
        // still reports success.
        if (!attributes.isEmpty()) {
            ServiceLocator.getInstance().getAnalyticsDelegate().track(new StationImpressionEvent(this, "List", attributes));
        }

        // Success is returned whatever the tracking calls did.
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    @Override
    public String getAnalyticsContext() {
        return "Stations_List";
    }

    /**
     * Null because this service has no screen.
     */
    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Serialised as an object with a "Date" string and an "Entries" list.
     */
    private static class ImpressionBatch {
        @SerializedName("Date")
        private String date;

        @SerializedName("Entries")
        private List<ImpressionSource.ImpressionEntry> entries;

        public ImpressionBatch(String date, List<ImpressionSource.ImpressionEntry> entries) {
            this.date = date;
            this.entries = entries;
        }
    }
}
