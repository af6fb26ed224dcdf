/*
 * Converts a trip record between a JSON object and TripInfoSchema using Moshi, reading and writing
 * the same 25 keys. fromJson walks the object once and matches each key against the options table.
 * It passes each value to one of the element adapters built in the constructor and keeps the value
 * in a local variable. The result is built only after the closing brace, so keys may arrive in any
 * order. toJson writes every key in a fixed order through the same adapters, and neither method
 * keeps state between calls.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [TripInfoSchema].
 */
public class TripInfoSchemaJsonAdapter(moshi: Moshi) : JsonAdapter<TripInfoSchema>() {
  /**
   * The position of each name in this table is the index that selectName returns, so it must match
   * the branch numbers in fromJson. For example, "distance" is third and is handled by branch 2.
   * Inserting or reordering a name without renumbering the branches would send values into the
   * wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("averageSpeed",
      "demVersion", "distance", "driverPassengerPrediction", "duration", "endLocation", "endTime",
      "gpsTrails", "grade", "id", "idleTime", "maxSpeed", "memberDeviceId", "mobileAppDevice",
      "mobileOsVersion", "mobileAppVersion", "programCode", "startLocation", "startTime",
      "tripTerminateId", "tripTerminateReason", "userLabeledDriverPassenger",
      "userLabeledVehicleMode", "vehicleModePrediction", "eventDetails")

  /**
   * One Double adapter serves all three Double keys: averageSpeed, distance and maxSpeed.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      MoshiUtils.adapterFor(moshi, Double::class.java, "averageSpeed", "adapter(...)")

  /**
   * Serves the five required string keys: demVersion, endTime, id, memberDeviceId and startTime.
   * At each use, a null it returns is turned into an error by the ?: throw.
   */
  private val stringAdapter: JsonAdapter<String> =
      MoshiUtils.adapterFor(moshi, String::class.java, "demVersion", "adapter(...)")

  /**
   * Built from the same String class as stringAdapter. The only difference lies in how fromJson
   * treats a null result, which is stored as is for the nine optional string keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      MoshiUtils.adapterFor(moshi, String::class.java, "driverPassengerPrediction", "adapter(...)")

  /**
   * Serves duration, idleTime and tripTerminateId, each of which must be present and non-null.
   */
  private val intAdapter: JsonAdapter<Int> =
      MoshiUtils.adapterFor(moshi, Int::class.java, "duration", "adapter(...)")

  /**
   * Shared by startLocation and endLocation, which are both required.
   */
  private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
      MoshiUtils.adapterFor(moshi, TripLocationSchema::class.java, "endLocation", "adapter(...)")

