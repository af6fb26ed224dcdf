/*
 * Samples battery percentage, available memory and free bytes on the system partition, and records
 * them in a DeviceInfo. startDeviceInfo and finishDeviceInfo run the same three probes and differ
 * only in which setters they call, so a caller can take a snapshot before and after some work and
 * compare them. Battery and memory come back null when their system service is unavailable.
 */
package com.mirefen.roottriptracking.managers;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import com.mirefen.roottriptracking.models.DeviceInfo;

public class DeviceInfoManager {
    public static void finishDeviceInfo(Context context, DeviceInfo deviceInfo) {
        deviceInfo.setEndBatteryLevel(getBatteryLevel(context));
        deviceInfo.setEndMemoryLevel(getMemoryLevel(context));
        deviceInfo.setEndDiskSpace(getDiskSpace());
    }

    public static Integer getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);

        if (batteryManager != null) {
            // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; the int is boxed
            // to Integer.
            return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        return null;
    }

    public static Long getDiskSpace() {
        // Measures the system root directory, not app or external storage, so the result is that
        // partition's available bytes.
        return new StatFs(Environment.getRootDirectory().getAbsolutePath()).getAvailableBytes();
    }

    public static Long getMemoryLevel(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes and is filled in by getMemoryInfo; if there is no manager the
            // method returns null rather than the untouched zero.
            return memoryInfo.availMem;
        }

        return null;
    }

    public static void startDeviceInfo(Context context, DeviceInfo deviceInfo) {
        deviceInfo.setStartBatteryLevel(getBatteryLevel(context));
        deviceInfo.setStartMemoryLevel(getMemoryLevel(context));
        deviceInfo.setStartDiskSpace(getDiskSpace());
    }
}
