/*
 * Reports device state changes as named events: boot, idle mode, location mode, power save,
 * provider, battery level and power connection. Each method except boot puts one string property
 * into a map, turns the map into a JSON object and passes it to track. Booleans are sent as the
 * text "true" or "false", not as JSON booleans. The values are detected by callers; this class
 * only formats them.
 */
package com.mirefen.roottriptracking.analytics.deviceinfo;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoAnalyticsEventTracker extends AnalyticsEventTracker {

    /******************* Analytics Events Constants *******************/

    private static final String IS_IDLE_CHANGED = "Idle Mode Changed";
    /**
     * These strings are sent as the event names, so changing one changes the name recorded by the
     * handler.
     */
    private static final String DEVICE_BOOT = "Device Boot";
    private static final String LOCATION_MODE_CHANGE = "Location Mode Change";
    private static final String POWER_SAVE_MODE_CHANGED = "Power Save Mode Changed";
    private static final String PROVIDER_CHANGE = "Provider Change";
    private static final String SIGNIFICANT_BATTERY_CHANGE = "Significant Battery Change";
    private static final String POWER_CONNECTION_CHANGED = "Power Connection Changed";

    public DeviceInfoAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    public void trackDeviceBoot() {
        // Boot carries no properties, so the base class supplies an empty object.
        this.track(DEVICE_BOOT);
    }

    public void trackIdleMode(boolean isDeviceIdleMode) {
        Map<String, String> stringMap = new HashMap<>();
        // Boolean.toString gives "true" or "false", so the value reaches the handler as a string.
        stringMap.put("isDeviceIdleMode", Boolean.toString(isDeviceIdleMode));
        track(IS_IDLE_CHANGED, new JSONObject(stringMap));
    }

    public void trackLocationModeChange(String locationProviderMode) {
        Map<String, String> stringMap = new HashMap<>();
        // The org.json map constructor skips null values, so a null mode gives an event with no
        // locationMode key.
        stringMap.put("locationMode", locationProviderMode);
        track(LOCATION_MODE_CHANGE, new JSONObject(stringMap));
    }

    public void trackPowerConnection(boolean isConnected) {
        Map<String, String> stringMap = new HashMap<>();
        // For example, trackPowerConnection(false) sends {"isConnected":"false"} under "Power
        // Connection Changed".
        stringMap.put("isConnected", Boolean.toString(isConnected));
        track(POWER_CONNECTION_CHANGED, new JSONObject(stringMap));
    }

    public void trackPowerSaveMode(boolean isPowerSaveMode) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("isPowerSaveMode", Boolean.toString(isPowerSaveMode));
        track(POWER_SAVE_MODE_CHANGED, new JSONObject(stringMap));
    }

    public void trackProviderChange(String provider) {
        Map<String, String> stringMap = new HashMap<>();
        // The provider string is passed through unchanged; a null provider leaves the key out.
        stringMap.put("provider", provider);
        track(PROVIDER_CHANGE, new JSONObject(stringMap));
    }

    public void trackSignificantBatteryChange(String batteryLevel) {
        Map<String, String> stringMap = new HashMap<>();
        // The level arrives already formatted as text; this method does no parsing or range check.
        stringMap.put("batteryLevel", batteryLevel);
        track(SIGNIFICANT_BATTERY_CHANGE, new JSONObject(stringMap));
    }
}
