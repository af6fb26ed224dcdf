/*
 * Maps the data block of a trips response, made of a since string, an until string and a list of
 * trips, to and from JSON. fromJson reads keys in any order and skips unknown ones. It leaves
 * every field null when its key is missing, so an empty object {} yields all nulls. Strings are
 * kept as read, with no format check. toJson emits since, until and trips in that order.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class TripsDataSchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripsDataSchema>() {
    /**
     * Indices 0, 1 and 2 select since, until and trips in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("since", "until", "trips")

    /**
     * Used for both since and until.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        MoshiUtils.adapter(moshi, String::class.java, "since", "adapter(...)")

    /**
     * The element type is passed as a parameterized List type, so each entry is decoded by the
     * TripDataSchema adapter. The empty set means no qualifier annotations apply.
     */
    private val nullableListOfTripDataSchemaAdapter: JsonAdapter<List<TripDataSchema>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            TripDataSchema::class.java), emptySet(), "trips")

    public override fun fromJson(reader: JsonReader): TripsDataSchema {
        var since: String? = null
        var until: String? = null
        var trips: List<TripDataSchema>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> since = nullableStringAdapter.fromJson(reader)
                1 -> until = nullableStringAdapter.fromJson(reader)
                // A null or absent trips key leaves trips null rather than an empty list, and a
                // repeated key keeps the last list.
                2 -> trips = nullableListOfTripDataSchemaAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, hence skipName before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TripsDataSchema(
            since = since,
            until = until,
            trips = trips
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TripsDataSchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("since")
        nullableStringAdapter.toJson(writer, value_.since)
        writer.name("until")
        nullableStringAdapter.toJson(writer, value_.until)
        writer.name("trips")
        nullableListOfTripDataSchemaAdapter.toJson(writer, value_.trips)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.buildString(37,
        "GeneratedJsonAdapter(TripsDataSchema)", "toString(...)")
}
