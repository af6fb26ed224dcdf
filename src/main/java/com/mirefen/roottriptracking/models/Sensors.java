/*
 * Container for the time series of one recording, one list per reading type. Each list is a
 * synchronized append-only list, so several producer threads can add readings concurrently. Gson
 * writes the lists under the keys given in their annotations. The string constants name eight of
 * the twelve list fields.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;
import com.mirefen.roottriptracking.utility.AppendOnlyList;

import java.util.Collections;
import java.util.List;

public class Sensors {

    // Java field names of the lists below, used to exclude them from Gson serialization.

    public static final String GSON_EXCLUSION_NAME_AUDIO_DEVICE_STATES = "audioDeviceStates";
    /**
     * These values must equal the Java field names exactly, because they are plain strings.
     * Renaming a field without updating its constant would break the match silently.
     */
    public static final String GSON_EXCLUSION_NAME_AUDIO_PLAYBACK_STATES = "audioPlaybackStates";
    public static final String GSON_EXCLUSION_NAME_DEVICE_LOCK = "deviceLocks";
    public static final String GSON_EXCLUSION_NAME_NETWORK_CAPABILITY_STATES = "networkCapabilityStates";
    public static final String GSON_EXCLUSION_NAME_SCREEN_BRIGHTNESS = "screenBrightnesses";
    public static final String GSON_EXCLUSION_NAME_SCREEN_STATE = "screenStates";
    public static final String GSON_EXCLUSION_NAME_TELEPHONY_STATES = "telephonyStates";
    public static final String GSON_EXCLUSION_NAME_WIFI_SCAN_RESULTS = "wifiScanResults";

    /**
     * Each list is public and final: callers add to it directly but cannot replace it. Iterating,
     * for example during serialization, needs a synchronized block on the list, as
     * Collections.synchronizedList requires.
     */
    @SerializedName("linear_accelerations")
    public final List<ThreeDimensionalEvent> linearAccelerations =
            Collections.synchronizedList(new AppendOnlyList<>());

    /**
     * Has no SerializedName, so Gson uses the field name gravities as the key; gyroscopes below
     * works the same way.
     */
    public final List<ThreeDimensionalEvent> gravities = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("magnetic_fields")
    public final List<MagneticField> magneticFields = Collections.synchronizedList(new AppendOnlyList<>());

    public final List<ThreeDimensionalEvent> gyroscopes = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("screen_brightnesses")
    public final List<ScreenBrightness> screenBrightnesses = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("screen_states")
    public final List<ScreenState> screenStates = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("telephony_states")
    public final List<TelephonyState> telephonyStates = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("device_locks")
    public final List<DeviceLock> deviceLocks = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("audio_device_states")
    public final List<AudioDeviceState> audioDeviceStates = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("audio_playback_states")
    public final List<AudioPlaybackState> audioPlaybackStates = Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("network_capability_states")
    public final List<NetworkCapabilityState> networkCapabilityStates =
            Collections.synchronizedList(new AppendOnlyList<>());

    @SerializedName("wifi_scan_results")
    public final List<WifiScanResult> wifiScanResults = Collections.synchronizedList(new AppendOnlyList<>());

}
