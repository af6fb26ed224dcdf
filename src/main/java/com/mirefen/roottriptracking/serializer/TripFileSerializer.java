/*
 * Writes a trip as gzip-compressed UTF-8 JSON. serialize builds a Gson instance that formats Long
 * values through TimestampJsonSerializer, writes nulls explicitly, and applies two exclusion
 * strategies. One is chosen by the trip's own GPS-coordinates flag, and the other drops the fields
 * of sensors that the config store disables. The JSON is streamed straight into the gzip stream
 * through a buffered writer.
 */
package com.mirefen.roottriptracking.serializer;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.sensorintegration.AudioDeviceDetector;
import com.mirefen.roottriptracking.sensorintegration.AudioPlaybackDetector;
import com.mirefen.roottriptracking.sensorintegration.DeviceLockDetector;
import com.mirefen.roottriptracking.storage.DisabledSensorExclusionStrategy;
import com.mirefen.roottriptracking.storage.NoGpsCoordinateExclusionStrategy;
import com.mirefen.roottriptracking.storage.NoOpExclusionStrategy;
import com.mirefen.roottriptracking.storage.TimestampJsonSerializer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Serialize data for trip file output.
 */
public class TripFileSerializer {

  /**
   * Reads the flag from the trip itself, not from the config store.
   */
  private static ExclusionStrategy getGpsExclusionStrategy(Trip trip) {
    if (trip.isGpsCoordinatesDisabled()) {
      return new NoGpsCoordinateExclusionStrategy();
    } else {
      return new NoOpExclusionStrategy();
    }
  }

  /**
   * Only serialize fields whose collectors have been enabled.
   */
  private static ExclusionStrategy getSensorExclusionStrategy(IConfigStore configStore) {
    List<String> disabledFields = new ArrayList<>();
    // A disabled screen brightness setting drops both the screen brightness and the screen state
    // fields.
    if (!configStore.isScreenBrightnessEnabled()) {
      disabledFields.add("screenBrightnesses");
      disabledFields.add("screenStates");
    }

    if (!configStore.isTelephonyStateEnabled()) {
      disabledFields.add("telephonyStates");
    }

    // Device lock and audio fields depend on each detector's own availability check, which
    // receives the config store.
    if (!DeviceLockDetector.isDeviceLockDataAvailable(configStore)) {
      disabledFields.add("deviceLocks");
    }

    if (!AudioDeviceDetector.isAudioDeviceDetectorAvailable(configStore)) {
      disabledFields.add("audioDeviceStates");
    }

    if (!AudioPlaybackDetector.isAudioPlaybackDetectorAvailable(configStore)) {
      disabledFields.add("audioPlaybackStates");
    }

    // Both networkCapabilityStates and wifiScanResults are dropped when the wifi scan detector is
    // disabled.
    if (!configStore.isWifiScanDetectorEnabled()) {
      disabledFields.add("networkCapabilityStates");
    }

    if (!configStore.isWifiScanDetectorEnabled()) {
      disabledFields.add("wifiScanResults");
    }

    // The names must match the Trip field names exactly, or the field is still serialized.
    return new DisabledSensorExclusionStrategy(disabledFields);
  }

  public static void serialize(
      IConfigStore configStore,
      Trip trip,
      OutputStream tripOutputStream) throws IOException {
    Gson gson = new GsonBuilder()
        // Serialize Long values as formatted timestamps.
        .registerTypeAdapter(Long.class, new TimestampJsonSerializer())
        // Strategies for configurable & sensor optional data.
        .setExclusionStrategies(
            getGpsExclusionStrategy(trip),
            getSensorExclusionStrategy(configStore))
        // Don't filter out fields with null values.
        .serializeNulls()
        .create();

    // Closing the writer at the end of the try block closes the whole chain down to the gzip
    // stream. This writes the gzip trailer and also closes tripOutputStream, even when toJson
    // throws.
    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(tripOutputStream);
    try (BufferedWriter bufferedWriter = new BufferedWriter(
        new OutputStreamWriter(gzipOutputStream, StandardCharsets.UTF_8))) {
      gson.toJson(trip, bufferedWriter);
    }
  }
}
