package com.selrator.coreEngine.configuration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selrator.coreEngine.InternalConfiguration.DeveloperModeUpdater;
import com.selrator.coreEngine.beans.DEMError;
import com.selrator.coreEngine.common.AppUtils;
import com.selrator.coreEngine.common.DebugLogger;
import com.selrator.coreEngine.common.ErrorReporter;
import com.selrator.coreEngine.driving.DEMDrivingEngineManager;
import com.selrator.obfuscated.ConfigurationSerializer;
import com.selrator.obfuscated.ErrorLogger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import serialization.ConfigKey;

/**
 * DEMConfiguration : Contains all sdk configuration variables
 *
 */
public final class DEMConfiguration implements Cloneable {

    /**
     * Default SharedPreferences key under which the whole configuration is kept as one JSON
     * string.
     */
    public static final String SDK_CONFIGURATION = "SdkConfiguration";
    public static final String TAG = "CONFIG";
    /**
     * Shared cache written by initConfiguration and setConfiguration. setConfiguration compares
     * incoming values against it to decide on broadcasts and the developer mode update.
     */
    public static DEMConfiguration mConfiguration;

    /**
     * getConfiguration : To fetch configuration from the stored preferences
     *
     * @return - DEMConfiguration configuration
     */
    public static DEMConfiguration getConfiguration() {
        // Uses the context held by DEMDrivingEngineManager. When that context is null, fresh
        // defaults are returned and nothing is cached.
        return initConfiguration(DEMDrivingEngineManager.getContext());
    }

    /**
     * Every call re-reads the stored JSON and builds a new instance, so callers never share a
     * returned object. An empty or absent entry yields defaults. If deserialization throws, or
     * context is null, defaults are returned and the cached mConfiguration is left unchanged.
     */
    public static DEMConfiguration initConfiguration(@NonNull Context context) {
        try {
            if (context != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String jsonObject = sharedPreferences.getString(SDK_CONFIGURATION, "");
                DEMConfiguration configuration = null;
                if (TextUtils.isEmpty(jsonObject)) {
                    configuration = new DEMConfiguration();
                } else {
                    configuration = ConfigurationSerializer.fromJson(DEMConfiguration.class, jsonObject);
                }
                // Only a successfully loaded or default-built configuration replaces the cache,
                // which setConfiguration later treats as the previous configuration.
                mConfiguration = configuration;
                return configuration;
            }
        } catch (Exception e) {
            return new DEMConfiguration();
        }
        return new DEMConfiguration();
    }

    public static DEMConfiguration getConfiguration(Context context) {
        return initConfiguration(context);
    }

