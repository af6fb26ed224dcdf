/*
 * Converts TripGpsTrailSchema to and from a JSON object whose four keys are all mandatory and
 * non-null. fromJson collects values into nullable locals while scanning keys and fails at once if
 * a key carries JSON null. After endObject it fails again for any key that never appeared, so the
 * schema is built only when all four are present. toJson writes accuracy, location, speed and time
 * in that order, and one int adapter serves both accuracy and speed.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TripGpsTrailSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripGpsTrailSchema>() {
    /**
     * Indices 0 to 3 select the when branches below, so this order and the branches must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accuracy",
        "location",
        "speed",
        "time"
    )

    private val intAdapter: JsonAdapter<Int> =
        MoshiUtils.adapterFor(moshi, Int::class.java, "accuracy", "adapter(...)")

    private val tripLocationSchemaAdapter: JsonAdapter<TripLocationSchema> =
        MoshiUtils.adapterFor(moshi, TripLocationSchema::class.java, "location", "adapter(...)")

    private val stringAdapter: JsonAdapter<String> =
        MoshiUtils.adapterFor(moshi, String::class.java, "time", "adapter(...)")

    override fun fromJson(reader: JsonReader): TripGpsTrailSchema {
        reader.beginObject()
        // These locals are nullable so that a key not yet seen can be told apart until the object
        // ends. The schema's own fields are non-null.
        var accuracy: Int? = null
        var location: TripLocationSchema? = null
        var speed: Int? = null
        var time: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Util.unexpectedNull builds a JsonDataException naming the field and the reader's
                // path. For example, {"accuracy": null} fails here before the rest of the object
                // is read.
                0 -> accuracy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "accuracy",
                    "accuracy",
                    reader
                )
                1 -> location = tripLocationSchemaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "location",
                    "location",
                    reader
                )
                2 -> speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed", reader)
                3 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order. For {"accuracy": 5, "speed": 3}, accuracy
        // passes, and the Util.missingProperty exception names location even though time is also
        // absent.
        return TripGpsTrailSchema(
            accuracy = accuracy ?: throw Util.missingProperty("accuracy", "accuracy", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            speed = speed ?: throw Util.missingProperty("speed", "speed", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TripGpsTrailSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accuracy")
        intAdapter.toJson(writer, value_.accuracy)
        writer.name("location")
        tripLocationSchemaAdapter.toJson(writer, value_.location)
        writer.name("speed")
        intAdapter.toJson(writer, value_.speed)
        writer.name("time")
        stringAdapter.toJson(writer, value_.time)
        writer.endObject()
    }

    override fun toString(): String =
        StringUtils.buildString(40, "GeneratedJsonAdapter(TripGpsTrailSchema)", "toString(...)")

}
