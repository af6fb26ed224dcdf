/*
 * Static accessors that keep engine state in Android shared preferences, with each method tied to
 * one fixed key and the class itself holding no fields. Most values go through PreferenceStore by
 * key alone. Research and raw-data trip values go through PreferenceHelper with an explicit
 * preference name, "research_data_pref" or "raw_data_trip_list_pref". The engine start/stop flags
 * and the application path read or write the default SharedPreferences directly. Values are stored
 * as scalars, string sets, comma-joined strings or JSON arrays of CoreEngineEventInfo, and each
 * getter passes its own default for an absent key.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@Instrumented
public class EngineDataStore {

    /**
     * A new empty HashSet is passed as the default, so each call gets its own default instance
     * instead of one shared set.
     */
    static public Set<String> getPhoneStatePermissions(Context context) {
        return PreferenceStore.getStringSet(context, "PhoneStatePermission", new HashSet<>());
    }

    static public String getTripId(Context context) {
        // Written by setTripIdValue under the same "TripId" key; the empty string is the default
        // passed for an absent value.
        return PreferenceStore.getString(context, "TripId", "");
    }

    static public long getConsolidatedApiTimestamp(Context context) {
        // Paired with setConsolidatedApiTimestamp; 0L is the default passed until a timestamp has
        // been stored.
        return PreferenceStore.getLong(context, "ConsolidatedAPITimeStamp", 0L);
    }

    static public String getSdkVersion(Context context) {
        return PreferenceStore.getString(context, "sdk_version", "");
    }

    static public String getSdkVersionCode(Context context) {
        return PreferenceStore.getString(context, "sdk_version_code", "");
    }

    static public String getDeviceLocale(Context context) {
        // The fallback is only the country part of the default locale, e.g. "US" when the default
        // is en_US, whereas setDeviceLocale may store any string under the same key.
        return PreferenceStore.getString(
                context, "deviceLocale", Locale.getDefault().getCountry());
    }

    static public String getScopeToken(Context context) {
        return PreferenceStore.getString(context, "ScopeToken", "");
    }

    static public long getNotificationAliveTime(Context context) {
        return PreferenceStore.getLong(context, "NOTIFICATION_ALIVE_TIME", 0L);
    }

    /**
     * A null context or an empty stored "ApplicationPath" returns the current
     * DataPathManager.baseDirectory. A non-empty stored path is returned and also copied into
     * DataPathManager.baseDirectory, so this getter changes shared static state.
     */
    static public String getApplicationPath2(Context context) {
        // Seeded with the shared path, which is what comes back when the context is null or when
        // the preference read throws before assigning.
        String basePath = DataPathManager.baseDirectory;

        try {
            if (context == null) {
                Logger.logInfo(
                        "DataStore",
                        "getApplicationPath()",
                        "context null, returning BASE_PATH");
                return basePath;
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            basePath = prefs.getString("ApplicationPath", "");
            if (TextUtils.isEmpty(basePath)) {
                basePath = DataPathManager.baseDirectory;
            } else {
                DataPathManager.baseDirectory = basePath;
            }
        } catch (Exception ex) {
            Logger.logError("DataStore", "getApplicationPath()", "Exception: " + ex.getLocalizedMessage());
        }
        return basePath;

    }

    /**
     * Lives in the "research_data_pref" preferences rather than the store most getters here use; 0
     * is the default for an absent key.
     */
    static public int getTripStopTimerId(Context context) {
        return PreferenceHelper.getInt(
                context,
                "research_data_pref",
                "trip_stop_timer_id",
                0);
    }

    /**
     * setUnprocessedTripInfoList replaces this whole set and clearUnprocessedTripInfoList stores
     * an empty one, so there is no per-entry update.
     */
    static public Set<String> getUnprocessedTripInfoList(Context context) {
        return PreferenceHelper.getStringSet(
                context,
                "research_data_pref",
                "unprocessed_trip_info_list",
                new HashSet<>());
    }

    /**
     * Returns the comma-joined list kept by addUnuploadedRawDataTrip and
     * clearUnuploadedRawDataTrip, or "" when nothing is stored.
     */
    static public String getUnuploadedRawDataTripList(Context context) {
        return PreferenceHelper.getString(
                context, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list","");
    }

    static public String getUserId(Context context) {
        return PreferenceStore.getString(context, "UserId", "");
    }

    static public boolean isEngineShutdownByUser(Context context) {
        // A null context gives false; unlike isEngineStartedByUser there is no try block, so an
        // exception from the read reaches the caller.
        boolean userDisabled = false;
        if (context != null) {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(context);
            // Reads the default SharedPreferences directly, while setEngineShutdownByUser writes
            // the same key through PreferenceStore.
            userDisabled = prefs.getBoolean("EngineShutdownByUser", false);
        }
        return userDisabled;
    }

    /**
     * Reads "EngineStartedByUser" from the default SharedPreferences, the same place
     * setEngineStartedByUser2 writes it; a null context or any exception during the read yields
     * false.
     */
    static public boolean isEngineStartedByUser(Context context) {
        boolean userEnabled = false;

        try {
            if (context != null) {
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(context);
                userEnabled = prefs.getBoolean("EngineStartedByUser", false);
            }
        } catch (Exception ex) {
            Logger.logError(
                    "DataStore",
                    "hasEngineStartedByUser()",
                    "Exception: " + ex.getLocalizedMessage());
        }
        return userEnabled;
    }

    static public boolean isTimeZoneChanged(Context context) {
        // Default false; setTimeZoneChanged writes the same key.
        return PreferenceStore.getBoolean(context, "time_zone_changed", false);
    }

    /**
     * This and the following sensor and support flags default to false, so a device whose flags
     * were never written reads as lacking the sensor or the verification.
     */
    static public boolean isAccelerometerSensorAvailable(Context context) {
        return PreferenceStore.getBoolean(context, "IS_ACCELEROMETER_SENSOR_AVAILABLE", false);
    }

    static public boolean isBarometerSensorAvailable(Context context) {
        return PreferenceStore.getBoolean(context, "IS_BAROMETER_SENSOR_AVAILABLE", false);
    }

    static public boolean isCollisionSupportVerified(Context context) {
        return PreferenceStore.getBoolean(context, "IS_COLLISION_SUPPORT_VERIFIED", false);
    }

    static public boolean isGravitySensorAvailable(Context context) {
        return PreferenceStore.getBoolean(context, "IS_GRAVITY_SENSOR_AVAILABLE", false);
    }

    static public boolean isGyroscopeSensorAvailable(Context context) {
        return PreferenceStore.getBoolean(context, "IS_GYROSCOPE_SENSOR_AVAILABLE", false);
    }

    static public boolean isNetworkDemErrorState(Context context) {
        // Default false, so an unset key reads as not in the error state.
        return PreferenceStore.getBoolean(context, "NetworkDEMErrorState", false);
    }

    static public boolean isPhonemovementSupportVerified(Context context) {
        return PreferenceStore.getBoolean(context, "IS_PHONEMOVEMENT_SUPPORT_VERIFIED", false);
    }

    /**
     * Clears by storing an empty string instead of removing the key, so
     * getCurrentDriveDetectionInfo returns "" after a clear exactly as when nothing was set.
     */
    static public void clearCurrentDriveDetectionInfo(Context context) {
        PreferenceHelper.putString(
                context, "research_data_pref", "current_drive_detection_info", "");
    }

    /**
     * Overwrites the single timer id in "research_data_pref"; getTripStopTimerId reads it back
     * with default 0.
     */
    static public void setTripStopTimerId(Context context, int timerId) {
        PreferenceHelper.putInt(
                context,
                "research_data_pref",
                "trip_stop_timer_id",
                timerId);
    }

    static public void setNotificationAliveTime(Context context, long time) {
        PreferenceStore.putLong(context, "NOTIFICATION_ALIVE_TIME", time);
    }

    /**
     * Builds one comma-separated record "driveStartTime,dfThreatScore,speedLimit"; e.g. 5000,
     * "0.8", 55 becomes "5000,0.8,55". The score is appended as given, so a null score is written
     * as the text "null" and a comma inside it adds an extra field.
     */
    static public void setCurrentDriveDetectionInfo(
            Context context, long driveStartTime, String dfThreatScore, int speedLimit) {

        String driveStartTimeStr = Long.toString(driveStartTime);
        String speedLimitStr = Integer.toString(speedLimit);

        StringBuilder sb = new StringBuilder();
        sb.append(driveStartTimeStr);
        sb.append(",");
        sb.append(dfThreatScore);
        sb.append(",");
        sb.append(speedLimitStr);

        // Each call replaces the previous record, so only one current detection record is kept.
        PreferenceHelper.putString(
                context,
                "research_data_pref",
                "current_drive_detection_info",
                sb.toString());

    }

    /**
     * A read-modify-write: the new entry is appended to whatever list is stored, with no check for
     * an entry already present.
     */
    static public void addUnuploadedRawDataTrip(Context context, String unuploadedTripInfo) {
        String unUploadedRawDataInfoList = EngineDataStore.getUnuploadedRawDataTripList(context);

        StringBuilder sb = new StringBuilder();

        // A separator is added only when the stored list is non-empty: "" plus "t1" gives "t1",
        // "t1" plus "t2" gives "t1,t2", and adding "t1" again gives "t1,t2,t1".
        if (!(unUploadedRawDataInfoList.length() <= 0)) {
            sb.append(unUploadedRawDataInfoList);
            sb.append(",");
        }
        sb.append(unuploadedTripInfo);

        Logger.logInfoMessage("DS_","addUnuploadedRawDataTripList : sb.toString() : " + sb.toString());

        PreferenceHelper.putString(
                context, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list", sb.toString());
    }

    /**
     * Serialises the whole list to JSON and overwrites the stored value; if toJson throws,
     * putString is not reached, the error is logged and the earlier stored value stays.
     */
    static public void setActivityWakeupEventList(Context context, List<CoreEngineEventInfo> obj) {
        try {
            String asString = JsonUtils.toJson(obj);
            PreferenceStore.putString(context, "activity_wakeup_event_data", asString);
        } catch (Exception ex) {
            Logger.logError("DS_", "setToActivityWakeupEventList", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Replaces the stored set as a whole; to add one entry the current set must be read, extended
     * and passed back in full.
     */
    static public void setFalseDriveDetectionInfoList(
            Context context, Set<String> falseDriveDetectionInfoList) {

        PreferenceHelper.putStringSet(
                context,
                "research_data_pref",
                "false_drive_detection_info_list",
                falseDriveDetectionInfoList);

    }

    static public void setAccelerometerSensorAvailable(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "IS_ACCELEROMETER_SENSOR_AVAILABLE", status);
    }

    /**
     * Stores an empty set rather than removing the key, so the getter returns an empty set either
     * way.
     */
    static public void clearFalseDriveDetectionInfoList(Context context) {
        PreferenceHelper.putStringSet(
                context,
                "research_data_pref",
                "false_drive_detection_info_list",
                new HashSet<>());
    }

    static public void setConsolidatedApiTimestamp(Context context, long timestamp) {
        // Read back by getConsolidatedApiTimestamp, whose default is 0.
        PreferenceStore.putLong(context, "ConsolidatedAPITimeStamp", timestamp);
    }

    /**
     * Removes every entry equal to the given one, e.g. removing "t1" from "t1,t2" leaves
     * "t2". If anything throws, the error is logged and the stored list stays as it was.
     */
    static public void clearUnuploadedRawDataTrip(Context context, String uploadedTripInfo) {
        try {
            String unUploadedRawDataInfoList = EngineDataStore.getUnuploadedRawDataTripList(context);
            // the list is split on the separator and only whole matching entries are dropped
            List<String> entries = new ArrayList<>(Arrays.asList(unUploadedRawDataInfoList.split(",", -1)));
            // Because split used limit -1, empty entries survive: an empty stored list becomes
            // [""] and is written back as "", and "t1,,t2" minus "t1" becomes ",t2".
            entries.removeAll(Collections.singleton(uploadedTripInfo));
            // TextUtils.join writes "" when no entries remain, which is the empty state
            // addUnuploadedRawDataTrip tests for before adding a separator.
            PreferenceHelper.putString(
                    context, "raw_data_trip_list_pref", "unuploaded_raw_data_trip_list",
                    TextUtils.join(",", entries));
        } catch (Exception ex) {
            Logger.logErrorMessage("DS_", "Exception : clearUnuploadedRawDataTripList : " + ex.getMessage());
        }
    }

    /**
     * Same JSON overwrite as setActivityWakeupEventList, under "geofence_wakeup_event_data", which
     * getGeofenceWakeupEventList decodes.
     */
    static public void setGeofenceWakeupEventList(
            Context context, List<CoreEngineEventInfo> geofenceWakeupEventList) {

        try {
            String asString = JsonUtils.toJson(geofenceWakeupEventList);
            PreferenceStore.putString(context, "geofence_wakeup_event_data", asString);
        } catch (Exception ex) {
            Logger.logError("DS_", "setToGeofenceWakeupEventList", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Overwrites the whole invalid-trip set in "research_data_pref"; getInvalidTripInfoList reads
     * it back.
     */
    static public void setInvalidTripInfoList(Context context, Set<String> invalidTripInfoList) {
        PreferenceHelper.putStringSet(
                context, "research_data_pref", "invalid_trip_info_list", invalidTripInfoList);
    }

    static public void setBarometerSensorAvailable(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "IS_BAROMETER_SENSOR_AVAILABLE", status);
    }

    /**
     * Stores an empty set rather than removing the key.
     */
    static public void clearInvalidTripInfoList(Context context) {
        PreferenceHelper.putStringSet(
                context,
                "research_data_pref",
                "invalid_trip_info_list",
                new HashSet<>());
    }

    /**
     * Read back by getLastHeartbeatPayloadCreationTimestamp, which defaults to 0.
     */
    static public void setLastHeartbeatPayloadCreationTimestamp(Context context, long timestamp) {
        PreferenceStore.putLong(context, "last_heartbeat_payload_creation_timestamp", timestamp);
    }

    /**
     * The string is stored as given under "aes_key" and returned by getAesKey, which gives "" when
     * absent.
     */
    static public void setAesKey(Context context, String key) {
        PreferenceStore.putString(context, "aes_key", key);
    }

    /**
     * Same JSON overwrite as setActivityWakeupEventList, under "transition_wakeup_event_data",
     * which getTransitionWakeupEventList decodes.
     */
    static public void setTransitionWakeupEventList(Context context, List<CoreEngineEventInfo> obj) {
        try {
            String asString = JsonUtils.toJson(obj);
            PreferenceStore.putString(context, "transition_wakeup_event_data", asString);
        } catch (Exception ex) {
            Logger.logError("DS_", "setToTransitionWakeupEventList", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Overwrites the whole unprocessed set; getUnprocessedTripInfoList returns it or an empty set.
     */
    static public void setUnprocessedTripInfoList(
            Context context, Set<String> unprocessedTripInfoList) {
        PreferenceHelper.putStringSet(
                context,
                "research_data_pref",
                "unprocessed_trip_info_list",
                unprocessedTripInfoList);
    }

    static public void setCollisionSupportVerified(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "IS_COLLISION_SUPPORT_VERIFIED", status);
    }

    /**
     * Stores an empty set rather than removing the key.
     */
    static public void clearUnprocessedTripInfoList(Context context) {
        PreferenceHelper.putStringSet(
                context,
                "research_data_pref",
                "unprocessed_trip_info_list",
                new HashSet<>());
    }

    static public void setRemoteConfigDataTimestamp(Context context, long timestamp) {
        PreferenceStore.putLong(context, "remote_config_data_timestamp", timestamp);
    }

    static public void setAppVersion(Context context, String appversion) {
        PreferenceStore.putString(context, "AppVersion", appversion);
    }

    /**
     * Written through PreferenceStore, while isEngineShutdownByUser reads the default
     * SharedPreferences directly with the same key.
     */
    static public void setEngineShutdownByUser(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "EngineShutdownByUser", status);
    }

    static public String getAesKey(Context context) {
        return PreferenceStore.getString(context, "aes_key", "");
    }

    static public void setBatteryStateOnTripDetect(
            Context context, String batteryStateOnTripDetect) {
        PreferenceStore.putString(
                context, "battery_state_on_trip_detect", batteryStateOnTripDetect);
    }

    /**
     * Writes to the default SharedPreferences, the place isEngineStartedByUser reads; a null
     * context skips the write without logging.
     */
    static public void setEngineStartedByUser2(Context context, boolean status) {

        try {
            if (context != null) {
                SharedPreferences prefs =
                        PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("EngineStartedByUser", status);
                // apply() updates the in-memory preferences at once and commits to disk in the
                // background, so a read right after this call already sees the new value.
                editor.apply();
            }
        } catch (Exception ex) {
            Logger.logError(
                    "DataStore",
                    "setEngineStartedByUser()",
                    "Exception: " + ex.getLocalizedMessage());
        }

    }

    static public String getAppVersion(Context context) {
        return PreferenceStore.getString(context, "AppVersion", "");
    }

    static public void setBatteryStateOnTripStart(
            Context context, String batteryStateOnTripStart) {
        PreferenceStore.putString(context, "battery_state_on_trip_start", batteryStateOnTripStart);
    }

    static public void setGravitySensorAvailable(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "IS_GRAVITY_SENSOR_AVAILABLE", status);
    }

    static public void setDeviceLocale(Context context, String locale) {
        PreferenceStore.putString(context, "deviceLocale", locale);
    }

    static public void setGyroscopeSensorAvailable(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "IS_GYROSCOPE_SENSOR_AVAILABLE", status);
    }

    static public String getBatteryStateOnTripDetect(Context context) {
        return PreferenceStore.getString(context, "battery_state_on_trip_detect", "");
    }

    static public void setCustomerId(Context context, String customerId) {
        PreferenceStore.putString(context, "CustomerId", customerId);
    }

    static public void setNetworkDemErrorState(Context context, boolean isDemErrorState) {
        PreferenceStore.putBoolean(context, "NetworkDEMErrorState", isDemErrorState);
    }

    static public String getBatteryStateOnTripStart(Context context) {
        return PreferenceStore.getString(context, "battery_state_on_trip_start", "");
    }

    static public void setDeviceId(Context context, String deviceId) {
        PreferenceStore.putString(context, "DeviceId", deviceId);
    }

    /**
     * Read back by isNetworkControllerState, which defaults to true.
     */
    static public void setNetworkControllerState(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "NetworkControllerState", status);
    }

    static public String getBuildNumber(Context context) {
        return PreferenceStore.getString(context, "BuildNumber", "");
    }

    static public void setFalseDriveDetectionReason(
            Context context, String falseDriveDetectionReason) {
        // Kept in "research_data_pref" next to the false-drive set and read by
        // getFalseDriveDetectionReason.
        PreferenceHelper.putString(
                context,
                "research_data_pref",
                "false_drive_detection_reason",
                falseDriveDetectionReason);
    }

    static public void setPhonemovementSupportVerified(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "IS_PHONEMOVEMENT_SUPPORT_VERIFIED", status);
    }

    /**
     * Returns the "start,score,limit" record written by setCurrentDriveDetectionInfo, or "" when
     * unset or cleared.
     */
    static public String getCurrentDriveDetectionInfo(Context context) {
        return PreferenceHelper.getString(
                context, "research_data_pref", "current_drive_detection_info", "");

    }

    static public void setTripStopReason(Context context, String tripStopReason) {

        // Each call replaces the stored reason; getTripStopReason returns "" when none was set.
        PreferenceHelper.putString(
                context,
                "research_data_pref",
                "trip_stop_reason",
                tripStopReason);

    }

    static public void setTimeZoneChanged(Context context, boolean status) {
        PreferenceStore.putBoolean(context, "time_zone_changed", status);
    }

    static public String getCustomerId(Context context) {
        return PreferenceStore.getString(context, "CustomerId", "");
    }

    static public void setLatestUnprocessTrip(Context context, String tripId) {
        PreferenceStore.putString(context, "LatestUnProcessTrip", tripId);
    }

    static public String getDeviceId(Context context) {
        return PreferenceStore.getString(context, "DeviceId", "");
    }

    static public void setNotifiPriorityAtDetection(Context context, String priority) {
        PreferenceStore.putString(context, "notifi_priority_at_detection", priority);
    }

    static public Set<String> getFalseDriveDetectionInfoList(Context context) {
        return PreferenceHelper.getStringSet(
                context,
                "research_data_pref",
                "false_drive_detection_info_list",
                new HashSet<>());
    }

    static public void setNotifiPriorityAtRecording(Context context, String priority) {
        PreferenceStore.putString(context, "notifi_priority_at_recording", priority);
    }

    static public String getFalseDriveDetectionReason(Context context) {
        return PreferenceHelper.getString(
                context,
                "research_data_pref",
                "false_drive_detection_reason",
                "");
    }

    static public void setTripIdValue(Context context, String tripId) {
        PreferenceStore.putString(context, "TripId", tripId);
    }

    /**
     * Returns an unmodifiable list: the decoded JSON when a value is stored, otherwise an empty
     * list, and an empty list with a logged error if decoding throws. Callers must copy it before
     * adding events and then save the copy with setActivityWakeupEventList.
     */
    static public List<CoreEngineEventInfo> getActivityWakeupEventList(Context context) {
        List<CoreEngineEventInfo> coreEngineEventInfoList = Collections.emptyList();
        String genericStringDefaultString =
                PreferenceStore.getString(context, "activity_wakeup_event_data", "");

        // Both null and "" skip decoding and leave the empty list in place.
        if (genericStringDefaultString != null && !genericStringDefaultString.isEmpty()) {
            try {
                // The anonymous TypeToken subclass carries the generic List<CoreEngineEventInfo>
                // type to Gson so each element decodes as CoreEngineEventInfo.
                Type listType = new TypeToken<List<CoreEngineEventInfo>>() {
                }.getType();
                // An unchecked cast of the decoded value; a new Gson instance is created on every
                // call.
                coreEngineEventInfoList =
                        (List<CoreEngineEventInfo>) GsonInstrumentation.fromJson(new Gson(),
                                        genericStringDefaultString, listType);
            } catch (Exception ex) {
                Logger.logError("DS_", "getFromActivityWakeupEventList", "Exception: " + ex.getLocalizedMessage());
            }
        }

        //convert it to an unmodifiablelist. this way it becomes immutable
        return Collections.unmodifiableList(coreEngineEventInfoList);
    }

    static public void setReferenceData(Context context, String data) {
        PreferenceStore.putString(context, "ReferenceData", data);
    }

    /**
     * Same decode path and empty-list fallbacks as getActivityWakeupEventList, reading
     * "geofence_wakeup_event_data".
     */
    static public List<CoreEngineEventInfo> getGeofenceWakeupEventList(Context context) {
        List<CoreEngineEventInfo> coreEngineEventInfoList = Collections.emptyList();
        String genericStringDefaultString =
                PreferenceStore.getString(context, "geofence_wakeup_event_data", "");
        if (genericStringDefaultString != null && !genericStringDefaultString.isEmpty()) {
            try {
                Type listType = new TypeToken<List<CoreEngineEventInfo>>() {}.getType();
                coreEngineEventInfoList =
                        (List<CoreEngineEventInfo>) GsonInstrumentation.fromJson(new Gson(), genericStringDefaultString, listType);
            } catch (Exception ex) {
                Logger.logError("DS_", "getFromGeofenceWakeupEventList", "Exception: " + ex.getLocalizedMessage());
            }
        }

        //convert it to an unmodifiablelist. this way it becomes immutable
        return Collections.unmodifiableList(coreEngineEventInfoList);
    }

    static public void setSdkVersion(Context context, String sdkVersion) {
        PreferenceStore.putString(context, "sdk_version", sdkVersion);
    }

    static public long getLastHeartbeatPayloadCreationTimestamp(Context context) {
        return PreferenceStore.getLong(context, "last_heartbeat_payload_creation_timestamp", 0L);
    }

    static public void setSdkVersionCode(Context context, String sdk_version_code) {
        PreferenceStore.putString(context, "sdk_version_code", sdk_version_code);
    }

    static public long getRemoteConfigDataTimestamp(Context context) {
        // Defaults to -1L rather than 0L like the other timestamps here, so a stored 0 and an
        // absent value can be told apart.
        return PreferenceStore.getLong(context, "remote_config_data_timestamp", -1L);
    }

    static public void setScopeToken(Context context, String token) {
        PreferenceStore.putString(context, "ScopeToken", token);
    }

    /**
     * Same decode path and empty-list fallbacks as getActivityWakeupEventList, reading
     * "transition_wakeup_event_data".
     */
    static public List<CoreEngineEventInfo> getTransitionWakeupEventList(Context context) {
        List<CoreEngineEventInfo> coreEngineEventInfoList = Collections.emptyList();
        String genericStringDefaultString =
                PreferenceStore.getString(context, "transition_wakeup_event_data", "");
        if (genericStringDefaultString != null && !genericStringDefaultString.isEmpty()) {
            try {
                Type listType = new TypeToken<List<CoreEngineEventInfo>>() {
                }.getType();
                coreEngineEventInfoList =
                        (List<CoreEngineEventInfo>) GsonInstrumentation.fromJson(new Gson(), genericStringDefaultString, listType);
            } catch (Exception ex) {
                Logger.logError("DS_", "getFromTransitionWakeupEventList", "Exception: " + ex.getLocalizedMessage());
            }
        }
        //convert it to an unmodifiablelist. this way it becomes immutable
        return Collections.unmodifiableList(coreEngineEventInfoList);
    }

    static public void setUserId(Context context, String userId) {
        PreferenceStore.putString(context, "UserId", userId);
    }

    /**
     * Returns the set saved by setInvalidTripInfoList, or a new empty set as the default.
     */
    static public Set<String> getInvalidTripInfoList(Context context) {
        return PreferenceHelper.getStringSet(
                context,
                "research_data_pref",
                "invalid_trip_info_list",
                new HashSet<>());
    }

    static public String getTripStopReason(Context context) {
        return PreferenceHelper.getString(
                context, "research_data_pref", "trip_stop_reason", "");
    }

    static public boolean isNetworkControllerState(Context context) {
        // Unlike the other flags here the default is true, so the state reads as on until false is
        // stored by setNetworkControllerState.
        return PreferenceStore.getBoolean(context, "NetworkControllerState", true);
    }

    static public String getNotifiPriorityAtDetection(Context context) {
        // Returns the value from setNotifiPriorityAtDetection, or "" when none was stored.
        return PreferenceStore.getString(context, "notifi_priority_at_detection", "");
    }

    static public String getNotifiPriorityAtRecording(Context context) {
        return PreferenceStore.getString(context, "notifi_priority_at_recording", "");
    }

}