    /**
     * setConfiguration : To set Configuration
     *
     * @param context       context
     * @param configuration DEMConfiguration configuration
     * @return - True/False for success or fail of sdk configuration validation.
     */
    public static synchronized boolean setConfiguration(Context context, DEMConfiguration configuration) {
        try {
            if (context == null) {
                DebugLogger.log(true, TAG, "setConfiguration", "stop, context == null");
                return false;
            }
            if (configuration == null) {
                DebugLogger.log(true, TAG, "setConfiguration", "stop, configuration == null");
                return false;
            }
            int engineMode = DEMDrivingEngineManager.getInstance().getEngineMode();
            // Engine mode 1 rejects the change and reports error 30002 ("trip recording is in
            // progress"). Nothing is validated, broadcast or stored in that case.
            if (engineMode == 1) {
                DEMError demError = new DEMError("ErrorTripConfiguration", 30002, "Configuration can not be changed while trip recording is in progress.");
                // The detail log lines are only built when the error has a category, a non-zero
                // code and non-empty additional info. Otherwise "Sending as null" is logged, but
                // the error is still reported below.
                if (demError.getCategory() != null && demError.getErrorCode() != 0 && !demError.getAdditionalInfo().isEmpty()) {
                    StringBuilder additionalInfoString = new StringBuilder();
                    Iterator<Map.Entry<String, Object>> iterator = demError.getAdditionalInfo().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> entry = iterator.next();
                        additionalInfoString.
                                append(entry.getKey()).
                                append(" : ").
                                append(entry.getValue()).
                                append(" ");
                    }
                    DebugLogger.log(true, TAG, "setConfiguration", "Error category is :" + demError.getCategory() + "Error Code is :" + demError.getErrorCode() + "Additional Info :" + additionalInfoString.toString());
                } else {
                    DebugLogger.log(true, TAG, "setConfiguration", "Sending as null");
                }
                ErrorReporter.getInstance().reportError(demError);

                return false;
            }

            // Validation runs before any side effect, so a rejected configuration triggers no
            // broadcast, no developer mode update and no write.
            if (!ConfigProvider.getInstance().validate(configuration)) {
                return false;
            }

            // Change detection only runs when a configuration has already been cached by
            // initConfiguration or an earlier setConfiguration. On the very first set, no battery
            // broadcast is sent and the developer mode updater is not called.
            if (mConfiguration != null) {
                // Receivers of this broadcast are only told that either battery threshold differs
                // from the cached configuration; the new values must be read from the
                // configuration itself.
                if (configuration.getMinBatteryLevelWhileCharging() != mConfiguration.getMinBatteryLevelWhileCharging()
                        || configuration.getMinBatteryLevelWhileUnPlugged() !=
                        mConfiguration.getMinBatteryLevelWhileUnPlugged()) {
                    // Sending broadcast
                    Intent batteryLevelUpdateIntent = new Intent("BATTERY_CONFIGURATION_CHANGED");
                    context.sendBroadcast(batteryLevelUpdateIntent);
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String jsonObject = sharedPreferences.getString(SDK_CONFIGURATION, "");
                if (!TextUtils.isEmpty(jsonObject)) {
                    try {
                        JSONObject JObjNew = new JSONObject(jsonObject);
                        // This reads the JSON still stored from the previous call, so it must run
                        // before the new configuration is written below. It compares that stored
                        // flag with the incoming configuration. A
                        // missing "enableDeveloperMode" key makes getBoolean throw JSONException,
                        // which is logged here and does not stop the save.
                        if (JObjNew.getBoolean("enableDeveloperMode") !=
                                configuration.isDeveloperModeEnabled()) {
                            DeveloperModeUpdater developerModeUpdater = new DeveloperModeUpdater(context);
                            developerModeUpdater.update(true);
                        }
                    } catch (JSONException e) {
                        DebugLogger.log(true, TAG, "setConfiguration", "DEMConfiguration fetching Exception!!! : " + e.getLocalizedMessage());
                    }
                }
            }

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(SDK_CONFIGURATION, ConfigurationSerializer.toJson(configuration));
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a following initConfiguration in this process already sees the new JSON.
            editor.apply();

            // The cache is replaced only after the write was queued, so the comparisons above
            // always see the previous configuration.
            mConfiguration = (DEMConfiguration) configuration.clone();
            AppUtils.logMessage("Configuration set in sdk: \n" + ConfigProvider.getConfigurationDetails(null), context);
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.buildMessage("Exception: "), true, TAG, "setConfiguration");
            return false;
        }
        return true;
    }

    /**
     * The ConfigKey value is the name used in the stored JSON, and it differs from the field name
     * here. Renaming the field is harmless, but changing the key stops older stored values from
     * being read back.
     */
    @ConfigKey(value = "maxPermittedSpeed")
    public volatile float maximumPermittedSpeed = 125.0F;

    @ConfigKey(value = "autoStopSpeed")
    public volatile float autoStopSpeed = 20.0F;

    @ConfigKey(value = "speedLimit")
    public volatile float speedLimit = 80.0F;

    @ConfigKey(value = "minSpeedToBeginTrip")
    public volatile float minSpeedToBeginTrip = 20.0F;

    /**
     * Minimum amount of time to wait before auto stopping a trip.
     */
    @ConfigKey(value = "autoStopDuration")
    public volatile int autoStopDuration = 360;

    /**
     * maximum time trip recording updates should be consider for a trip.
     */
    @ConfigKey(value = "maxTripRecordingTime")
    public volatile int maxTripRecordingTime = 25200;

    /**
     * Minimum permitted Battery level to be retained while charging
     */
    @ConfigKey(value = "minBatteryLevelWhileCharging")
    public volatile int minBatteryLevelWhileCharging = 5;

    /**
     * Minimum permitted Battery level to be retained while unplugged
     */
    @ConfigKey(value = "minBatteryLevelWhileUnPlugged")
    public volatile int minBatteryLevelWhileUnPlugged = 25;

    /**
     * minimum distance to travel in a trip to be saved.
     */
    @ConfigKey(value = "distanceForSavingTrip")
    public volatile float distanceForSavingTrip = 5.0F;

    /**
     * maximum distance recorded for a trip.
     */
    @ConfigKey(value = "maxTripRecordingDistance")
    public volatile float maxTripRecordingDistance = 1000.0F;

    /**
     * value of high threshold parameters for threshold based events
     **/
    @ConfigKey(value = "brakingThreshold")
    public volatile float brakingThreshold = 3.17398F;

    @ConfigKey(value = "accelerationThreshold")
    public volatile float accelerationThreshold = 3.17398F;

    @ConfigKey(value = "enableRawDataCollection")
    public volatile boolean rawDataEnabled = false;

    @ConfigKey(value = "generateEngineActivityLog")
    public volatile boolean loggingEnabled = false;

    /**
     * Still serialized under "captureFineLocation", so stored configurations keep the value even
     * though the accessors are deprecated.
     */
    @Deprecated
    @ConfigKey(value = "captureFineLocation")
    public volatile boolean captureFineLocation = true;

    /**
     * The key "enableDeveloperMode" is also read by name in setConfiguration, so both places must
     * change together.
     */
    @ConfigKey(value = "enableDeveloperMode")
    public volatile boolean enableDeveloperMode = false;

    /**
     * A trip with distance lower than this distance should not saved.
     */
    @ConfigKey(value = "minTripRecordDistance")
    public volatile float minimumTripDistance = 0.186411F;

    @ConfigKey(value = "airPlaneModeDuration")
    public volatile int airplaneModeDuration = 60;

    /**
     * Minimum trip duration.
     */
    @ConfigKey(value = "minTripRecordTime")
    public volatile long minimumTripDuration = 180L;

    /**
     * to keep track whether braking event is suppressed by configuration modification.
     */
    @ConfigKey(value = "isBrakingEventSuppressionEnabled")
    public volatile boolean isBrakingEventSuppressionEnabled = true;

    /**
     * to keep track whether acceleration event is suppressed by configuration modification.
     */
    @ConfigKey(value = "isAccelerationEventSuppressionEnabled")
    public volatile boolean isAccelerationEventSuppressionEnabled = true;

    @ConfigKey(value = "gpsWarningThresholdValue")
    public volatile int gpsWarningThresholdValue = 30;

    /**
     * Time window for Phone usage detection(considering device moving).
     */
    @ConfigKey(value = "phoneUsageTimeWindow")
    public volatile int phoneUsageTimeWindow = 30;

    /**
     * Time window set for vehicle is Moving.
     */
    @ConfigKey(value = "phoneMovementTimeWindow")
    public volatile int phoneMovementTimeWindow = 30;

    /**
     * Time window for min speed window.
     */
    @ConfigKey(value = "minSpeedWindow")
    public volatile int minSpeedWindow = 180;

    /**
     * Angle change threshold Customer value.
     */
    @ConfigKey(value = "angleChangeThresholdCustomer")
    public volatile double angleChangeThresholdCustomer = 0.6;

    /**
     * HT Accel Threshold.
     */
    @ConfigKey(value = "htAccelThreshold")
    public volatile float htAccelThreshold = 0.3F;

    public int getAutoStopDuration() {
        return autoStopDuration;
    }

    public float getAutoStopSpeed() {
        return autoStopSpeed;
    }

    public int getMaxTripRecordingTime() {
        return maxTripRecordingTime;
    }

    public int getMinBatteryLevelWhileCharging() {
        return minBatteryLevelWhileCharging;
    }

    public int getMinBatteryLevelWhileUnPlugged() {
        return minBatteryLevelWhileUnPlugged;
    }

    public float getMinSpeedToBeginTrip() {
        return minSpeedToBeginTrip;
    }

    public float getDistanceForSavingTrip() {
        return distanceForSavingTrip;
    }

    public float getMaxTripRecordingDistance() {
        return maxTripRecordingDistance;
    }

    public void setAutoStopDuration(int autoStopDuration) {
        this.autoStopDuration = autoStopDuration;
    }

    public void setAutoStopSpeed(float autoStopSpeed) {
        this.autoStopSpeed = autoStopSpeed;
    }

    public void setMaxTripRecordingTime(int maxTripRecordingTime) {
        this.maxTripRecordingTime = maxTripRecordingTime;
    }


    public void setMinBatteryLevelWhileCharging(int minBatteryLevelWhileCharging) {
        this.minBatteryLevelWhileCharging = minBatteryLevelWhileCharging;
    }

    public void setMinBatteryLevelWhileUnPlugged(int minBatteryLevelWhileUnPlugged) {
        this.minBatteryLevelWhileUnPlugged = minBatteryLevelWhileUnPlugged;
    }

    public void setMinSpeedToBeginTrip(float minSpeedToBeginTrip) {
        this.minSpeedToBeginTrip = minSpeedToBeginTrip;
    }

    public void setDistanceForSavingTrip(float distanceForSavingTrip) {
        this.distanceForSavingTrip = distanceForSavingTrip;
    }

    public void setMaxTripRecordingDistance(float maxTripRecordingDistance) {
        this.maxTripRecordingDistance = maxTripRecordingDistance;
    }

    //Braking

    public float getBrakingThreshold() {
        return brakingThreshold;
    }

    public void setBrakingThreshold(float brakingThreshold) {
        this.brakingThreshold = brakingThreshold;
    }

    //Acceleration
    public float getAccelerationThreshold() {
        return accelerationThreshold;
    }

    public void setAccelerationThreshold(float accelerationThreshold) {
        this.accelerationThreshold = accelerationThreshold;
    }

    @Deprecated
    public boolean isCaptureFineLocation() {
        return captureFineLocation;
    }

    @Deprecated
    public void setCaptureFineLocation(boolean captureFineLocation) {
        this.captureFineLocation = captureFineLocation;
    }

    /////////////////////////// Minimum Trip Checks/////////////////////////////////////////////
    public float getMinimumTripDistance() {
        return minimumTripDistance;
    }

    public void setMinimumTripDistance(float minimumTripDistance) {
        this.minimumTripDistance = minimumTripDistance;
    }

    public long getMinimumTripDuration() {
        return minimumTripDuration;
    }

    public void setMinimumTripDuration(long minimumTripDuration) {
        this.minimumTripDuration = minimumTripDuration;
    }

    public int getAirplaneModeDuration() {
        return airplaneModeDuration;
    }

    public void setAirplaneModeDuration(int airplaneModeDuration) {
        this.airplaneModeDuration = airplaneModeDuration;
    }

    public boolean isBrakingEventSuppressionEnabled() {
        return isBrakingEventSuppressionEnabled;
    }

    public void setBrakingEventSuppressionEnabled(boolean brakingEventSuppressionEnabled) {
        isBrakingEventSuppressionEnabled = brakingEventSuppressionEnabled;
    }

    public boolean isAccelerationEventSuppressionEnabled() {
        return isAccelerationEventSuppressionEnabled;
    }

    public void setAccelerationEventSuppressionEnabled(boolean accelerationEventSuppressionEnabled) {
        isAccelerationEventSuppressionEnabled = accelerationEventSuppressionEnabled;
    }

    /**
     * Setter for the maximum permitted speed
     *
     * @param maxPermittedSpeed maximum permitted speed
     */
    public void setMaximumPermittedSpeed(float maxPermittedSpeed) {
        this.maximumPermittedSpeed = maxPermittedSpeed;
    }

    /**
     * To return maximum permitted speed.
     *
     * @return maximum permitted speed
     */
    public float getMaximumPermittedSpeed() {
        return maximumPermittedSpeed;
    }


    /**
     * Setter for whether raw data collection feature is enabled or not
     *
     * @param enabled true to enable raw data collection
     */
    public void setRawDataEnabled(boolean enabled) {
        // Overriding to false if developer mode is disabled.
        this.rawDataEnabled = (!enableDeveloperMode) ? false : enabled;
    }


    /**
     * Getter to detect whether raw data collection feature is enabled or not
     *
     * @return true if raw data collection is enabled else false
     */
    public boolean isRawDataEnabled() {
        return rawDataEnabled;
    }

    /**
     * Getter to detect whether developer mode is enabled or not
     *
     * @return true if developer mode is enabled else false
     */
    public boolean isDeveloperModeEnabled() {
        return enableDeveloperMode;
    }

    /**
     * Setter for the speed ABOVE which a speeding event should be detected
     *
     * @param speedThreshold speed limit
     */
    public void setSpeedLimit(float speedThreshold) {
        this.speedLimit = speedThreshold;
    }


    /**
     * Getter for the speed limit
     *
     * @return speed limit
     */
    public float getSpeedLimit() {
        return speedLimit;
    }

    /**
     * Setter to enable/disable logging in engine logs
     */
    public void setLoggingEnabled(boolean loggingEnabled) {
        // As with raw data, this only stores true when developer mode is already enabled at the
        // time of the call, so the order of the setter calls matters.
        this.loggingEnabled = (enableDeveloperMode) && (loggingEnabled);
    }

    /**
     * Setter to enable/disable developer mode
     */
    public void setEnableDeveloperMode(boolean enableDeveloperMode) {
        this.enableDeveloperMode = enableDeveloperMode;
        // When developer mode is disabled, raw data and logging are turned off
        if (!enableDeveloperMode) {
            this.rawDataEnabled = false;
            this.loggingEnabled = false;
        }
    }

    /**
     * Getter to detect whether logging feature is enabled or not
     *
     * @return true if the logging feature is enabled else false
     */
    public boolean IsLoggingEnabled() {
        return loggingEnabled;
    }

    public int getGpsWarningThresholdValue() {
        return gpsWarningThresholdValue;
    }

    public void setGpsWarningThresholdValue(int gpsWarningThresholdValue) {
        this.gpsWarningThresholdValue = gpsWarningThresholdValue;
    }

    public int getPhoneUsageTimeWindow() {
        return phoneUsageTimeWindow;
    }

    public void setPhoneUsageTimeWindow(int phoneUsageTimeWindow) {
        this.phoneUsageTimeWindow = phoneUsageTimeWindow;
    }

    public int getPhoneMovementTimeWindow() {
        return phoneMovementTimeWindow;
    }

    public void setPhoneMovementTimeWindow(int phoneMovementTimeWindow) {
        this.phoneMovementTimeWindow = phoneMovementTimeWindow;
    }

    public int getMinSpeedWindow() {
        return minSpeedWindow;
    }

    public void setMinSpeedWindow(int minSpeedWindow) {
        this.minSpeedWindow = minSpeedWindow;
    }

    /**
     * Backed by the field angleChangeThresholdCustomer, stored under the key
     * "angleChangeThresholdCustomer".
     */
    public double getAngleChangeThreshold() {
        return angleChangeThresholdCustomer;
    }

    public float getHtAccelThreshold() {
        return htAccelThreshold;
    }

    public void setAngleChangeThreshold(double angleChangeThresholdCustomer) {
        this.angleChangeThresholdCustomer = angleChangeThresholdCustomer;
    }

    public void setHtAccelThreshold(float htAccelThreshold) {
        this.htAccelThreshold = htAccelThreshold;
    }

}