  /**
   * Types.newParameterizedType keeps the TripGpsTrailSchema element type, which List::class.java
   * alone would lose to erasure. emptySet() means that no qualifier annotations apply.
   */
  private val nullableListOfTripGpsTrailSchemaAdapter:
      JsonAdapter<List<TripGpsTrailSchema>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TripGpsTrailSchema::class.java), emptySet(), "gpsTrails")

  /**
   * Requests the boxed Int class rather than the primitive one used for intAdapter, to match the
   * nullable Int? type of tripTerminateReason.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      MoshiUtils.adapterFor(moshi, Int::class.javaObjectType, "tripTerminateReason", "adapter(...)")

  private val nullableListOfEventDetailSchemaAdapter:
      JsonAdapter<List<EventDetailSchema>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EventDetailSchema::class.java), emptySet(),
      "eventDetails")

  /**
   * A required key given an explicit null makes Util.unexpectedNull throw as soon as it is read. A
   * required key that is absent makes Util.missingProperty throw only after the object is closed.
   * An optional key that is left out ends as null in the result, just as one set to null does.
   */
  override fun fromJson(reader: JsonReader): TripInfoSchema {
    // Each variable starts as null, meaning "not seen yet". If a key appears twice, the later
    // value overwrites the earlier one.
    var averageSpeed: Double? = null
    var demVersion: String? = null
    var distance: Double? = null
    var driverPassengerPrediction: String? = null
    var duration: Int? = null
    var endLocation: TripLocationSchema? = null
    var endTime: String? = null
    var gpsTrails: List<TripGpsTrailSchema>? = null
    var grade: String? = null
    var id: String? = null
    var idleTime: Int? = null
    var maxSpeed: Double? = null
    var memberDeviceId: String? = null
    var mobileAppDevice: String? = null
    var mobileOsVersion: String? = null
    var mobileAppVersion: String? = null
    var programCode: String? = null
    var startLocation: TripLocationSchema? = null
    var startTime: String? = null
    var tripTerminateId: Int? = null
    var tripTerminateReason: Int? = null
    var userLabeledDriverPassenger: String? = null
    var userLabeledVehicleMode: String? = null
    var vehicleModePrediction: String? = null
    var eventDetails: List<EventDetailSchema>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name outside the table. For
      // example, "maxSpeed" returns 11, so its value goes through doubleAdapter into maxSpeed.
      when (reader.selectName(options)) {
        0 -> averageSpeed =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("averageSpeed",
            "averageSpeed", reader)
        1 -> demVersion =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("demVersion", "demVersion",
            reader)
        2 -> distance =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance",
            reader)
        3 -> driverPassengerPrediction = nullableStringAdapter.fromJson(reader)
        4 -> duration =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
            reader)
        5 -> endLocation =
            tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endLocation",
            "endLocation", reader)
        6 -> endTime =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
            reader)
        7 -> gpsTrails = nullableListOfTripGpsTrailSchemaAdapter.fromJson(reader)
        8 -> grade = nullableStringAdapter.fromJson(reader)
        9 -> id =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        10 -> idleTime =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idleTime", "idleTime",
            reader)
        11 -> maxSpeed =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeed", "maxSpeed",
            reader)
        12 -> memberDeviceId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberDeviceId",
            "memberDeviceId", reader)
        13 -> mobileAppDevice = nullableStringAdapter.fromJson(reader)
        14 -> mobileOsVersion = nullableStringAdapter.fromJson(reader)
        15 -> mobileAppVersion = nullableStringAdapter.fromJson(reader)
        16 -> programCode = nullableStringAdapter.fromJson(reader)
        17 -> startLocation =
            tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startLocation",
            "startLocation", reader)
        18 -> startTime =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "startTime",
            reader)
        19 -> tripTerminateId =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripTerminateId",
            "tripTerminateId", reader)
        20 -> tripTerminateReason = nullableIntAdapter.fromJson(reader)
        21 -> userLabeledDriverPassenger = nullableStringAdapter.fromJson(reader)
        22 -> userLabeledVehicleMode = nullableStringAdapter.fromJson(reader)
        23 -> vehicleModePrediction = nullableStringAdapter.fromJson(reader)
        24 -> eventDetails = nullableListOfEventDetailSchemaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed because selectName leaves an unmatched name unconsumed. skipName
          // drops the name, and skipValue discards the whole value, including any nested object or
          // array, leaving the reader at the next key.
          reader.skipValue()
        }
      }
    }
    // Runs before the result is built, so a badly closed object fails here, before any
    // missing-property check.
    reader.endObject()
    // Kotlin evaluates these arguments in the order written, so the first absent required key in
    // this list is the one reported. For example, with both id and startTime missing, the error
    // names id.
    return TripInfoSchema(
        averageSpeed = averageSpeed ?: throw Util.missingProperty("averageSpeed", "averageSpeed",
            reader),
        demVersion = demVersion ?: throw Util.missingProperty("demVersion", "demVersion", reader),
        distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
        driverPassengerPrediction = driverPassengerPrediction,
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        endLocation = endLocation ?: throw Util.missingProperty("endLocation", "endLocation",
            reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
        gpsTrails = gpsTrails,
        grade = grade,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        idleTime = idleTime ?: throw Util.missingProperty("idleTime", "idleTime", reader),
        maxSpeed = maxSpeed ?: throw Util.missingProperty("maxSpeed", "maxSpeed", reader),
        memberDeviceId = memberDeviceId ?: throw Util.missingProperty("memberDeviceId",
            "memberDeviceId", reader),
        mobileAppDevice = mobileAppDevice,
        mobileOsVersion = mobileOsVersion,
        mobileAppVersion = mobileAppVersion,
        programCode = programCode,
        startLocation = startLocation ?: throw Util.missingProperty("startLocation", "startLocation",
            reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
        tripTerminateId = tripTerminateId ?: throw Util.missingProperty("tripTerminateId",
            "tripTerminateId", reader),
        tripTerminateReason = tripTerminateReason,
        userLabeledDriverPassenger = userLabeledDriverPassenger,
        userLabeledVehicleMode = userLabeledVehicleMode,
        vehicleModePrediction = vehicleModePrediction,
        eventDetails = eventDetails
    )
  }

  /**
   * Writes every key in the same order as the options table. Null optional values go through the
   * nullable adapters, and the writer's serializeNulls setting decides whether they appear as null
   * or are dropped.
   */
  override fun toJson(writer: JsonWriter, value: TripInfoSchema?) {
    // A null top-level value is refused instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("averageSpeed")
    doubleAdapter.toJson(writer, value.averageSpeed)
    writer.name("demVersion")
    stringAdapter.toJson(writer, value.demVersion)
    writer.name("distance")
    doubleAdapter.toJson(writer, value.distance)
    writer.name("driverPassengerPrediction")
    nullableStringAdapter.toJson(writer, value.driverPassengerPrediction)
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.name("endLocation")
    tripLocationSchemaAdapter.toJson(writer, value.endLocation)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("gpsTrails")
    nullableListOfTripGpsTrailSchemaAdapter.toJson(writer, value.gpsTrails)
    writer.name("grade")
    nullableStringAdapter.toJson(writer, value.grade)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("idleTime")
    intAdapter.toJson(writer, value.idleTime)
    writer.name("maxSpeed")
    doubleAdapter.toJson(writer, value.maxSpeed)
    writer.name("memberDeviceId")
    stringAdapter.toJson(writer, value.memberDeviceId)
    writer.name("mobileAppDevice")
    nullableStringAdapter.toJson(writer, value.mobileAppDevice)
    writer.name("mobileOsVersion")
    nullableStringAdapter.toJson(writer, value.mobileOsVersion)
    writer.name("mobileAppVersion")
    nullableStringAdapter.toJson(writer, value.mobileAppVersion)
    writer.name("programCode")
    nullableStringAdapter.toJson(writer, value.programCode)
    writer.name("startLocation")
    tripLocationSchemaAdapter.toJson(writer, value.startLocation)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("tripTerminateId")
    intAdapter.toJson(writer, value.tripTerminateId)
    writer.name("tripTerminateReason")
    nullableIntAdapter.toJson(writer, value.tripTerminateReason)
    writer.name("userLabeledDriverPassenger")
    nullableStringAdapter.toJson(writer, value.userLabeledDriverPassenger)
    writer.name("userLabeledVehicleMode")
    nullableStringAdapter.toJson(writer, value.userLabeledVehicleMode)
    writer.name("vehicleModePrediction")
    nullableStringAdapter.toJson(writer, value.vehicleModePrediction)
    writer.name("eventDetails")
    nullableListOfEventDetailSchemaAdapter.toJson(writer, value.eventDetails)
    writer.endObject()
  }

  /**
   * The first argument, 36, equals the length of the literal that follows.
   */
  override fun toString(): String = StringUtils.buildString(36, "GeneratedJsonAdapter(TripInfoSchema)", "toString(...)")
}
