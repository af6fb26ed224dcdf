/*
 * Keeps a rolling one-minute black box of device readings for reports. The constructor restores
 * six histories from SharedPreferences JSON. updateSampling starts or cancels two fixed-rate tasks
 * to match the usage tracking flag. On each tick, every history gets one reading, drops its oldest
 * entry when full and is written back to storage. The 500 ms task fills three histories capped at
 * 120, and the 2000 ms task fills three capped at 30, so each holds about one minute. getBlackBox
 * trims each history to the minute before its newest entry.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syvinor.shake.internal.domain.models.AppMemoryUsage;
import com.syvinor.shake.internal.domain.models.BatteryUsage;
import com.syvinor.shake.internal.domain.models.BlackBox;
import com.syvinor.shake.internal.domain.models.DiskUsage;
import com.syvinor.shake.internal.domain.models.MemoryUsage;
import com.syvinor.shake.internal.domain.models.NetworkUsage;
import com.syvinor.shake.internal.domain.models.Orientation;
import com.syvinor.shake.internal.domain.models.TimeOccurred;
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo;
import com.syvinor.shake.internal.utils.DateUtils;
import com.syvinor.shake.internal.utils.SharedPrefsJsonStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UsageTracker {

    private final FeatureFlagProvider settings;
    private final Context context;
    private final DeviceInfo deviceInfo;

    /**
     * Copy-on-write lists let getBlackBox read on its own thread while the tasks write. Each list
     * is written only by its own record method.
     */
    private final CopyOnWriteArrayList<MemoryUsage> memoryUsages;
    private final CopyOnWriteArrayList<AppMemoryUsage> appMemoryUsages;
    private final CopyOnWriteArrayList<DiskUsage> diskUsages;
    private final CopyOnWriteArrayList<BatteryUsage> batteryUsages;
    private final CopyOnWriteArrayList<NetworkUsage> networkUsages;
    private final CopyOnWriteArrayList<Orientation> orientations;

    /**
     * Core pool of six threads, though this class schedules at most two tasks, memoryTask and
     * diskTask.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(6);
    /**
     * Null until the first start. After stopSampling it stays referenced but cancelled, which
     * startSampling treats as not running.
     */
    private ScheduledFuture<?> memoryTask;
    private ScheduledFuture<?> diskTask;

    public UsageTracker(Context context, FeatureFlagProvider settings) {
        this.context = context;
        this.settings = settings;

        deviceInfo = new DeviceInfo(context);

        // Histories saved by an earlier process are restored here. A black box can therefore
        // include readings older than this instance, if they fall within the minute before the
        // newest entry.
        memoryUsages = SharedPrefsJsonStore.loadList(context, "KEY_MEMORY_USAGES", MemoryUsage.class);
        appMemoryUsages = SharedPrefsJsonStore.loadList(context, "KEY_APP_MEMORY_USAGES", AppMemoryUsage.class);
        diskUsages = SharedPrefsJsonStore.loadList(context, "KEY_DISK_USAGES", DiskUsage.class);
        batteryUsages = SharedPrefsJsonStore.loadList(context, "KEY_BATTERY_USAGES", BatteryUsage.class);
        networkUsages = SharedPrefsJsonStore.loadList(context, "KEY_NETWORK_USAGES", NetworkUsage.class);
        orientations = SharedPrefsJsonStore.loadList(context, "KEY_ORIENTATIONS", Orientation.class);
    }

    private void startSampling() {
        // Scheduling only when no live task exists stops repeated updateSampling calls from
        // stacking duplicate tasks.
        if (memoryTask == null || memoryTask.isCancelled()) {
            scheduleFastSampling();
        }
        if (diskTask == null || diskTask.isCancelled()) {
            scheduleSlowSampling();
        }
    }

    private void stopSampling() {
        if (diskTask != null && !diskTask.isCancelled()) {
            // cancel(false) lets a tick already running finish, including its save, rather than
            // interrupting it.
            diskTask.cancel(false);
        }
        if (memoryTask != null && !memoryTask.isCancelled()) {
            memoryTask.cancel(false);
        }
    }

    private void scheduleFastSampling() {
        // An initial delay of 0 takes the first sample at once. Runs of one fixed-rate task never
        // overlap, so each list's size check and remove have no second writer. If a run throws,
        // later runs of that task are suppressed.
        memoryTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // One timestamp per tick keeps the three readings aligned in time.
                String timeOccurred = DateUtils.formatNow();
                recordMemoryUsage(timeOccurred);
                recordAppMemoryUsage(timeOccurred);
                recordDiskUsage(timeOccurred);
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private void scheduleSlowSampling() {
        diskTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                String timeOccurred = DateUtils.formatNow();
                recordBatteryUsage(timeOccurred);
                recordNetworkUsage(timeOccurred);
                recordOrientation(timeOccurred);
            }
        }, 0, 2000, TimeUnit.MILLISECONDS);
    }

    /**
     * Call this whenever the flag may have changed. It does nothing when the tasks already match
     * the flag.
     */
    public void updateSampling() {
        if (settings.isUsageTrackingEnabled()) {
            startSampling();
        } else {
            stopSampling();
        }
    }

    public BlackBox getBlackBox() {
        // Stored readings are kept, but none are returned while the flag is off.
        if (!settings.isUsageTrackingEnabled()) {
            return null;
        }

        List<MemoryUsage> memoryUsagesList = filterLastMinute(memoryUsages);
        List<AppMemoryUsage> appMemoryUsagesList = filterLastMinute(appMemoryUsages);
        List<DiskUsage> diskUsagesList = filterLastMinute(diskUsages);
        List<BatteryUsage> batteryUsagesList = filterLastMinute(batteryUsages);
        List<NetworkUsage> networkUsagesList = filterLastMinute(networkUsages);
        List<Orientation> orientationsList = filterLastMinute(orientations);

        return new BlackBox(
                memoryUsagesList,
                appMemoryUsagesList,
                diskUsagesList,
                batteryUsagesList,
                networkUsagesList,
                orientationsList);
    }

    private void recordNetworkUsage(String timeOccurred) {
        // A full list of 30 drops its oldest entry before appending, so it stays at 30. At one
        // tick per 2000 ms that is one minute.
        if (networkUsages.size() >= 30) {
            networkUsages.remove(0);
        }

        NetworkUsage networkUsage = new NetworkUsage(
                deviceInfo.getNetworkType(),
                deviceInfo.getSSID(),
                timeOccurred);
        networkUsages.add(networkUsage);

        // The whole list is serialized on every tick. The ArrayList copy hands the store a
        // snapshot that the next write cannot alter.
        SharedPrefsJsonStore.saveList(context, new ArrayList<>(networkUsages), "KEY_NETWORK_USAGES");
    }

    private void recordOrientation(String timeOccurred) {
        if (orientations.size() >= 30) {
            orientations.remove(0);
        }

        Orientation orientation = new Orientation(
                deviceInfo.getOrientation(),
                timeOccurred);
        orientations.add(orientation);

        SharedPrefsJsonStore.saveList(context, new ArrayList<>(orientations), "KEY_ORIENTATIONS");
    }

    private void recordAppMemoryUsage(String timeOccurred) {
        // A cap of 120 at one sample per 500 ms also spans one minute.
        if (appMemoryUsages.size() >= 120) {
            appMemoryUsages.remove(0);
        }

        AppMemoryUsage appMemoryUsage = new AppMemoryUsage(
                deviceInfo.getAppUsedMemory(),
                timeOccurred);
        appMemoryUsages.add(appMemoryUsage);

        SharedPrefsJsonStore.saveList(context, new ArrayList<>(appMemoryUsages), "KEY_APP_MEMORY_USAGES");
    }

    private void recordDiskUsage(String timeOccurred) {
        if (diskUsages.size() >= 120) {
            diskUsages.remove(0);
        }

        DiskUsage diskUsage = new DiskUsage(deviceInfo.getUsedDiskSpace(), timeOccurred);
        diskUsages.add(diskUsage);

        SharedPrefsJsonStore.saveList(context, new ArrayList<>(diskUsages), "KEY_DISK_USAGES");
    }

    private void recordMemoryUsage(String timeOccurred) {
        if (memoryUsages.size() >= 120) {
            memoryUsages.remove(0);
        }

        MemoryUsage memoryUsage = new MemoryUsage(deviceInfo.getUsedMemory(), timeOccurred);
        memoryUsages.add(memoryUsage);

        SharedPrefsJsonStore.saveList(context, new ArrayList<>(memoryUsages), "KEY_MEMORY_USAGES");
    }

    // Keeps the items recorded within one minute before the last item.
    @NonNull
    private <T extends TimeOccurred> List<T> filterLastMinute(List<T> items) {
        // Copying first gives one consistent snapshot, so the newest item and the loop see the
        // same contents even if a tick runs meanwhile.
        List<T> itemsCopy = new ArrayList<>(items);

        List<T> result = new ArrayList<>();
        if (itemsCopy.isEmpty()) {
            return result;
        }
        T lastItem = itemsCopy.get(itemsCopy.size() - 1);
        // The window is anchored on the newest item, not the current time. If the newest reading
        // is at 90,000 ms, items at or after 30,000 ms are kept, however long ago 90,000 ms was.
        long lastItemTime = DateUtils.parseTimestamp(lastItem.getTimeOccurred());

        for (T item : itemsCopy) {
            long itemTime = DateUtils.parseTimestamp(item.getTimeOccurred());
            if (itemTime >= lastItemTime - TimeUnit.MINUTES.toMillis(1L)) {
                result.add(item);
            }
        }
        return result;
    }

    private void recordBatteryUsage(String timeOccurred) {
        if (batteryUsages.size() >= 30) {
            batteryUsages.remove(0);
        }

        BatteryUsage batteryUsage = new BatteryUsage(
                deviceInfo.getBatteryStatus(),
                deviceInfo.getBatteryLevel(),
                timeOccurred);
        batteryUsages.add(batteryUsage);

        SharedPrefsJsonStore.saveList(context, new ArrayList<>(batteryUsages), "KEY_BATTERY_USAGES");
    }
}
