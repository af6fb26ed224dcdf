/*
 * Converts between a JSON object and EventDetailSchema, and it checks required fields in two
 * stages. fromJson selects each name by its index in options and decodes the value with one of six
 * adapters chosen by field type. It rejects a null value for a required field straight away. Once
 * endObject has consumed the whole object, it builds the schema and throws for any required field
 * that never appeared. toJson writes all eleven fields back in the options order using the same
 * adapters, and both location fields share one TripLocationSchema adapter.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Ten of the eleven fields are required. Only sensorMethod may be absent or null, and any other
 * gap throws through Util.
 */
class EventDetailSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EventDetailSchema>() {
    /**
     * Indices 0 to 10 must line up with the when branches in fromJson, because inserting a name
     * shifts every later index; for example "sensorMethod" is 10.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "duration", "startLocation", "endLocation", "startTimestamp",
            "endTimestamp", "sampleSpeed", "speedChange", "milesDriven", "gpsSignalStrength",
            "sensorMethod")

    /**
     * type and gpsSignalStrength share this adapter, duration, speedChange and milesDriven share
     * doubleAdapter, and the two timestamps share stringAdapter; the name passed in is that of the
     * first field only.
     */
    private val intAdapter: JsonAdapter<Int> = MoshiUtils.adapter(moshi, Int::class.java, "type", "adapter(...)")

    private val doubleAdapter: JsonAdapter<Double> =
        MoshiUtils.adapter(moshi, Double::class.java, "duration", "adapter(...)")

    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiUtils.adapter(moshi, TripLocationSchema::class.java, "startLocation", "adapter(...)")

    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapter(moshi, String::class.java, "startTimestamp", "adapter(...)")

    private val floatAdapter: JsonAdapter<Float> = MoshiUtils.adapter(moshi, Float::class.java, "sampleSpeed", "adapter(...)")

    /**
     * This is kept apart from stringAdapter because sensorMethod alone may hold null, which is
     * passed through to the schema unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapter(moshi, String::class.java, "sensorMethod", "adapter(...)")

    /**
     * Each field is held in a nullable local so that a field not yet seen can be told apart from a
     * decoded value until the final check.
     */
    override fun fromJson(reader: JsonReader): EventDetailSchema {
        var type: Int? = null
        var duration: Double? = null
        var startLocation: TripLocationSchema? = null
        var endLocation: TripLocationSchema? = null
        var startTimestamp: String? = null
        var endTimestamp: String? = null
        var sampleSpeed: Float? = null
        var speedChange: Double? = null
        var milesDriven: Double? = null
        var gpsSignalStrength: Int? = null
        var sensorMethod: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A value that is present but null fails here with unexpectedNull while
                    // reading, not at the end.
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    duration =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                }
                2 -> {
                    // The shared adapter consumes the entire location value, so the loop resumes
                    // at the next name of this object.
                    startLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startLocation", "startLocation", reader
                    )
                }
                3 -> {
                    endLocation = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endLocation", "endLocation", reader
                    )
                }
                4 -> {
                    startTimestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTimestamp",
                        "startTimestamp", reader)
                }
                5 -> {
                    endTimestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTimestamp",
                        "endTimestamp", reader)
                }
                6 -> {
                    sampleSpeed =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sampleSpeed", "sampleSpeed",
                            reader)
                }
                7 -> {
                    speedChange =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedChange", "speedChange",
                            reader)
                }
                8 -> {
                    milesDriven =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("milesDriven", "milesDriven",
                            reader)
                }
                9 -> {
                    gpsSignalStrength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gpsSignalStrength",
                        "gpsSignalStrength", reader)
                }
                // There is no null check, so an explicit null and an absent key both leave
                // sensorMethod null.
                10 -> sensorMethod = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps unknown fields, nested ones
                    // included, from breaking the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so the first missing field is the one reported. For
        // {"type": 3}, the type check passes and the missing duration throws.
        return EventDetailSchema(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            startLocation = startLocation ?: throw Util.missingProperty("startLocation", "startLocation", reader),
            endLocation = endLocation ?: throw Util.missingProperty("endLocation", "endLocation", reader),
            startTimestamp = startTimestamp ?: throw Util.missingProperty("startTimestamp", "startTimestamp", reader),
            endTimestamp = endTimestamp ?: throw Util.missingProperty("endTimestamp", "endTimestamp", reader),
            sampleSpeed = sampleSpeed ?: throw Util.missingProperty("sampleSpeed", "sampleSpeed", reader),
            speedChange = speedChange ?: throw Util.missingProperty("speedChange", "speedChange", reader),
            milesDriven = milesDriven ?: throw Util.missingProperty("milesDriven", "milesDriven", reader),
            gpsSignalStrength = gpsSignalStrength ?: throw Util.missingProperty("gpsSignalStrength",
                "gpsSignalStrength", reader),
            sensorMethod = sensorMethod
        )
    }

    /**
     * 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for "EventDetailSchema" and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EventDetailSchema").append(')')
    }

    override fun toJson(
        writer: JsonWriter,
        schema: EventDetailSchema?
    ) {
        // A null schema throws here, so callers that may hold null must wrap this adapter with
        // nullSafe().
        if (schema == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, schema.type)
        writer.name("duration")
        doubleAdapter.toJson(writer, schema.duration)
        writer.name("startLocation")
        tripLocationSchemaAdapter.toJson(writer, schema.startLocation)
        writer.name("endLocation")
        tripLocationSchemaAdapter.toJson(writer, schema.endLocation)
        writer.name("startTimestamp")
        stringAdapter.toJson(writer, schema.startTimestamp)
        writer.name("endTimestamp")
        stringAdapter.toJson(writer, schema.endTimestamp)
        writer.name("sampleSpeed")
        floatAdapter.toJson(writer, schema.sampleSpeed)
        writer.name("speedChange")
        doubleAdapter.toJson(writer, schema.speedChange)
        writer.name("milesDriven")
        doubleAdapter.toJson(writer, schema.milesDriven)
        writer.name("gpsSignalStrength")
        intAdapter.toJson(writer, schema.gpsSignalStrength)
        // A null sensorMethod is handed to nullableStringAdapter rather than checked here.
        writer.name("sensorMethod")
        nullableStringAdapter.toJson(writer, schema.sensorMethod)
        writer.endObject()
    }
}
