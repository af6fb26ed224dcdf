/*
 * Converts between JSON objects and TripSummarySchema using Moshi's streaming reader and writer.
 * fromJson walks the object once. It matches each key against a fixed options table and hands the
 * value to the nested adapter for that field. It then checks that status and data were seen before
 * building the result. toJson writes the three fields back in a fixed order through the same
 * nested adapters. Every field of this adapter is a val set at construction, so calls share no
 * mutable state.
 */
package com.selrator.appex.core.api.schema.trips

import com.selrator.obfuscated.core.MoshiUtils
import com.selrator.obfuscated.core.StringUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TripSummarySchemaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripSummarySchema>() {
    /**
     * Position in this table is the branch number in fromJson: 0 is status, 1 is data, 2 is
     * paging.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data", "paging")

    /**
     * Each nested adapter is fetched once, when this adapter is built, and reused for every read
     * and write.
     */
    private val tripsStatusSchemaAdapter: JsonAdapter<TripsStatusSchema> =
        MoshiUtils.adapter(moshi, TripsStatusSchema::class.java, "status", "adapter(...)")

    private val tripsDataSchemaAdapter: JsonAdapter<TripsDataSchema> =
        MoshiUtils.adapter(moshi, TripsDataSchema::class.java, "data", "adapter(...)")

    private val nullableTripsPagingSchemaAdapter: JsonAdapter<TripsPagingSchema?> =
        MoshiUtils.adapter(moshi, TripsPagingSchema::class.java, "paging", "adapter(...)")

    public override fun fromJson(reader: JsonReader): TripSummarySchema {
        var status: TripsStatusSchema? = null
        var data: TripsDataSchema? = null
        var paging: TripsPagingSchema? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A status key holding JSON null fails here at once with unexpectedNull, while an
                // absent status is caught later by missingProperty. If the key repeats, the last
                // value wins.
                0 -> status = tripsStatusSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "status",
                            "status",
                            reader
                        )
                // The error names the property as data_ and the JSON key as data.
                1 -> data = tripsDataSchemaAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "data_",
                            "data",
                            reader
                        )
                // Paging may be absent or null; either way it ends as null with no error.
                2 -> paging = nullableTripsPagingSchemaAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped first and
                    // then its value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":{...},"data":{...}} yields paging null, while an object with no data
        // key throws here, only after the whole object has been consumed.
        return TripSummarySchema(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            paging = paging
        )
    }

    /**
     * Keys are written in the fixed order status, data, paging, and paging is passed to its
     * adapter even when it is null.
     */
    public override fun toJson(writer: JsonWriter, value_: TripSummarySchema?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        tripsStatusSchemaAdapter.toJson(writer, value_.status)
        writer.name("data")
        tripsDataSchemaAdapter.toJson(writer, value_.data)
        writer.name("paging")
        nullableTripsPagingSchemaAdapter.toJson(writer, value_.paging)
        writer.endObject()
    }

    public override fun toString(): String = StringUtils.buildString(39,
        "GeneratedJsonAdapter(TripSummarySchema)", "toString(...)")
}
