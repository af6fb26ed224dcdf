/*
 * Builds a flat string map of one location's accuracy, altitude and its accuracy, bearing as
 * "course", speed and a UTC-formatted timestamp. Latitude and longitude are added only when the
 * config store does not disable GPS coordinates.
 */
package com.mirefen.roottriptracking.serializer;

import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.utility.TimeConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Serialize a location change, omitting the GPS coordinates when they are disabled.
 */
public class LocationChangeSerializer {

  public static Map<String, String> serializeLocation(
      IConfigStore configStore, Location location) {
    // Every value is a string, so for example a speed of 3.5f is stored as "3.5".
    Map<String, String> dataMap = new HashMap<>();
    dataMap.put("accuracy", Float.toString(location.getAccuracy()));
    dataMap.put("altitude", Double.toString(location.getAltitude()));
    dataMap.put("altitude_accuracy", Double.toString(location.getAltitudeAccuracy()));
    dataMap.put("course", Float.toString(location.getBearing()));
    dataMap.put("speed", Float.toString(location.getSpeed()));
    dataMap.put("timestamp", TimeConverter.convertToUTCFormattedTime(location.getTimestamp()));

    // When coordinates are disabled, the two keys are absent rather than present with empty
    // values.
    if (!configStore.isLocationChangeGpsCoordinatesDisabled()) {
      dataMap.put("latitude", Double.toString(location.getLatitude()));
      dataMap.put("longitude", Double.toString(location.getLongitude()));
    }

    return dataMap;
  }
}
