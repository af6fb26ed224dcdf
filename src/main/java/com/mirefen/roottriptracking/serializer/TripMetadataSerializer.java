/*
 * Builds the trip metadata JSON and writes it to a stream. toMetadataJson places the trip's string
 * fields from serializeTrip, plus its configuration, under a key that depends on the trip type. It
 * then adds has_location at the top level and, when the feature flags allow, the activity API name
 * and a device info object. serialize writes that object's string form as bytes.
 */
package com.mirefen.roottriptracking.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.googlelocation.ActivityDetectionApi;
import com.mirefen.roottriptracking.models.DeviceInfo;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.utility.TimeConverter;
import com.mirefen.roottriptracking.utility.tripdescriptor.TripType;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transform trip & SDK data for the trip's metadata.
 */
public class TripMetadataSerializer {
  /**
   * Returns null for a null API or for any other constant, and the caller then leaves the
   * activity_api key out.
   */
  private static String convertActivityApiEnumToString(ActivityDetectionApi activityApi) {
    String activityApiString = null;
    if (activityApi != null) {
      switch (activityApi) {
        case RECOGNITION:
          activityApiString = "recognition_api";
          break;
        case TRANSITION:
          activityApiString = "transition_api";
          break;
        default:
          break;
      }
    }
    return activityApiString;
  }

  public static void serialize(
      Trip trip,
      TripType tripType,
      DeviceInfo deviceInfo,
      float framework_motionFrequencyHz,
      OutputStream tripMetadataOutputStream) throws IOException {
    // getBytes uses the platform default charset, which is UTF-8 on Android.
    tripMetadataOutputStream.write(toMetadataJson(trip, tripType, deviceInfo, framework_motionFrequencyHz)
      .toString().getBytes());
  }

  private static Map<String, String> serializeTrip(
      Trip trip,
      float framework_motionFrequencyHz) {
    // Every value is a string, so numbers and booleans reach the JSON as quoted strings; for
    // example, a trip distance of 12.5f becomes "12.5".
    Map<String, String> dataMap = new HashMap<>();
    dataMap.put("distance", Float.toString(trip.getTripDistance()));
    dataMap.put("data_file_name", trip.getFilename());
    dataMap.put("start", TimeConverter.convertToUTCFormattedTime(
        trip.getStartTimestamp()));
    dataMap.put("end", TimeConverter.convertToUTCFormattedTime(
        trip.getEndTimestamp()));

    dataMap.put("time_zone_offset", Integer.toString(trip.getTimeZoneOffset()));
    // A fixed version value written into every trip's metadata, whatever the trip.
    dataMap.put("telematics_version", "9");
    dataMap.put("motion_frequency_hz", Float.toString(framework_motionFrequencyHz));
    dataMap.put("end_grace_seconds", Integer.toString(trip.getEndGraceSeconds()));
    dataMap.put("gps_coordinates_disabled", Boolean.toString(trip.isGpsCoordinatesDisabled()));
    dataMap.put("has_location", Boolean.toString(trip.hasLocation()));

    return dataMap;
  }

  private static JSONObject serializeTripDeviceInfo(DeviceInfo deviceInfo) {
    Gson gson = new GsonBuilder().serializeNulls().create();
    JsonElement element = gson.toJsonTree(deviceInfo);

    JSONObject jsonObject;
    try {
      // Gson's tree is turned into an org.json object by a round trip through its string form; if
      // parsing fails, the device info becomes null.
      jsonObject = new JSONObject(element.getAsJsonObject().toString());
    } catch (JSONException e) {
      jsonObject = null;
    }
    return jsonObject;
  }

  public static JSONObject toMetadataJson(Trip trip, TripType tripType,
                                          DeviceInfo deviceInfo,
                                          float framework_motionFrequencyHz) {
    Map<String, Object> dataMap = new HashMap<>();
    String tripKeyName;
    // Locationless trips go under "locationless_trip"; every other type, including a null one,
    // goes under "trip".
    if (tripType == TripType.LOCATIONLESS) {
      tripKeyName = "locationless_trip";
    } else {
      tripKeyName = "trip";
    }

    // Create a JSONObject of the trip data...
    JSONObject tripJsonObject = new JSONObject(
        serializeTrip(trip, framework_motionFrequencyHz));

    // ...then add the trip's config...
    try {
      // Plain Gson is used here, so none of the trip file's exclusions or timestamp formatting
      // apply. If the result is not a JSON object, for example "null" for a null configuration,
      // the JSONException is ignored and the key is left out.
      String serializedConfiguration = new Gson().toJson(trip.getSerializableConfiguration());
      tripJsonObject.put("configuration",
          new JSONObject(serializedConfiguration));
    } catch (JSONException ignored) {
    }

    // ...and then put that object into the map of trip metadata items.
    dataMap.put(tripKeyName, tripJsonObject);
    // has_location appears both inside the trip object and at the top level, as a string in both
    // places.
    dataMap.put("has_location", Boolean.toString(trip.hasLocation()));

    // Both feature flags come from the RootTripTracking singleton, so it must be set up before
    // metadata is built.
    if (RootTripTracking.getInstance().getFeatureFlags().isActivityApiSwitchingEnabled()) {
      String activityApi = convertActivityApiEnumToString(trip.getActivityApiUsed());
      if (activityApi != null) {
        dataMap.put("activity_api", activityApi);
      }
    }

    // Device info is added only when its flag is on and a DeviceInfo was passed.
    if (RootTripTracking.getInstance().getFeatureFlags().isDeviceInfoRecordingEnabled()
            && deviceInfo!=null) {
      JSONObject deviceInfoJSONObject = serializeTripDeviceInfo(deviceInfo);
      dataMap.put("device_info", deviceInfoJSONObject);
    }

    return new JSONObject(dataMap);
  }

}
