/*
 * Maps TripGeopointInfoSchema to and from a JSON object whose one known key, "gpsTrails", holds an
 * array of trail points. The list delegate is built from a parameterized List type, so Moshi's
 * collection support reads each element with the adapter it finds for TripGeopointGpsTrailSchema.
 * fromJson ignores other keys and does not require "gpsTrails". toJson always writes "gpsTrails".
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class TripGeopointInfoSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripGeopointInfoSchema>() {

    private val options: JsonReader.Options = JsonReader.Options.of("gpsTrails")

    private val nullableListOfTripGeopointGpsTrailSchemaAdapter:
        JsonAdapter<List<TripGeopointGpsTrailSchema>?>

    init {

        // emptySet() means no qualifier annotations, so Moshi looks up the plain adapter for
        // List<TripGeopointGpsTrailSchema>. "gpsTrails" is the field name passed with the lookup.
        nullableListOfTripGeopointGpsTrailSchemaAdapter = moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TripGeopointGpsTrailSchema::class.java
            ),
            emptySet(),
            "gpsTrails"
        )

    }

    override fun fromJson(reader: JsonReader): TripGeopointInfoSchema {

        reader.beginObject()

        // This stays null when the key is absent, and a repeated key keeps the result from its
        // last occurrence.
        var _listOfTripGeopointGpsTrailSchema: List<TripGeopointGpsTrailSchema>? =
            null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _listOfTripGeopointGpsTrailSchema =
                    nullableListOfTripGeopointGpsTrailSchemaAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For {"gpsTrails": [], "x": 1}, "x" is skipped and the schema receives whatever the list
        // delegate built for [].
        return TripGeopointInfoSchema(_listOfTripGeopointGpsTrailSchema)

    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointInfoSchema?) {

        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }

        writer.beginObject()

        writer.name("gpsTrails")
        nullableListOfTripGeopointGpsTrailSchemaAdapter.toJson(writer, value_.gpsTrails)

        writer.endObject()

    }

    override fun toString(): String {

        return StringUtils.build(44, "GeneratedJsonAdapter(TripGeopointInfoSchema)", "toString(...)")

    }

}
