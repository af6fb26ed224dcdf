/*
 * Converts TripGeopointDataSchema to and from a JSON object whose one known key,
 * "tripGeopointInfo", is optional. fromJson skips every other key and never throws for a missing
 * "tripGeopointInfo"; the field is simply left null. toJson always writes the key and passes the
 * field's value, null included, to the delegate.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TripGeopointDataSchemaJsonAdapter(moshi: Moshi) :
    JsonAdapter<TripGeopointDataSchema>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tripGeopointInfo")

    private val nullableTripGeopointInfoSchemaAdapter:
        JsonAdapter<TripGeopointInfoSchema?>

    init {

        nullableTripGeopointInfoSchemaAdapter = MoshiUtils.adapter(moshi, TripGeopointInfoSchema::class.java, "tripGeopointInfo", "adapter(...)")

    }

    override fun fromJson(reader: JsonReader): TripGeopointDataSchema {

        reader.beginObject()

        // This stays null when the key is absent, and a repeated key keeps whatever the delegate
        // returned for its last occurrence.
        var _tripGeopointInfoSchema: TripGeopointInfoSchema? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _tripGeopointInfoSchema =
                    nullableTripGeopointInfoSchemaAdapter.fromJson(reader)
                -1 -> {
                    // The name and value are skipped together so the reader stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // There is no missing-property check, so {} yields a schema whose info field is null.
        return TripGeopointDataSchema(_tripGeopointInfoSchema)

    }

    override fun toJson(writer: JsonWriter, value_: TripGeopointDataSchema?) {

        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values."
            )
        }

        writer.beginObject()

        writer.name("tripGeopointInfo")
        nullableTripGeopointInfoSchemaAdapter.toJson(writer, value_.tripGeopointInfo)

        writer.endObject()

    }

    override fun toString(): String {

        return StringUtils.build(44, "GeneratedJsonAdapter(TripGeopointDataSchema)", "toString(...)")

    }

}
