// Stand-in for Google Play services GCM network manager (not served by the registry): only the members the code calls.
package com.google.android.gms.gcm;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** Keeps the app's scheduled tasks (no engine runs them here): a task with the tag of one kept replaces it when it says so. */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;
    private final List<Task> tasks = new ArrayList<>();

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) instance = new GcmNetworkManager();
        return instance;
    }

    public synchronized void schedule(Task task) {
        for (Task kept : new ArrayList<>(tasks)) {
            if (kept.service == task.service && kept.tag.equals(task.tag)) {
                if (!task.updateCurrent) return;
                tasks.remove(kept);
            }
        }
        tasks.add(task);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        tasks.removeIf(task -> task.service == service);
    }

    /** The tasks scheduled and not cancelled. */
    public synchronized List<Task> getScheduledTasks() {
        return new ArrayList<>(tasks);
    }
}
